package com.ks1999.shop.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

/**
 * Goods of this area's tests, made in the stand-in server's state so that no test changes another's.
 */
final class Goods {

    private Goods() {
    }

    /**
     * A goods item of 10001 in the given review (shenhe) and shelf (status) state, with one spec.
     */
    static synchronized JSONObject make(String name, String shenhe, String status) {
        JSONObject g = JSON.parseObject("{\"user_id\":\"10001\",\"type\":\"1\",\"goods_desc\":\"d\",\"goods_detail\":\"<p>d<br/></p>\","
                + "\"goods_images\":\"/upload/t.png\",\"goods_category_id\":\"11\",\"goods_category_name\":\"c\",\"goods_price\":\"10\","
                + "\"goods_stock\":\"5\",\"specs\":[{\"name\":\"s\",\"price\":\"10\",\"stock\":\"5\"}],\"yunfei\":\"-1\",\"is_real\":\"1\",\"sales\":\"0\",\"web_url\":\"\"}");
        // The new id is one past the highest id in the state, and "1" when it is empty; ids "3"
        // and "7" give "8". Every id must parse as an int.
        int next = 1;
        for (Object o : state()) {
            next = Math.max(next, Integer.parseInt(((JSONObject) o).getString("id")) + 1);
        }
        g.put("id", String.valueOf(next));
        g.put("goods_name", name);
        g.put("shenhe", shenhe);
        g.put("status", status);
        // The returned object is the one in the server's state, so callers' later puts change the
        // server's goods directly.
        state().add(g);
        return g;
    }

    static JSONArray state() {
        return AppTestSupport.server().getData().getJSONArray("goods");
    }

    static JSONObject find(String id) {
        for (Object o : state()) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * The row view of a list that is bound to the given position, laid out so that it can be clicked.
     */
    static View row(RecyclerView list, int position) {
        // Measures and lays out at exactly 1080 by 4000 so the list binds its rows. A row laid out
        // past 4000 has no holder, and null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(position);
        return vh == null ? null : vh.itemView;
    }

    /**
     * Taps the confirm button of the latest simple dialog.
     */
    static void confirm() {
        // The latest dialog must have a confirm button, or this throws NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(com.ks1999.common.R.id.btn_confirm).performClick();
    }
}

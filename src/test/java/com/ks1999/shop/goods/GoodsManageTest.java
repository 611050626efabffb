/*
 * Drives the seller's goods management screen, whose tabs each page a list of goods in one review
 * or shelf state, and checks those lists against the server's goods array. open logs in and builds
 * the screen for an own shop. tab taps a tab title and polls until the page whose list has that
 * tab's adapter class holds a named goods, since pages and their lists load asynchronously. Row
 * buttons are found by goods name. State changes are read back from the same JSONObject that
 * Goods.make put into the server data.
 */
package com.ks1999.shop.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SellerGoodsManageActivity;
import com.ks1999.shop.seller.adapter.SellerGoodsManageDaiMaiAdapter;
import com.ks1999.shop.seller.adapter.SellerGoodsManageShenHeAdapter;
import com.ks1999.shop.seller.adapter.SellerGoodsManageShenHeRefuseAdapter;
import com.ks1999.shop.seller.adapter.SellerGoodsManageShenHeSuccessAdapter;
import com.ks1999.shop.seller.adapter.SellerGoodsManageYiXiaJiaAdapter;
import com.ks1999.shop.seller.adapter.SellerGoodsManageZaiShouAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsManageTest {

    /**
     * Tab titles in indicator order; each index matches the adapter class at the same index in
     * ADAPTERS.
     */
    private static final String[] TABS = {"在售中", "代卖", "审核中", "审核通过", "审核拒绝", "已下架"};
    /**
     * A tab's list is told apart from the lists of other pages by the class of its adapter.
     */
    private static final Class<?>[] ADAPTERS = {SellerGoodsManageZaiShouAdapter.class, SellerGoodsManageDaiMaiAdapter.class,
            SellerGoodsManageShenHeAdapter.class, SellerGoodsManageShenHeSuccessAdapter.class,
            SellerGoodsManageShenHeRefuseAdapter.class, SellerGoodsManageYiXiaJiaAdapter.class};

    private static Activity open() {
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerGoodsManageActivity.class).putExtra("shop_type", 0);
        return Robolectric.buildActivity(SellerGoodsManageActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search for the first RecyclerView whose adapter is an instance of the class; a
     * list that has no adapter yet does not match, and null comes back when nothing matches.
     */
    private static RecyclerView find(View view, Class<?> adapter) {
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the tab's title and waits until its list holds the goods of that name.
     */
    private static RecyclerView tab(Activity activity, int tab, String name) {
        AppTestSupport.findText(activity.findViewById(R.id.indicator), TABS[tab]).performClick();
        // Right after the tap the page may not exist yet, and its list fills from the server
        // afterwards, so both are polled.
        waitFor(() -> find(activity.findViewById(R.id.viewPager), ADAPTERS[tab]) != null
                && names(find(activity.findViewById(R.id.viewPager), ADAPTERS[tab])).contains(name));
        return find(activity.findViewById(R.id.viewPager), ADAPTERS[tab]);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (NewGoodsBean bean : ((RefreshAdapter<NewGoodsBean>) list.getAdapter()).getList()) {
            names.add(bean.getGoodsName());
        }
        return names;
    }

    /**
     * The row position comes from the adapter's list by name, so a name that is missing gives
     * position -1 and no row.
     */
    private static View button(RecyclerView list, String name, int id) {
        return Goods.row(list, names(list).indexOf(name)).findViewById(id);
    }

    /**
     * J29: each tab lists the seller's goods in that state.
     */
    @Test
    public void tabsListGoodsByStatus() {
        Activity activity = open();
        // One seeded goods name per tab, in TABS order, that the tab must list.
        String[] seeded = {"桂花手工皂", "平台保湿面霜", "手绘帆布包", "羊毛围巾", "口红礼盒", "羊毛围巾"};
        List<List<String>> tabs = new ArrayList<>();
        for (int i = 0; i < TABS.length; i++) {
            tabs.add(names(tab(activity, i, seeded[i])));
        }
        // On-sale and off-sale goods are kept apart, while the approved tab lists approved goods
        // whatever their shelf state.
        assertFalse(tabs.get(0).contains("羊毛围巾"));
        assertFalse(tabs.get(5).contains("桂花手工皂"));
        assertTrue(tabs.get(3).contains("桂花手工皂"));
        RecyclerView refused = tab(activity, 4, "口红礼盒");
        // Refused goods show the server's refusal reason in their row.
        assertEquals("图片不清晰，请重新上传", ((TextView) Goods.row(refused, names(refused).indexOf("口红礼盒")).findViewById(R.id.tv_status_msg)).getText().toString());
    }

    /**
     * J30: goods on sale go off sale (and leave the tab); among the approved goods they go back on
     * sale in place.
     */
    @Test
    public void takesGoodsOffSaleAndBackOn() {
        // shenhe "1" with status "1" puts the goods in the on-sale tab.
        JSONObject goods = Goods.make("上下架测试", "1", "1");
        Activity activity = open();
        RecyclerView onSale = tab(activity, 0, "上下架测试");
        button(onSale, "上下架测试", R.id.btn_xia_jia).performClick();
        // Going off sale asks for confirmation first.
        Goods.confirm();
        waitFor(() -> !names(onSale).contains("上下架测试"));
        // goods is the server's own object, so its status shows the change.
        assertEquals("0", goods.getString("status"));

        RecyclerView approved = tab(activity, 3, "上下架测试");
        // In the approved tab, an off-sale item shows only the put-on-sale button.
        assertEquals(View.GONE, button(approved, "上下架测试", R.id.btn_xia_jia).getVisibility());
        button(approved, "上下架测试", R.id.btn_shang_jia).performClick();
        Goods.confirm();
        waitFor(() -> "1".equals(goods.getString("status")));
        waitFor(() -> button(approved, "上下架测试", R.id.btn_xia_jia).getVisibility() == View.VISIBLE);
        // The row switches its buttons and stays in the approved list instead of being removed.
        assertTrue(names(approved).contains("上下架测试"));
    }

    /**
     * J31: deleted goods leave the server and the list, which is told that the row was removed (so
     * that it shows no stale row).
     */
    @Test
    public void deletesGoodsInReview() {
        // shenhe "0" puts the goods in the review tab.
        JSONObject goods = Goods.make("删除测试", "0", "0");
        Activity activity = open();
        RecyclerView review = tab(activity, 2, "删除测试");
        int position = names(review).indexOf("删除测试");
        List<Integer> removed = new ArrayList<>();
        // Records the start of each removed range the adapter reports; a full data-set change
        // reports none, and the list below would stay empty.
        review.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        button(review, "删除测试", R.id.btn_delete).performClick();
        Goods.confirm();
        waitFor(() -> !names(review).contains("删除测试"));
        assertEquals(null, Goods.find(goods.getString("id")));
        // Exactly one removal, at the row's earlier position.
        assertEquals(Collections.singletonList(position), removed);
    }

    /**
     * J32: cancelling a consignment takes the platform goods out of the seller's shop.
     */
    @Test
    public void cancelsConsignment() {
        // Platform goods whose xuan array holds the seller's id are listed under consignment.
        JSONObject platform = Goods.make("代卖测试", "1", "1");
        platform.put("type", "0");
        platform.put("user_id", "0");
        JSONArray xuan = new JSONArray();
        xuan.add("10001");
        platform.put("xuan", xuan);
        Activity activity = open();
        RecyclerView consigned = tab(activity, 1, "代卖测试");
        button(consigned, "代卖测试", R.id.btn_sell_cancel_dai_mai).performClick();
        waitFor(() -> !names(consigned).contains("代卖测试"));
        // Cancelling removes the seller's id from the same array that the server holds.
        assertFalse(xuan.contains("10001"));
    }
}

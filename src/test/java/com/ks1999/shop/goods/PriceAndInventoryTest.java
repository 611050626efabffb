/*
 * Drives the price-and-inventory screen for one goods from Goods.make, whose single spec is named
 * "s" with price 10 and stock 5, and checks the price, stock and specs stored on the server after
 * a save. open passes the goods id and waits until the spec list holds that one row; field reads a
 * row's input after Goods.row lays the list out.
 */
package com.ks1999.shop.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SellerPriceAndInventoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PriceAndInventoryTest {

    private Activity open(JSONObject goods) {
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SellerPriceAndInventoryActivity.class);
        intent.putExtra("goods", goods.getString("id"));
        Activity activity = Robolectric.buildActivity(SellerPriceAndInventoryActivity.class, intent).setup().get();
        // The spec list appears only after the goods has loaded; one item means that its single
        // spec arrived.
        waitFor(() -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        return activity;
    }

    private static EditText field(Activity activity, int row, int id) {
        return (EditText) Goods.row((RecyclerView) activity.findViewById(R.id.recyclerView), row).findViewById(id);
    }

    /**
     * J33: the goods' specs are shown, edited and a new spec added; the server keeps them, with the
     * lowest price and the total stock.
     */
    @Test
    public void editsPriceAndStockOfTheSpecs() {
        JSONObject goods = Goods.make("价格测试", "1", "1");
        Activity activity = open(goods);
        assertEquals("s", field(activity, 0, R.id.et_name).getText().toString());
        field(activity, 0, R.id.et_price).setText("12.5");
        // The added row is row 1, after the loaded spec.
        activity.findViewById(R.id.btn_add_gui_ge).performClick();
        field(activity, 1, R.id.et_name).setText("大号");
        field(activity, 1, R.id.et_price).setText("20");
        field(activity, 1, R.id.et_stock).setText("3");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(activity::isFinishing);
        // Price is the lowest spec price, min(12.5, 20) = 12.5; stock is the sum, 5 + 3 = 8.
        assertEquals("12.5", goods.getString("goods_price"));
        assertEquals("8", goods.getString("goods_stock"));
        assertEquals("大号", goods.getJSONArray("specs").getJSONObject(1).getString("name"));
    }

    @Test
    public void aSpecWithoutStockIsNotSent() {
        JSONObject goods = Goods.make("库存测试", "1", "1");
        Activity activity = open(goods);
        // Clearing the stock leaves the spec incomplete.
        field(activity, 0, R.id.et_stock).setText("");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The check runs at once on confirm, so the toast is read without waiting, and the stored
        // stock keeps its starting 5.
        assertEquals("请填写完整的规格名称、价格和库存", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("5", goods.getString("goods_stock"));
    }
}

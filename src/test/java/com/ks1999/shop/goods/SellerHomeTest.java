/*
 * Checks the seller home dashboard, its tile grid and the switch to the buyer home against the
 * server's seed data. open logs in as the test seller, builds the given home and waits until the
 * shop name shows, which marks the home data as loaded. Tiles are RecyclerView rows clicked by
 * position. The screens they start are only recorded under Robolectric, so tests read the next
 * started intent and check its class and extras. clickable clears the click throttle of ClickUtil
 * before a throttled tile is tapped.
 */
package com.ks1999.shop.goods;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.utils.ClickUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.buyer.activity.BuyerHomeActivity;
import com.ks1999.shop.buyer.activity.BuyerMyAddressManageActivity;
import com.ks1999.shop.buyer.activity.BuyerMyOrderManageActivity;
import com.ks1999.im.activity.ChatActivity;
import com.ks1999.shop.seller.activity.SellerAddInvoiceEmailActivity;
import com.ks1999.shop.seller.activity.SellerAddressManageActivity;
import com.ks1999.shop.seller.activity.SellerGoodsAddActivity;
import com.ks1999.shop.seller.activity.SellerGoodsManageActivity;
import com.ks1999.shop.seller.activity.SellerHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SellerHomeTest {

    private static <T extends Activity> T open(Class<T> cls) {
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
        T activity = Robolectric.buildActivity(cls).setup().get();
        // tv_name stays empty until the home data arrives, so its length serves as the load
        // signal.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_name)).length() > 0);
        return activity;
    }

    /**
     * The add-goods tile ignores taps closer than 0.5 s to the previous one, which a test before
     * this one may have made at a later clock time.
     */
    private static void clickable() {
        try {
            // Zeroes the stored last-click time through reflection, because the test has no other
            // way to reset it.
            Field last = ClickUtil.class.getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A missing field becomes a test failure.
            throw new AssertionError(e);
        }
        // Advancing the main looper clock by 1 s also puts the next tap more than 0.5 s after the
        // cleared time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the orders in the server data whose seller_uid is the test seller's id and whose key
     * field equals value; with no orders array the count is 0. For example, two orders with status
     * "1" give 2, the value expected on tv_pay2.
     */
    private static int sellerOrders(String key, String value) {
        int count = 0;
        JSONArray orders = AppTestSupport.server().getData().getJSONArray("orders");
        for (int i = 0; orders != null && i < orders.size(); i++) {
            JSONObject o = orders.getJSONObject(i);
            count += "10001".equals(o.getString("seller_uid")) && value.equals(o.getString(key)) ? 1 : 0;
        }
        return count;
    }

    /**
     * J8: the dashboard shows the shop's name, id, money, counts, rating, deposit and order counters.
     */
    @Test
    public void dashboardShowsTheShop() {
        SellerHomeActivity activity = open(SellerHomeActivity.class);
        assertEquals("个人店铺", activity.getTitle().toString());
        assertEquals("小樱的小店", text(activity, R.id.tv_name));
        assertEquals("ID：20001", text(activity, R.id.tv_id));
        assertEquals("¥1288.50", text(activity, R.id.tv_total_money));
        assertEquals("¥320.00", text(activity, R.id.tv_money));
        assertEquals("价格库存 5 / 12", text(activity, R.id.tv_jk_number));
        assertEquals("4.9", text(activity, R.id.tv_sart));
        assertEquals("保证金¥500", text(activity, R.id.tv_bzj));
        // The counters are compared with counts taken from the same data rather than with fixed
        // numbers, so orders that other tests add do not break this check.
        assertEquals(String.valueOf(sellerOrders("status", "0")), text(activity, R.id.tv_pay1));
        assertEquals(String.valueOf(sellerOrders("status", "1")), text(activity, R.id.tv_pay2));
        assertEquals(String.valueOf(sellerOrders("refund_status", "1")), text(activity, R.id.tv_pay3));
        // Without a service link the grid has seven tiles.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.grid_list_view)).getAdapter().getItemCount());
    }

    /**
     * J9: with a service link the eighth tile shows it and copies it.
     */
    @Test
    public void serviceLinkTileCopiesTheLink() {
        JSONObject posts = AppTestSupport.server().getData().getJSONObject("shop_posts");
        // Setting both service fields adds an eighth tile at position 7.
        posts.put("service_url", "https://example.com/service");
        posts.put("service_url_content", "客服链接：https://example.com/service");
        try {
            SellerHomeActivity activity = open(SellerHomeActivity.class);
            RecyclerView grid = activity.findViewById(R.id.grid_list_view);
            assertEquals(8, grid.getAdapter().getItemCount());
            Goods.row(grid, 7).performClick();
            // The tile opens a confirm dialog, and confirming copies the link.
            Goods.confirm();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("https://example.com/service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // The fields are emptied again so that later tests see seven tiles.
            posts.put("service_url", "");
            posts.put("service_url_content", "");
        }
    }

    /**
     * The tiles open the seller's screens: add goods (own or platform), goods management, return
     * address, messages (J13), categories (read only) and invoice email.
     */
    @Test
    public void tilesOpenTheSellerScreens() {
        SellerHomeActivity activity = open(SellerHomeActivity.class);
        RecyclerView grid = activity.findViewById(R.id.grid_list_view);
        // Clears the throttle before tile 0, the add-goods tile it guards.
        clickable();
        Goods.row(grid, 0).performClick();
        // For an own shop, tile 0 first asks for own or platform goods; picking own opens the form
        // with the own-goods type.
        AppTestSupport.clickDialogItem("自有商品");
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellerGoodsAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(R.string.sell_in_goods, add.getIntExtra("seller_add_goods_type", 0));
        Goods.row(grid, 1).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellerGoodsManageActivity.class.getName(), manage.getComponent().getClassName());
        // The default of 1 in the read makes a missing shop_type fail the check for 0.
        assertEquals(0, manage.getIntExtra("shop_type", 1));
        Goods.row(grid, 2).performClick();
        assertEquals(SellerAddressManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Goods.row(grid, 3).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Goods.row(grid, 4).performClick();
        Intent categories = shadowOf(activity).getNextStartedActivity();
        // The category screen gets the shop's class ids and opens read only; the default of true
        // makes a missing flag fail.
        assertEquals("1,2", categories.getStringExtra("class_id"));
        assertEquals(false, categories.getBooleanExtra("isCanEdit", true));
        Goods.row(grid, 6).performClick();
        assertEquals(SellerAddInvoiceEmailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A platform shop: no deposit, only platform goods to add, and only the consignment tab.
     */
    @Test
    public void platformShopOnlyConsigns() {
        // Logs in with the platform shop's account instead of the usual seller.
        AppTestSupport.login("13800000003", AppTestSupport.PWD);
        SellerHomeActivity activity = Robolectric.buildActivity(SellerHomeActivity.class).setup().get();
        // open is not used here, so the wait is for the platform title, which shows once the shop
        // data has loaded.
        waitFor(() -> "平台店铺".equals(activity.getTitle().toString()));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tv_bzj).getVisibility());
        clickable();
        RecyclerView grid = activity.findViewById(R.id.grid_list_view);
        // With no dialog in between, tile 0 opens the add form straight away with the
        // platform-goods type.
        Goods.row(grid, 0).performClick();
        assertEquals(R.string.sell_platform_goods, shadowOf(activity).getNextStartedActivity().getIntExtra("seller_add_goods_type", 0));
        Goods.row(grid, 1).performClick();
        // The manage screen is built from the recorded intent so that its tabs for a platform shop
        // can be inspected.
        SellerGoodsManageActivity manage = Robolectric.buildActivity(SellerGoodsManageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        android.view.View indicator = manage.findViewById(R.id.indicator);
        assertTrue(AppTestSupport.findText(indicator, "代卖") != null && AppTestSupport.findText(indicator, "在售中") == null);
        // The consignment page lists the platform shop's seeded goods.
        waitFor(() -> AppTestSupport.findText(manage.findViewById(R.id.viewPager), "平台电热水壶") != null);
    }

    /**
     * J11 and J12: the bill and the order-money pages open in the web view.
     */
    @Test
    public void billAndOrderMoneyPagesOpen() {
        SellerHomeActivity activity = open(SellerHomeActivity.class);
        activity.findViewById(R.id.item_bill_management).performClick();
        assertEquals(HtmlConfig.SHOP_CASH_MANAGER_URL, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Position 5 is the tile that tilesOpenTheSellerScreens leaves out.
        Goods.row((RecyclerView) activity.findViewById(R.id.grid_list_view), 5).performClick();
        assertEquals(HtmlConfig.ORDER_MONEY_MANAGER, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * J10 and J55: the seller home switches to the buyer home, which shows the user and opens the
     * orders, addresses and cash page, and switches back.
     */
    @Test
    public void switchesBetweenSellerAndBuyerHomes() {
        SellerHomeActivity seller = open(SellerHomeActivity.class);
        seller.findViewById(R.id.iv_convert).performClick();
        // The convert button starts the buyer home and finishes the seller home.
        Intent toBuyer = shadowOf(seller).getNextStartedActivity();
        assertEquals(BuyerHomeActivity.class.getName(), toBuyer.getComponent().getClassName());
        assertTrue(seller.isFinishing());

        // The buyer home is built from that intent and shows the same shop name once it has
        // loaded.
        BuyerHomeActivity buyer = Robolectric.buildActivity(BuyerHomeActivity.class, toBuyer).setup().get();
        waitFor(() -> "小樱的小店".equals(text(buyer, R.id.tv_name)));
        Goods.row((RecyclerView) buyer.findViewById(R.id.grid_list_view), 2).performClick();
        Intent orders = shadowOf(buyer).getNextStartedActivity();
        assertEquals(BuyerMyOrderManageActivity.class.getName(), orders.getComponent().getClassName());
        // The orders tile opens the order screen with manage type 3; the default of -1 makes a
        // missing extra fail.
        assertEquals(3, orders.getIntExtra("seller_order_manage_type", -1));
        // The buyer home has a second tile grid, whose positions 1 and 2 open the addresses and
        // the cash page.
        RecyclerView top = buyer.findViewById(R.id.grid_list_view1);
        Goods.row(top, 1).performClick();
        assertEquals(BuyerMyAddressManageActivity.class.getName(), shadowOf(buyer).getNextStartedActivity().getComponent().getClassName());
        Goods.row(top, 2).performClick();
        assertEquals(HtmlConfig.SHOP_CASH_MANAGER_URL, shadowOf(buyer).getNextStartedActivity().getStringExtra("url"));

        // Converting back starts the seller home and finishes the buyer home.
        buyer.findViewById(R.id.iv_convert).performClick();
        assertEquals(SellerHomeActivity.class.getName(), shadowOf(buyer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(buyer.isFinishing());
    }
}

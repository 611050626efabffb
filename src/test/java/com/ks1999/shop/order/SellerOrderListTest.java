/*
 * Drives the seller's order manager, order-details list and order search, plus the buyer's order
 * list, and checks row actions against the server data's "orders" array. Rows are found by their
 * shown order number through row and find, helpers that SellerOrderFormTest and BuyerAddressTest
 * reuse. Each action is judged by polling until both the stored order and the screen have changed.
 * The 4000dp-tall configuration gives the lists room to lay out many rows, since find only matches
 * views that are shown.
 */
package com.ks1999.shop.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.shop.R;
import com.ks1999.shop.buyer.activity.BuyerMyOrderManageActivity;
import com.ks1999.shop.seller.activity.SellerOrderDetailsActivity;
import com.ks1999.shop.seller.activity.SellerOrderManageActivity;
import com.ks1999.shop.seller.activity.SellerRejectReturnGoodsActivity;
import com.ks1999.shop.seller.activity.SellerSearchOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seller's order lists (and the buyer's, which shows the same list) and the actions on a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class SellerOrderListTest {

    @Before
    public void setUp() {
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
    }

    /**
     * Linear scan of the orders array by string id. It returns the matching entry, or null once
     * the order has been deleted, which deletesUnpaidOrder waits for.
     */
    static JSONObject order(String id) {
        for (Object o : AppTestSupport.server().getData().getJSONArray("orders")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * The list row of an order, once it is laid out on screen.
     */
    static View row(Activity activity, String orderId) {
        // Order numbers on screen are "KS2026120" plus the id, so "1003" is matched as
        // "KS20261201003". Each try idles the looper 20 ms so newly loaded rows get bound.
        View[] found = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found[0] = find(activity.getWindow().getDecorView(), "KS2026120" + orderId);
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first search for a shown TextView whose text contains the string. On a match it climbs
     * parents until the next parent is a RecyclerView and returns that row, or returns the
     * TextView itself when no RecyclerView encloses it. Matching uses contains, so a shorter
     * string also hits longer texts.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            View item = view;
            while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            return item.getParent() instanceof RecyclerView ? item : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Opens an order screen on a tab index given as "seller_order_manage_type", always with
     * shop_type 0.
     */
    static <T extends Activity> T open(Class<T> cls, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("seller_order_manage_type", tab);
        intent.putExtra("shop_type", 0);
        return buildActivity(cls, intent).setup().get();
    }

    @Test
    public void browsesOrdersByStatusAndGoodsType() {
        SellerOrderManageActivity a = open(SellerOrderManageActivity.class, 2);
        row(a, "1003");
        // Tab 2 shows order 1003 but neither 1001 nor 1012; these absence checks only mean
        // something because row has already waited for the list to load.
        assertNull(find(a.getWindow().getDecorView(), "KS20261201001"));
        assertNull(find(a.getWindow().getDecorView(), "KS20261201012"));
        a.findViewById(R.id.titleView).performClick();
        LinearLayout popup = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The title opens a popup whose first entry switches the list to "平台商品", bringing in 1012
        // and dropping 1003.
        popup.getChildAt(0).performClick();
        row(a, "1012");
        assertNull(find(a.getWindow().getDecorView(), "KS20261201003"));
        assertEquals("平台商品", ((TextView) a.findViewById(R.id.titleView)).getText().toString());
    }

    @Test
    public void orderDetailsScreenListsAllOrders() {
        SellerOrderDetailsActivity a = open(SellerOrderDetailsActivity.class, 0);
        row(a, "1009");
        row(a, "1008");
    }

    @Test
    public void searchesOrdersByKeyword() {
        SellerOrderManageActivity a = open(SellerOrderManageActivity.class, 0);
        // The search entry is found by its label, and the intent it records is used to build the
        // search screen.
        find(a.getWindow().getDecorView(), "搜索").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        SellerSearchOrderActivity search = buildActivity(SellerSearchOrderActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("13800000003");
        // Searching by the phone number 13800000003 must return 1007 and 1002 but not 1003.
        search.findViewById(R.id.btn_search).performClick();
        row(search, "1007");
        row(search, "1002");
        assertNull(find(search.getWindow().getDecorView(), "KS20261201003"));
    }

    @Test
    public void agreesToRefund() {
        SellerOrderManageActivity a = open(SellerOrderManageActivity.class, 6);
        row(a, "1005").findViewById(R.id.btn_can_tui_kuan).performClick();
        // Agreeing is asynchronous: refund_status of 1005 turns to "4", and then the toast
        // appears.
        waitFor(() -> "4".equals(order("1005").getString("refund_status")));
        waitFor(() -> "已同意退款".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rejectsRefundWithReason() {
        SellerOrderManageActivity a = open(SellerOrderManageActivity.class, 6);
        row(a, "1006").findViewById(R.id.btn_no_tui_kuan).performClick();
        SellerRejectReturnGoodsActivity reject = buildActivity(SellerRejectReturnGoodsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // An empty reason is rejected with a toast and leaves refund_status at "1".
        reject.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写拒绝退款的理由", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order("1006").getString("refund_status"));
        ((EditText) reject.findViewById(R.id.et_reason)).setText("商品已拆封");
        reject.findViewById(R.id.btn_confirm).performClick();
        waitFor(reject::isFinishing);
        // With a reason filled in, the status becomes "3" and the reason text is stored with the
        // order.
        assertEquals("3", order("1006").getString("refund_status"));
        assertEquals("商品已拆封", order("1006").getString("refund_refuse_msg"));
    }

    @Test
    public void deletesUnpaidOrder() {
        SellerOrderManageActivity a = open(SellerOrderManageActivity.class, 1);
        row(a, "1001").findViewById(R.id.btn_delete).performClick();
        // Delete asks for confirmation first, and the dialog's confirm button carries the shop
        // module's btn_confirm id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> order("1001") == null);
        // The server entry goes first, and the row disappears only after the list refreshes, so
        // the view check polls separately.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return find(a.getWindow().getDecorView(), "KS20261201001") == null;
        });
    }

    @Test
    public void copiesOrderInfo() {
        SellerOrderManageActivity a = open(SellerOrderManageActivity.class, 2);
        row(a, "1003").findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts one clip on the system clipboard holding the receiver and goods fields; on
        // failure the assertion message prints the whole text.
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.contains("收货人：阿杰") && text.contains("商品名:手绘帆布包"));
    }

    @Test
    public void buyerOrdersOpenOnTheChosenTab() {
        // The buyer screen uses the same opener, so tab 3 opens directly on a list that holds 1007
        // and not 1003.
        BuyerMyOrderManageActivity a = open(BuyerMyOrderManageActivity.class, 3);
        row(a, "1007");
        assertNull(find(a.getWindow().getDecorView(), "KS20261201003"));

        BuyerMyOrderManageActivity cancelled = open(BuyerMyOrderManageActivity.class, 5);
        row(cancelled, "1010");
        View tabs = cancelled.findViewById(R.id.indicator);
        assertTrue(find(tabs, "已取消") != null);
        // The search is limited to the tab indicator: a "已取消" tab exists, and no tab text contains
        // "退款".
        assertNull(find(tabs, "退款"));
    }
}

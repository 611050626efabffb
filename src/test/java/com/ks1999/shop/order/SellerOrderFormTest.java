/*
 * Exercises the seller's order screens against order ids seeded in the server data. It covers
 * shipping with the default or a newly picked courier, the single-choice courier list, the order
 * and refund details, dialling the buyer, and chat. Under Robolectric a screen that starts another
 * only records the intent, so tests build the next activity from it and return results with
 * receiveResult. Saved state is checked through SellerOrderListTest.order.
 */
package com.ks1999.shop.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ks1999.AppTestSupport;
import com.ks1999.im.activity.ChatActivity;
import com.ks1999.im.activity.ChatRoomActivity;
import com.ks1999.im.cloud.ImCloud;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SelleGoodsOrderDetailsActivity;
import com.ks1999.shop.seller.activity.SellerDeliverGoodsActivity;
import com.ks1999.shop.seller.activity.SellerExpressActivity;
import com.ks1999.shop.seller.activity.SellerHomeActivity;
import com.ks1999.shop.seller.activity.SellerReturnGoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.ks1999.AppTestSupport.waitFor;
import static com.ks1999.shop.order.SellerOrderListTest.find;
import static com.ks1999.shop.order.SellerOrderListTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shipping, the courier picker, the order and refund details, and talking to the buyer.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerOrderFormTest {

    @Before
    public void setUp() {
        // Each test signs in as the shared account; the chat test later switches user inside its
        // own body.
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
    }

    /**
     * Opens a details screen for one order, passing its id as the "id" extra.
     */
    private static <T extends Activity> T open(Class<T> cls, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("id", id);
        return buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the shipping screen with the order id, the tab position as a String, and the flag for
     * changing the courier of an already shipped order.
     */
    private static SellerDeliverGoodsActivity deliver(String id, String tab, boolean changeCourier) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerDeliverGoodsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("tab_position", tab);
        intent.putExtra("is_changed_express", changeCourier);
        return buildActivity(SellerDeliverGoodsActivity.class, intent).setup().get();
    }

    @Test
    public void shipsOrderWithDefaultCourier() {
        SellerDeliverGoodsActivity a = deliver("1004", "1", false);
        // The default courier and the order number both arrive from the server, so the wait covers
        // both before the button state is checked.
        waitFor(() -> "中通快递".equals(text(a, R.id.tv_express)) && text(a, R.id.tv_out_trade_no).contains("1004"));
        // Confirm stays disabled until a tracking number is typed, and typing one enables it at
        // once.
        assertFalse(a.findViewById(R.id.btn_confirm).isEnabled());
        ((EditText) a.findViewById(R.id.et_express_no)).setText("ZT88001004");
        assertTrue(a.findViewById(R.id.btn_confirm).isEnabled());
        a.findViewById(R.id.btn_confirm).performClick();
        waitFor(a::isFinishing);
        // Shipping moves the order to status "2" and stores the number together with the default
        // courier's code, "ZTO".
        assertEquals("2", order("1004").getString("status"));
        assertEquals("ZT88001004", order("1004").getString("express_no"));
        assertEquals("ZTO", order("1004").getString("express_code"));
    }

    @Test
    public void changesCourierOfShippedOrder() {
        SellerDeliverGoodsActivity a = deliver("1007", "2", true);
        ((EditText) a.findViewById(R.id.et_express_no)).setText("YD66001007");
        // In change mode a typed number is not enough: confirm stays disabled until a courier is
        // picked.
        assertFalse(a.findViewById(R.id.btn_confirm).isEnabled());
        a.findViewById(R.id.tv_express).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SellerDeliverGoodsActivity.REQUEST_CODE, picker.requestCode);
        SellerExpressActivity express = buildActivity(SellerExpressActivity.class, picker.intent).setup().get();
        View[] row = new View[1];
        // The courier list loads asynchronously; each try idles the looper 20 ms and looks for the
        // row by its name.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (row[0] = find(express.getWindow().getDecorView(), "韵达快递")) != null;
        });
        row[0].performClick();
        express.findViewById(R.id.btn_confirm).performClick();
        // Confirm in the picker finishes it synchronously, so its result intent is ready to pass
        // back on the next line.
        assertTrue(express.isFinishing());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(express).getResultIntent());
        assertEquals("韵达快递", text(a, R.id.tv_express));
        a.findViewById(R.id.btn_confirm).performClick();
        waitFor(a::isFinishing);
        // The saved code follows the newly picked courier.
        assertEquals("YUNDA", order("1007").getString("express_code"));
        assertEquals("YD66001007", order("1007").getString("express_no"));
    }

    @Test
    public void courierPickerKeepsOneRowChecked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerExpressActivity.class);
        // The picker starts with "YTO" as the current code, so tapping row 0 has to move the check
        // rather than add a second one.
        intent.putExtra(SellerExpressActivity.EXTRA_EXPRESS_CODE, "YTO");
        SellerExpressActivity a = buildActivity(SellerExpressActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Waits until all five rows are laid out, because the count below walks only the
            // children on screen.
            return list.getChildCount() == 5;
        });
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A row counts as checked when its name uses R.color.global. Exactly one such row, and it
        // being row 0, means the earlier choice was cleared.
        int checkedColor = ContextCompat.getColor(a, R.color.global);
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getCurrentTextColor() == checkedColor) {
                checked++;
            }
        }
        assertEquals(1, checked);
        assertEquals(checkedColor, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor());
    }

    @Test
    public void orderDetailShowsRefusedRefund() {
        SelleGoodsOrderDetailsActivity a = open(SelleGoodsOrderDetailsActivity.class, "1011");
        waitFor(() -> "退款失败".equals(text(a, R.id.tv_status_msg)));
        assertEquals("拒绝理由：与描述一致，不予退款", text(a, R.id.tv_refund_refuse_msg));
        assertEquals("收货人：大海", text(a, R.id.tv_user_name));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void refundDetailShowsMoneyAndPayTime() {
        SellerReturnGoodsDetailsActivity a = open(SellerReturnGoodsDetailsActivity.class, "1008");
        waitFor(() -> "退款成功".equals(text(a, R.id.tv_status_msg)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pay_time).getVisibility());
        // Both values are read back from order 1008 in the server data, so the test does not
        // hard-code them; the money gains a "¥" prefix.
        assertEquals(order("1008").getString("pay_time"), text(a, R.id.tv_pay_time));
        assertEquals("¥" + order("1008").getString("money"), text(a, R.id.tv_refund_money));
    }

    @Test
    public void callsBuyer() {
        SelleGoodsOrderDetailsActivity a = open(SelleGoodsOrderDetailsActivity.class, "1003");
        waitFor(() -> text(a, R.id.tv_phone_num).contains("13800000002"));
        // ACTION_DIAL with a tel: URI only opens the dialler with the number filled in; nothing is
        // dialled.
        a.findViewById(R.id.btn_call_buyer).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void messagesTileOpensConversations() {
        SellerHomeActivity home = buildActivity(SellerHomeActivity.class).setup().get();
        waitFor(() -> text(home, R.id.tv_name).length() > 0);
        RecyclerView grid = home.findViewById(R.id.grid_list_view);
        // The grid is measured and laid out by hand at 1080 by 2000 px so that
        // findViewHolderForAdapterPosition(3) has a bound holder; that tile starts the
        // conversation list.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        ChatActivity chats = buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("消息", chats.getTitle().toString());
    }

    @Test
    public void chatsWithBuyerFromOrder() {
        SelleGoodsOrderDetailsActivity a = open(SelleGoodsOrderDetailsActivity.class, "1003");
        waitFor(() -> text(a, R.id.tv_user_name).contains("阿杰"));
        a.findViewById(R.id.btn_contact_buyer).performClick();
        ChatRoomActivity room = buildActivity(ChatRoomActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) room.findViewById(R.id.et_content)).setText("今天发货");
        room.findViewById(R.id.btn_send).performClick();
        // ImCloud.send injects a reply between 10002 and 10001 directly, and the room must then
        // show it after the seller's own line.
        ImCloud.send("10002", "10001", "好的，谢谢");
        ListView messages = room.findViewById(R.id.listView);
        // Own messages are prefixed "我：" and the other side's with their name; the reply must be
        // last and the typed message just before it.
        waitFor(() -> messages.getCount() >= 2 && "阿杰：好的，谢谢".equals(messages.getItemAtPosition(messages.getCount() - 1)));
        assertTrue(messages.getItemAtPosition(messages.getCount() - 2).toString().equals("我：今天发货"));

        ChatActivity chats = buildActivity(ChatActivity.class).setup().get();
        ListView conversations = chats.findViewById(R.id.listView);
        // Each user's conversation list shows the latest message under the other party's name: 阿杰
        // here, and 小樱 after signing in as 13800000002.
        assertEquals("阿杰：好的，谢谢", conversations.getItemAtPosition(0));
        conversations.performItemClick(null, 0, 0);
        // Opening a conversation passes the other party's user id as "to_uid".
        assertEquals("10002", shadowOf(chats).getNextStartedActivity().getStringExtra("to_uid"));

        AppTestSupport.login("13800000002", AppTestSupport.PWD);
        ListView buyerConversations = buildActivity(ChatActivity.class).setup().get().findViewById(R.id.listView);
        assertEquals("小樱：好的，谢谢", buyerConversations.getItemAtPosition(0));
    }
}

/*
 * Checks the exchange market screen: the list of open orders, the last-deal ticker, switching the
 * exchange direction, and publishing a new order through its step-by-step dialog. shownOrders
 * reads the five fixed item views and keeps the text of each visible one, which is how every test
 * sees the list. openPublish and publish drive the dialog in order: open it, wait for the rate,
 * enter the unit value, step on, enter the count, step on and confirm. Tests compare balances and
 * the market_orders array of the server data before and after.
 */
package com.ks1999.task;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.main.R;
import com.ks1999.main.activity.MileMarketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * shownOrders reads only these five slots, so an order beyond them is never seen by the tests.
     */
    private static final int[] ITEMS = {R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5};

    private static List<String> shownOrders(MileMarketActivity market) {
        List<String> texts = new ArrayList<>();
        for (int id : ITEMS) {
            View item = market.findViewById(id);
            // Slots without an order are not visible, so skipping them keeps the list as long as
            // the number of orders shown.
            if (item.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) item.findViewById(R.id.text)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void marketShowsOpenOrdersAndLastDealAndSwitchesDirection() {
        MileMarketActivity market = TaskTestSupport.start(MileMarketActivity.class, AppTestSupport.PHONE);
        waitFor(() -> shownOrders(market).size() == 2);
        // newest first; the finished order is not offered
        assertEquals("30乾坤石➨20svip积分", shownOrders(market).get(0));
        assertEquals("100乾坤石➨50svip积分", shownOrders(market).get(1));
        // A TextSwitcher holds two TextViews and shows one, so the current view is the one read.
        TextView ticker = (TextView) ((TextSwitcher) market.findViewById(R.id.tv_msg)).getCurrentView();
        assertEquals("阿**刚刚以12.0乾坤石交换了8.0svip积分", ticker.getText().toString());
        market.findViewById(R.id.btn_type).performClick();
        // curType is read straight from the activity field; one click moves from the default
        // direction to Coin2Midou.
        assertEquals(MileMarketActivity.ExchangeType.Coin2Midou, market.curType);
        // Waiting for the first order to go means the reloaded list is in place before its texts
        // are checked.
        waitFor(() -> !shownOrders(market).contains("30乾坤石➨20svip积分"));
        for (String text : shownOrders(market)) {
            assertTrue(text, text.contains("svip积分➨"));
        }
    }

    private static DialogFragment openPublish(MileMarketActivity market) {
        market.findViewById(R.id.btn_zgt).performClick();
        // The dialog fragment is added after the click has been handled, so its tag is polled
        // before the fragment is fetched.
        waitFor(() -> market.getSupportFragmentManager().findFragmentByTag("LiveRedPackSendDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) market.getSupportFragmentManager().findFragmentByTag("LiveRedPackSendDialogFragment");
        // An empty rate label means the settings reply has not arrived yet, and the dialog must
        // have it before input.
        waitFor(() -> ((TextView) dialog.getDialog().findViewById(R.id.tv_rate)).getText().length() > 0);
        return dialog;
    }

    /**
     * Enters the unit value and then the count, stepping forward after each, and confirms in the
     * latest dialog shown.
     */
    private static void publish(DialogFragment dialog, String coin, String count) {
        EditText editCoin = dialog.getDialog().findViewById(R.id.edit_coin);
        editCoin.setText(coin);
        dialog.getDialog().findViewById(R.id.btn_next).performClick();
        ((EditText) dialog.getDialog().findViewById(R.id.edit_count)).setText(count);
        dialog.getDialog().findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void publishingAnOrderFreezesTheMidouAndOffersIt() {
        MileMarketActivity market = TaskTestSupport.start(MileMarketActivity.class, AppTestSupport.PHONE);
        DialogFragment dialog = openPublish(market);
        // The fee rate shows as a percentage taken from the server's settings.
        assertEquals("手续费比例：10%", ((TextView) dialog.getDialog().findViewById(R.id.tv_rate)).getText().toString());
        // the recommended unit value is filled in
        waitFor(() -> "1.5".equals(((EditText) dialog.getDialog().findViewById(R.id.edit_coin)).getText().toString()));
        JSONObject balance = TaskTestSupport.data().getJSONObject("balances").getJSONObject("10001");
        double midou = balance.getDoubleValue("midou");
        double freezing = balance.getDoubleValue("freezing");
        // Unit value 2 and count 4: the count of 4 moves from midou to freezing, and the order
        // offers 4 for 4 × 2 = 8 in the other direction.
        publish(dialog, "2", "4");
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The fragment leaving the manager marks that the dialog closed after success.
        waitFor(() -> market.getSupportFragmentManager().findFragmentByTag("LiveRedPackSendDialogFragment") == null);
        assertEquals(midou - 4, balance.getDoubleValue("midou"), 0.001);
        assertEquals(freezing + 4, balance.getDoubleValue("freezing"), 0.001);
        // offered to those who exchange the other way
        market.findViewById(R.id.btn_type).performClick();
        waitFor(() -> shownOrders(market).contains("4svip积分➨8乾坤石"));
    }

    @Test
    public void publishingWithoutCountOrWithZeroPriceIsRefused() {
        MileMarketActivity market = TaskTestSupport.start(MileMarketActivity.class, AppTestSupport.PHONE);
        JSONArray orders = TaskTestSupport.data().getJSONArray("market_orders");
        int size = orders.size();
        DialogFragment dialog = openPublish(market);
        // An empty count is refused at the count step, so the toast is there at once without
        // waiting.
        publish(dialog, "2", "");
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        // btn_previous goes back to the unit value step so publish can start again from the first
        // field.
        dialog.getDialog().findViewById(R.id.btn_previous).performClick();
        // A unit value of 0 gets through the steps and is refused afterwards, which is why this
        // toast is awaited.
        publish(dialog, "0", "3");
        waitFor(() -> "请输入正确的数值".equals(ShadowToast.getTextOfLatestToast()));
        // the dialog stays open for another try
        assertTrue(dialog.getDialog().isShowing());
        // orders is the live array of the server data, so its unchanged size shows neither try
        // added an order.
        assertEquals(size, orders.size());
    }
}

/*
 * Covers the buyer's address list and the add/edit form. A row's edit button or the add button
 * starts the form for a result. The test builds the form from that recorded intent and saves, then
 * feeds RESULT_OK back by hand so the list reloads from the server data.
 */
package com.ks1999.shop.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.shop.R;
import com.ks1999.shop.buyer.activity.BuyerAddOrEditAddressActivity;
import com.ks1999.shop.buyer.activity.BuyerMyAddressManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.ks1999.AppTestSupport.waitFor;
import static com.ks1999.shop.order.SellerOrderListTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buyer's shipping addresses: the list, and the add / edit form.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerAddressTest {

    @Before
    public void setUp() {
        // Both tests read and seed addresses under user id 10001 in the server data, treating that
        // entry as this account's list.
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
    }

    /**
     * Polls until a shown TextView containing the text exists, idling the main looper 20 ms per
     * try so posted list updates run. It returns the enclosing list row when there is one, and the
     * one-slot array carries the match out of the lambda.
     */
    private static View shown(Activity a, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (found[0] = find(a.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    @Test
    public void listsAddressesAndEditsOneInPlace() {
        AppTestSupport.server().getData().getJSONObject("addresses").put("10001", JSON.parseArray("[{\"name\": \"小樱\", "
                + "\"phone\": \"13800000001\", \"province\": \"浙江省\", \"city\": \"杭州市\", \"area\": \"西湖区\", \"address\": \"文三路100号\"}]"));
        BuyerMyAddressManageActivity a = buildActivity(BuyerMyAddressManageActivity.class).setup().get();
        // find hands back the whole row, so the row's own edit button can be looked up inside it.
        shown(a, "文三路100号").findViewById(R.id.btn_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BuyerMyAddressManageActivity.ADDRESS_REQUEST_CODE, edit.requestCode);
        BuyerAddOrEditAddressActivity form = buildActivity(BuyerAddOrEditAddressActivity.class, edit.intent).setup().get();
        assertEquals("小樱", ((TextView) form.findViewById(R.id.et_name)).getText().toString());
        // Province, city and area are joined with no separator in the region field.
        assertEquals("浙江省杭州市西湖区", ((TextView) form.findViewById(R.id.tv_choose_address)).getText().toString());
        assertEquals("保存", ((TextView) form.findViewById(R.id.btn_and_or_edit)).getText().toString());

        ((EditText) form.findViewById(R.id.et_address)).setText("文三路200号");
        form.findViewById(R.id.btn_and_or_edit).performClick();
        waitFor(form::isFinishing);
        JSONArray saved = AppTestSupport.server().getData().getJSONObject("addresses").getJSONArray("10001");
        // Saving an edit replaces the entry in place: the count stays 1 and only the street
        // changes.
        assertEquals(1, saved.size());
        assertEquals("文三路200号", saved.getJSONObject(0).getString("address"));
        // The form was built by hand, so its result has to be delivered to the list manually to
        // trigger the reload.
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        shown(a, "文三路200号");
        assertNull(find(a.getWindow().getDecorView(), "文三路100号"));
    }

    @Test
    public void addsAddressAfterFixingThePhoneNumber() {
        BuyerMyAddressManageActivity list = buildActivity(BuyerMyAddressManageActivity.class).setup().get();
        list.findViewById(R.id.btn_and_address).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        BuyerAddOrEditAddressActivity a = buildActivity(BuyerAddOrEditAddressActivity.class, add.intent).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText("收货人甲");
        ((EditText) a.findViewById(R.id.et_phone)).setText("1380000");
        a.findViewById(R.id.btn_and_or_edit).performClick();
        // A seven-digit phone number is refused with this toast.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_phone)).setText("13900001111");
        a.findViewById(R.id.tv_choose_address).performClick();
        // The region picker dialog fills asynchronously, so the wait lasts until it is showing and
        // holds a Button. The first Button found is taken as confirm, which accepts the region the
        // picker opened on.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && pickerConfirm(ShadowDialog.getLatestDialog()) != null);
        pickerConfirm(ShadowDialog.getLatestDialog()).performClick();
        assertTrue(((TextView) a.findViewById(R.id.tv_choose_address)).getText().length() > 0);
        ((EditText) a.findViewById(R.id.et_address)).setText("河坊街 8 号");
        a.findViewById(R.id.btn_and_or_edit).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The new entry is read at index 0, the first address stored for 10001.
        JSONObject saved = AppTestSupport.server().getData().getJSONObject("addresses").getJSONArray("10001").getJSONObject(0);
        assertEquals("河坊街 8 号", saved.getString("address"));
        assertEquals("13900001111", saved.getString("phone"));

        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        shown(list, "河坊街 8 号");
        // The empty-list text must be gone once the reloaded list holds the new row.
        assertNull(find(list.getWindow().getDecorView(), "还没有收货地址"));
    }

    private static Button pickerConfirm(Dialog dialog) {
        return (Button) findButton(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search returning the first Button in child order, or null when the tree holds
     * none.
     */
    private static View findButton(View v) {
        if (v instanceof Button) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = findButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}

/*
 * Exercises the seller deposit payment and the return address, invoice email and photo upload
 * screens under Robolectric. Payments go through the WeChat and Alipay SDK classes, whose static
 * paid flags decide which answer the screen gets; each test that sets a flag clears it in a
 * finally block. Address tests reach into the picker dialog's view tree with the wheels and
 * findButton walkers. Results between separately built activities are handed over with
 * receiveResult, and stored data is checked through ShopTestSupport.state().
 */
package com.ks1999.shop.open;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ks1999.AppTestSupport;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SellerAddInvoiceEmailActivity;
import com.ks1999.shop.seller.activity.SellerAddOrEditAddressActivity;
import com.ks1999.shop.seller.activity.SellerAddressManageActivity;
import com.ks1999.shop.seller.activity.SellerBaoZhengJinActivity;
import com.ks1999.shop.seller.activity.SellerCreatedShopPlatformActivity;
import com.ks1999.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayAndAddressTest {

    /**
     * Builds the deposit screen for a user with a personal shop (small "0") and waits until the
     * amount has loaded, checking it reads 500 before any payment starts.
     */
    static Activity deposit() {
        ShopTestSupport.setShop("10004", "0");
        ShopTestSupport.login("10004");
        Activity deposit = Robolectric.buildActivity(SellerBaoZhengJinActivity.class).setup().get();
        TextView money = deposit.findViewById(R.id.tv_money);
        waitFor(() -> money.getText().length() > 0);
        assertEquals("保证金金额：¥500", money.getText().toString());
        return deposit;
    }

    /**
     * Pays through WeChat; WeChat's answer comes back by opening the app's entry screen.
     */
    static void payByWeChat(Activity deposit) {
        AppTestSupport.findText(deposit.getWindow().getDecorView(), "去支付").performClick();
        AppTestSupport.clickDialogItem("微信支付");
        // WeChat's reply arrives as a started activity, so the test waits for it and feeds that
        // intent to WXPayEntryActivity. Calling create() is all the entry screen needs to handle
        // the reply.
        waitFor(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        Intent answer = shadowOf(deposit).getNextStartedActivity();
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
    }

    @Test
    public void depositByWeChatStaysOpenWhenUnpaidAndClosesWhenPaid() {
        Activity deposit = deposit();
        // The first round runs with the paid flag off, so the reply reports no payment and the
        // deposit screen stays open.
        payByWeChat(deposit);
        assertFalse(deposit.isFinishing());
        WXAPIFactory.setPaid(true);
        try {
            payByWeChat(deposit);
        } finally {
            // The flag is static state, so it is cleared even if the second round throws, which
            // keeps it from leaking into later tests.
            WXAPIFactory.setPaid(false);
        }
        assertTrue(deposit.isFinishing());
    }

    @Test
    public void depositByAlipayClosesWhenPaid() {
        Activity deposit = deposit();
        PayTask.setPaid(true);
        try {
            AppTestSupport.findText(deposit.getWindow().getDecorView(), "去支付").performClick();
            AppTestSupport.clickDialogItem("支付宝支付");
            // The wait stays inside the try so the paid flag is still on while the payment result
            // comes back; clearing it earlier could let the screen see an unpaid answer.
            waitFor(deposit::isFinishing);
        } finally {
            PayTask.setPaid(false);
        }
    }

    @Test
    public void invoiceEmailRefusesABadAddressThenSaves() {
        ShopTestSupport.login("10004");
        Activity email = Robolectric.buildActivity(SellerAddInvoiceEmailActivity.class).setup().get();
        EditText field = email.findViewById(R.id.et_email);
        View confirm = email.findViewById(R.id.btn_confirm);
        field.setText("not-an-email");
        confirm.performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        // A rejected address leaves confirm enabled, so the user can correct it and tap again on
        // the same screen.
        assertTrue(confirm.isEnabled());
        field.setText("dahai@example.com");
        confirm.performClick();
        waitFor(email::isFinishing);
        assertEquals("dahai@example.com", ShopTestSupport.state().getJSONObject("invoice_emails").getString("10004"));
    }

    /**
     * Collects every NumberPicker under the view depth-first, in child order, and returns the same
     * list so it can be used inline. The address test relies on this order matching the order of
     * the region parts in the saved address.
     */
    static List<NumberPicker> wheels(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void returnAddressIsAddedWithThePickerAndShownThenOpensForEditing() {
        // Clearing the user's saved address makes the manage screen start from its empty state,
        // which it shows once loading ends.
        ShopTestSupport.state().getJSONObject("addresses").remove("10004");
        ShopTestSupport.login("10004");
        Activity manage = Robolectric.buildActivity(SellerAddressManageActivity.class).setup().get();
        waitFor(() -> manage.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        manage.findViewById(R.id.btn_and_or_edit).performClick();
        // The add button starts the form for a result; this intent is kept so the result can be
        // delivered back to this same request later.
        Intent add = shadowOf(manage).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(SellerAddOrEditAddressActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("大海");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000004");
        ((EditText) form.findViewById(R.id.et_address)).setText("文三路1号");
        form.findViewById(R.id.tv_choose_address).performClick();
        // The dialog is ready only once it is showing and its wheels are in the tree, so the test
        // waits for both before reading values.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).isEmpty());
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = wheels(picker, new ArrayList<>());
        assertEquals("北京市", wheels.get(0).getDisplayedValues()[wheels.get(0).getValue()]);
        // Selecting index 1 on the third wheel picks the district that later shows as the last
        // region part of the saved address.
        wheels.get(2).setValue(1);
        // The first Button in tree order is taken as the picker's confirm button, so another
        // button placed earlier in the dialog would be clicked instead.
        findButton(picker).performClick();
        form.findViewById(R.id.btn_and_or_edit).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not route the form's result to the separately built manage screen, so
        // it is handed over here with the original add intent; manage then reloads and shows the
        // address.
        shadowOf(manage).receiveResult(add, Activity.RESULT_OK, null);
        TextView address = manage.findViewById(R.id.tv_address);
        waitFor(() -> address.getText().length() > 0);
        assertEquals("大海", ((TextView) manage.findViewById(R.id.tv_name)).getText().toString());
        // The manage screen separates the region parts and street with spaces, while the edit
        // form's region field below joins the three parts with none.
        assertEquals("北京市 北京市 朝阳区 文三路1号", address.getText().toString());
        manage.findViewById(R.id.btn_and_or_edit).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivityForResult().intent;
        Activity editForm = Robolectric.buildActivity(SellerAddOrEditAddressActivity.class, edit).setup().get();
        assertEquals("13800000004", ((EditText) editForm.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("北京市北京市朝阳区", ((TextView) editForm.findViewById(R.id.tv_choose_address)).getText().toString());
    }

    static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addressFormRefusesABadPhoneNumber() {
        ShopTestSupport.state().getJSONObject("addresses").remove("10004");
        ShopTestSupport.login("10004");
        Activity form = Robolectric.buildActivity(SellerAddOrEditAddressActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("大海");
        ((EditText) form.findViewById(R.id.et_phone)).setText("12345");
        form.findViewById(R.id.btn_and_or_edit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(ShopTestSupport.state().getJSONObject("addresses").get("10004"));
    }

    @Test
    public void cameraPhotoIsUploadedThenDeletedFromTheServerWithItsTile() throws Exception {
        ShopTestSupport.setShop("10005", null);
        ShopTestSupport.login("10005");
        Activity form = Robolectric.buildActivity(SellerCreatedShopPlatformActivity.class).setup().get();
        // Upload keys are recorded first so that the key added by this test can be found
        // afterwards as the first one not in this set.
        java.util.Set<String> before = new java.util.HashSet<>(ShopTestSupport.state().getJSONObject("uploads").keySet());
        RecyclerView grid = OpenShopTest.grid(form, R.id.fl_shop_img_container);
        ShopTestSupport.layout(form);
        // The first tile of an empty grid opens the picker dialog, whose camera item starts the
        // capture for a result.
        grid.getChildAt(0).performClick();
        AppTestSupport.clickDialogItem("拍照");
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // the camera writes to the file that the app's FileProvider address stands for
        assertEquals("content://com.ks1999.fileprovider/camera/" + output.getLastPathSegment(), output.toString());
        // The test plays the camera: it writes the bytes into cache/camera/ under the URI's last
        // segment, the file behind that URI, and then returns RESULT_OK.
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(form.getCacheDir(), "camera/" + output.getLastPathSegment()))) {
            out.write("PNG gone".getBytes("UTF-8"));
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        OpenShopTest.waitForPhoto(form, R.id.fl_shop_img_container);
        ShopTestSupport.layout(form);
        String key = ShopTestSupport.state().getJSONObject("uploads").keySet().stream()
                .filter(k -> !before.contains(k)).findFirst().get();
        String url = com.ks1999.common.CommonAppConfig.HOST + "/upload/" + key;
        assertEquals("PNG gone", ShopTestSupport.fetch(url));
        grid.getChildAt(0).findViewById(R.id.btn_delete_img).performClick();
        // Deleting the tile turns the first item into view type 3 and also removes the file from
        // the server. Fetching the same URL must therefore throw FileNotFoundException, and a
        // successful read fails the test.
        waitFor(() -> grid.getAdapter().getItemViewType(0) == 3);
        try {
            ShopTestSupport.fetch(url);
            fail("still served");
        } catch (FileNotFoundException expected) {
            // 404
        }
    }
}

/*
 * Drives the seller's shop settings, shop details, qualification certificate, profile editor and
 * close-shop screens under Robolectric as user 10004. Each test first has ShopTestSupport rebuild
 * that user's shop as a personal shop. It then signs in, builds an activity, and waits for a field
 * that only the server reply fills. Finally it checks either the intent a tap records or the shop
 * entry in the server data after a save.
 */
package com.ks1999.shop.open;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SellerBaoZhengJinActivity;
import com.ks1999.shop.seller.activity.SellerCancelStoreActivity;
import com.ks1999.shop.seller.activity.SellerEditShopProfileActivity;
import com.ks1999.shop.seller.activity.SellerQualificationCertificateActivity;
import com.ks1999.shop.seller.activity.SellerShopDetailsActivity;
import com.ks1999.shop.seller.activity.SellerShopSettingActivity;
import com.ks1999.shop.seller.bean.SellerShopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {

    /**
     * Opener shared by the settings tests: the qualification row turning visible means the shop
     * request has come back, so callers can assert on the other fields without waiting again.
     */
    static Activity settings() {
        ShopTestSupport.setShop("10004", "0");
        ShopTestSupport.login("10004");
        Activity settings = Robolectric.buildActivity(SellerShopSettingActivity.class).setup().get();
        waitFor(() -> settings.findViewById(R.id.rl_look_ziZhi).getVisibility() == View.VISIBLE);
        return settings;
    }

    @Test
    public void settingsShowThePersonalShopAndOpenItsProfileEditor() throws Exception {
        Activity settings = settings();
        // A fresh shop reads as not certified, and the rl_update_store row stays hidden for the
        // "0" kind given by setShop.
        assertEquals("未认证", ((TextView) settings.findViewById(R.id.tv_smz)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.rl_update_store).getVisibility());
        // A plain performClick could be swallowed by ClickUtil's throttled handler, so the tap
        // goes through clickOnce.
        ShopTestSupport.clickOnce(settings.findViewById(R.id.rl_edit_store));
        Intent edit = shadowOf(settings).getNextStartedActivity();
        assertEquals(SellerEditShopProfileActivity.class.getName(), edit.getComponent().getClassName());
        // The name comes from setShop ("店" plus the uid) and the image from the fields cloned from
        // shop 10002, so both are compared with the server data rather than fixed text.
        assertEquals("店10004", edit.getStringExtra(SellerEditShopProfileActivity.STORE_NAME));
        assertEquals(ShopTestSupport.shop("10004").getString("image"), edit.getStringExtra(SellerEditShopProfileActivity.STORE_IMAGE));
    }

    @Test
    public void uncertifiedRowOpensTheRealNamePage() throws Exception {
        Activity settings = settings();
        // Tapping the status text itself opens the real-name page in a WebViewActivity, which
        // takes its address from the "url" extra.
        ShopTestSupport.clickOnce(settings.findViewById(R.id.tv_smz));
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HtmlConfig.REAL_NAME_AUTHENTICATION_URL, web.getStringExtra("url"));
    }

    @Test
    public void detailsOpenTheDepositWhileUnpaidAndTheCertificateWithTheShop() {
        ShopTestSupport.setShop("10004", "0");
        ShopTestSupport.login("10004");
        Activity details = Robolectric.buildActivity(SellerShopDetailsActivity.class).setup().get();
        TextView deposit = details.findViewById(R.id.tv_bzj);
        // The deposit text is filled only after the details request returns, so the change from
        // empty to non-empty is the load signal.
        waitFor(() -> deposit.getText().length() > 0);
        // setShop set bzj to "0", which this screen shows as unpaid, and in that state tapping the
        // row opens the deposit page.
        assertEquals("未缴纳", deposit.getText().toString());
        deposit.performClick();
        assertEquals(SellerBaoZhengJinActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        details.findViewById(R.id.tv_look_qc).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        // The certificate screen receives the whole shop as a parcelable SellerShopBean under the
        // settings screen's extra key, so the licence field has to come through the parcel intact.
        SellerShopBean bean = intent.getParcelableExtra(SellerShopSettingActivity.EXTRA_KEY_SHOP_BEAN);
        assertEquals(ShopTestSupport.shop("10004").getString("bicense"), bean.getBicense());
    }

    @Test
    public void certificateShowsIntroLicenceAndQualificationImages() {
        ShopTestSupport.setShop("10004", "0");
        JSONObject shop = ShopTestSupport.shop("10004");
        // Two comma-separated addresses go into zhiz before the screen loads, so the certificate
        // page has more than one qualification image to render.
        shop.put("zhiz", "http://x/upload/a.png,http://x/upload/b.png");
        ShopTestSupport.login("10004");
        Activity details = Robolectric.buildActivity(SellerShopDetailsActivity.class).setup().get();
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_bzj)).getText().length() > 0);
        details.findViewById(R.id.tv_look_qc).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        Activity certificate = Robolectric.buildActivity(SellerQualificationCertificateActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView web = certificate.findViewById(R.id.webview);
        // The layout's WebView is the Tencent X5 class; getView() gives the Android WebView
        // underneath, whose Robolectric shadow returns the HTML last passed to loadData.
        String html = shadowOf((WebView) web.getView()).getLastLoadData().data;
        assertTrue(html.contains(shop.getString("text")));
        // The page's HTML must carry the shop text, the business-licence label with the bicense
        // address, and every zhiz address.
        assertTrue(html.contains("营业执照") && html.contains(shop.getString("bicense")));
        assertTrue(html.contains("http://x/upload/a.png") && html.contains("http://x/upload/b.png"));
    }

    @Test
    public void profileEditSwapsThePhotoAndSavesNameAndText() throws Exception {
        ShopTestSupport.setShop("10004", "0");
        ShopTestSupport.login("10004");
        Intent intent = new Intent().putExtra(SellerEditShopProfileActivity.STORE_NAME, "旧名字")
                .putExtra(SellerEditShopProfileActivity.STORE_DEC, "旧简介")
                .putExtra(SellerEditShopProfileActivity.STORE_IMAGE, "http://x/upload/old.png");
        // The form shows "旧名字" from the extras rather than the server's "店10004", which shows the
        // editor starts from the intent.
        Activity edit = Robolectric.buildActivity(SellerEditShopProfileActivity.class, intent).setup().get();
        assertEquals("旧名字", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        RecyclerView grid = OpenShopTest.grid(edit, R.id.fl_shop_img_container);
        // A RecyclerView creates no child views until the window is measured and laid out, so
        // getChildAt(0) would be null without this.
        ShopTestSupport.layout(edit);
        grid.getChildAt(0).findViewById(R.id.btn_delete_img).performClick();
        // Deleting does not take effect at once; the test waits until position 0 reports view type
        // 3 before picking a replacement.
        waitFor(() -> grid.getAdapter().getItemViewType(0) == 3);
        File photo = ShopTestSupport.pickPhoto(edit, R.id.fl_shop_img_container, "newshop");
        OpenShopTest.waitForPhoto(edit, R.id.fl_shop_img_container);
        ((EditText) edit.findViewById(R.id.et_name)).setText("新名字");
        edit.findViewById(R.id.btn_confirm).performClick();
        waitFor(edit::isFinishing);
        JSONObject shop = ShopTestSupport.shop("10004");
        assertEquals("新名字", shop.getString("name"));
        // The description was never touched, so the extra's "旧简介" is what gets saved in place of
        // the cloned text.
        assertEquals("旧简介", shop.getString("text"));
        // The saved image address is fetched and compared with the picked file's text, so keeping
        // the old address would fail here.
        assertEquals(OpenShopTest.text(photo), ShopTestSupport.fetch(shop.getString("image")));
    }

    @Test
    public void closingTheShopShowsTheFiguresAndIsSentOnce() {
        ShopTestSupport.setShop("10004", "0");
        ShopTestSupport.login("10004");
        Activity cancel = Robolectric.buildActivity(SellerCancelStoreActivity.class).setup().get();
        TextView fee = cancel.findViewById(R.id.tv_yj1);
        waitFor(() -> fee.getText().length() > 0);
        assertEquals("¥56.00", fee.getText().toString());
        assertEquals("¥560.00", ((TextView) cancel.findViewById(R.id.tv_yj3)).getText().toString());
        // The account shown is 10004's login phone, which ShopTestSupport.login builds as
        // "1380000000" plus the uid's fifth character: 13800000004.
        assertEquals("13800000004", ((TextView) cancel.findViewById(R.id.tv_account)).getText().toString());
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.ll_zhubo).getVisibility());
        TextView confirm = cancel.findViewById(R.id.btn_confirm);
        confirm.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog comes from the common module, so its button id is taken from
        // com.ks1999.common.R and not from the shop module's R.
        dialog.findViewById(com.ks1999.common.R.id.btn_confirm).performClick();
        // The button turning disabled marks the reply. After that it reads "审核中", and the shop
        // status has moved from the "1" set by setShop to "2".
        waitFor(() -> !confirm.isEnabled());
        assertEquals("审核中", confirm.getText().toString());
        assertEquals("2", ShopTestSupport.shop("10004").getString("status"));
    }
}

/*
 * Drives the seller shop-opening screens under Robolectric: the home screen that offers the two
 * shop kinds, the personal and platform forms, an older single-category form, and the business
 * type list they open. Most form tests reset the user's stored shop through ShopTestSupport and
 * log in. They then attach photos to the form's image grids, fill the name and blurb, and pick
 * categories through chooseCategories. After submitting, they read back the stored shop record and
 * compare its fields and the uploaded file bytes. The grid and waitForPhoto helpers are also used
 * by PayAndAddressTest.
 */
package com.ks1999.shop.open;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SellerBusinessTypeActivity;
import com.ks1999.shop.seller.activity.SellerCreatedShopActivity;
import com.ks1999.shop.seller.activity.SellerCreatedShopHomeActivity;
import com.ks1999.shop.seller.activity.SellerCreatedShopPersonalActivity;
import com.ks1999.shop.seller.activity.SellerCreatedShopPlatformActivity;
import com.ks1999.shop.seller.activity.SellerShopSettingActivity;
import com.ks1999.shop.seller.bean.SellerProductCategoryBean;
import com.ks1999.shop.seller.event.SellerBusinessTypeSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {

    /**
     * Ticks the categories at the given rows on the business type screen that the form opened.
     */
    static void chooseCategories(Activity form, int... rows) {
        // Tapping the category field makes the form start the business type screen. That intent is
        // captured and used to build the screen by hand, since Robolectric does not launch started
        // activities on its own.
        form.findViewById(R.id.tv_shop_type).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        Activity types = Robolectric.buildActivity(SellerBusinessTypeActivity.class, intent).setup().get();
        RecyclerView list = types.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Rows are child positions in the laid-out RecyclerView, not data ids. Layout runs again
        // before each click so the children exist and reflect the previous tap. Pick order matters
        // for forms that keep a single category.
        for (int row : rows) {
            ShopTestSupport.layout(types);
            list.getChildAt(row).performClick();
        }
        // Confirm sends the chosen list back to the form, which shows it in its category field and
        // submits it later.
        types.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Each image container holds its RecyclerView as its first child; the cast fails if a
     * container is built differently.
     */
    static RecyclerView grid(Activity activity, int containerId) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }

    /**
     * Polls until the first item of the container's grid reports view type 1. Callers wait on this
     * after each photo pick so the next step starts from a filled tile.
     */
    static void waitForPhoto(Activity activity, int containerId) {
        waitFor(() -> grid(activity, containerId).getAdapter().getItemViewType(0) == 1);
    }

    /**
     * Reads the picked file as UTF-8 text so it can be compared with what ShopTestSupport.fetch
     * returns for the stored image URL.
     */
    static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    static void fillNameAndText(Activity form, String name) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_text)).setText("店铺简介");
    }

    @Test
    public void shopTypesShowTheirBlurbsAndLeadToThePersonalForm() {
        ShopTestSupport.login("10004");
        Activity home = Robolectric.buildActivity(SellerCreatedShopHomeActivity.class).setup().get();
        TextView personal = home.findViewById(R.id.tv_shop_personal);
        // The blurbs are filled in after setup, so the test waits for the personal one before
        // reading both.
        waitFor(() -> personal.getText().length() > 0);
        assertTrue(personal.getText().toString().startsWith("个人店铺"));
        assertTrue(((TextView) home.findViewById(R.id.tv_shop_platform)).getText().toString().startsWith("平台店铺"));
        home.findViewById(R.id.ll_shop_personal).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SellerCreatedShopPersonalActivity.class.getName(), next.getComponent().getClassName());
        // Because the default here is true, this passes only if the form is launched with the
        // update flag explicitly set to false.
        assertFalse(next.getBooleanExtra(SellerCreatedShopPersonalActivity.EXTRA_ISUPDATE, true));
        assertTrue(home.isFinishing());
    }

    @Test
    public void personalShopOpensWithLicenceShopAndQualificationPhotos() throws Exception {
        // A null shop value leaves the user with no stored shop, as the test below confirms by
        // finding none after a refused submit.
        ShopTestSupport.setShop("10004", null);
        ShopTestSupport.login("10004");
        Activity form = Robolectric.buildActivity(SellerCreatedShopPersonalActivity.class).setup().get();
        File licence = ShopTestSupport.pickPhoto(form, R.id.fl_yingye_img_container, "licence");
        waitForPhoto(form, R.id.fl_yingye_img_container);
        File shopPhoto = ShopTestSupport.pickPhoto(form, R.id.fl_shop_img_container, "shop");
        waitForPhoto(form, R.id.fl_shop_img_container);
        File qualification = ShopTestSupport.pickPhoto(form, R.id.fl_zizhi_img_container, "zizhi");
        waitForPhoto(form, R.id.fl_zizhi_img_container);
        fillNameAndText(form, "大海的店");
        // Rows 0 and 2 end up stored as classid "1,3": in this data each row's id is its position
        // plus one, and the ids are joined with commas.
        chooseCategories(form, 0, 2);
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);

        // The shop record is read back from test state. small is "0" for a personal shop, and each
        // photo field must hold a URL whose content matches the picked file.
        JSONObject shop = ShopTestSupport.shop("10004");
        assertEquals("0", shop.getString("small"));
        assertEquals("大海的店", shop.getString("name"));
        assertEquals("1,3", shop.getString("classid"));
        assertEquals(text(licence), ShopTestSupport.fetch(shop.getString("bicense")));
        assertEquals(text(shopPhoto), ShopTestSupport.fetch(shop.getString("image")));
        assertEquals(text(qualification), ShopTestSupport.fetch(shop.getString("zhiz")));
    }

    @Test
    public void personalFormWantsANameAndALicencePhoto() {
        ShopTestSupport.setShop("10004", null);
        ShopTestSupport.login("10004");
        Activity form = Robolectric.buildActivity(SellerCreatedShopPersonalActivity.class).setup().get();
        // A name of only spaces keeps confirm disabled even with a category chosen, so the name is
        // trimmed before the emptiness check.
        fillNameAndText(form, "  ");
        chooseCategories(form, 0);
        assertFalse(form.findViewById(R.id.btn_confirm).isEnabled());
        fillNameAndText(form, "大海的店");
        // With a valid name but no licence photo, the click goes through, yet the form refuses it
        // with a toast and stores nothing.
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertNull(ShopTestSupport.shop("10004"));
    }

    @Test
    public void settingsUpgradePlatformShopThroughThePersonalFormInUpdateMode() throws Exception {
        // The user starts with a platform shop, small "1", and the test waits until settings shows
        // the upgrade row after loading.
        ShopTestSupport.setShop("10005", "1");
        ShopTestSupport.login("10005");
        Activity settings = Robolectric.buildActivity(SellerShopSettingActivity.class).setup().get();
        waitFor(() -> settings.findViewById(R.id.rl_update_store).getVisibility() == android.view.View.VISIBLE);
        ShopTestSupport.clickOnce(settings.findViewById(R.id.rl_update_store));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Settings opens the personal form in update mode. Unlike a new personal shop, no
        // qualification photo is attached here and the submit still succeeds.
        assertTrue(intent.getBooleanExtra(SellerCreatedShopPersonalActivity.EXTRA_ISUPDATE, false));
        Activity form = Robolectric.buildActivity(SellerCreatedShopPersonalActivity.class, intent).setup().get();
        ShopTestSupport.pickPhoto(form, R.id.fl_yingye_img_container, "licence");
        waitForPhoto(form, R.id.fl_yingye_img_container);
        ShopTestSupport.pickPhoto(form, R.id.fl_shop_img_container, "shop");
        waitForPhoto(form, R.id.fl_shop_img_container);
        fillNameAndText(form, "升级的店");
        chooseCategories(form, 1);
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);
        // A successful upgrade closes both the form and the settings screen, and the stored shop
        // becomes a personal one.
        assertTrue(settings.isFinishing());
        assertEquals("0", ShopTestSupport.shop("10005").getString("small"));
        assertEquals("升级的店", ShopTestSupport.shop("10005").getString("name"));
    }

    @Test
    public void platformShopOpensWithUploadedPhoto() throws Exception {
        ShopTestSupport.setShop("10005", null);
        ShopTestSupport.login("10005");
        // The platform form has only the shop photo grid; its shop is stored with small "1" and
        // one category id, "1" for row 0.
        Activity form = Robolectric.buildActivity(SellerCreatedShopPlatformActivity.class).setup().get();
        File photo = ShopTestSupport.pickPhoto(form, R.id.fl_shop_img_container, "platform");
        waitForPhoto(form, R.id.fl_shop_img_container);
        fillNameAndText(form, "平台小铺");
        chooseCategories(form, 0);
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);

        JSONObject shop = ShopTestSupport.shop("10005");
        assertEquals("1", shop.getString("small"));
        assertEquals("平台小铺", shop.getString("name"));
        assertEquals("1", shop.getString("classid"));
        assertEquals(text(photo), ShopTestSupport.fetch(shop.getString("image")));
    }

    @Test
    public void olderFormTakesTheFirstChosenCategoryAndTwoPhotos() throws Exception {
        ShopTestSupport.setShop("10004", null);
        ShopTestSupport.login("10004");
        Activity form = Robolectric.buildActivity(SellerCreatedShopActivity.class).setup().get();
        // The older form uses separate image views and album picks instead of grids; a photo
        // counts as attached once its delete button shows.
        form.findViewById(R.id.iv_shop_img).performClick();
        File shopPhoto = ShopTestSupport.pickFromAlbum(form, "shop");
        waitFor(() -> form.findViewById(R.id.btn_delete_shop_img).getVisibility() == android.view.View.VISIBLE);
        form.findViewById(R.id.iv_zizhi_img).performClick();
        File qualification = ShopTestSupport.pickFromAlbum(form, "zizhi");
        waitFor(() -> form.findViewById(R.id.btn_delete_zizhi_img).getVisibility() == android.view.View.VISIBLE);
        fillNameAndText(form, "老表单的店");
        // Only one category is kept. With rows 2 then 0 picked, the field shows a single name and
        // classid is "3", not "1,3".
        chooseCategories(form, 2, 0);
        assertEquals("数码家电", ((TextView) form.findViewById(R.id.tv_shop_type)).getText().toString());
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);

        JSONObject shop = ShopTestSupport.shop("10004");
        assertEquals("3", shop.getString("classid"));
        assertEquals(text(shopPhoto), ShopTestSupport.fetch(shop.getString("image")));
        assertEquals(text(qualification), ShopTestSupport.fetch(shop.getString("zhiz")));
    }

    /**
     * EventBus subscriber that copies every list posted with a business type selection event into
     * chosen.
     */
    public static class Catcher {
        final List<SellerProductCategoryBean> chosen = new ArrayList<>();

        @Subscribe
        public void on(SellerBusinessTypeSelectEvent e) {
            chosen.addAll(e.getList());
        }
    }

    @Test
    public void businessTypesStartFromTheGivenIdsAndPostTheChosenList() {
        ShopTestSupport.login("10004");
        // class_id preselects existing ids. Here id "2" is already chosen and tapping row 0 adds
        // id "1", so the posted order is 2 then 1, with preset ids first.
        Intent intent = new Intent().putExtra("class_id", "2");
        Activity types = Robolectric.buildActivity(SellerBusinessTypeActivity.class, intent).setup().get();
        RecyclerView list = types.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        ShopTestSupport.layout(types);
        list.getChildAt(0).performClick();
        Catcher catcher = new Catcher();
        // The catcher is registered only around the confirm click and removed in finally, so it
        // never stays on the shared default bus for other tests. The assertions after it rely on
        // the event being delivered during the click itself.
        EventBus.getDefault().register(catcher);
        try {
            types.findViewById(R.id.btn_confirm).performClick();
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(2, catcher.chosen.size());
        assertEquals("2", catcher.chosen.get(0).getId());
        assertEquals("1", catcher.chosen.get(1).getId());
        assertTrue(types.isFinishing());
    }

    @Test
    public void businessTypesAreReadOnlyWhenNotEditable() {
        ShopTestSupport.login("10004");
        // With isCanEdit false, the preset ids "1,3" are shown, but the rows and the confirm
        // button are disabled; three rows appear after layout.
        Intent intent = new Intent().putExtra("class_id", "1,3").putExtra("isCanEdit", false);
        Activity types = Robolectric.buildActivity(SellerBusinessTypeActivity.class, intent).setup().get();
        RecyclerView list = types.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        ShopTestSupport.layout(types);
        assertEquals(3, list.getChildCount());
        assertFalse(list.getChildAt(0).isEnabled());
        assertFalse(list.getChildAt(1).isEnabled());
        assertFalse(types.findViewById(R.id.btn_confirm).isEnabled());
    }
}

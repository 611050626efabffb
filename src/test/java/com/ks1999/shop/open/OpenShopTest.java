package com.ks1999.shop.open;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SellerBusinessTypeActivity;
import com.ks1999.shop.seller.activity.SellerCreatedShopPlatformActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {

    /**
     * Picks the first category on the business type screen that the form opened.
     */
    static void chooseFirstCategory(Activity form) {
        form.findViewById(R.id.tv_shop_type).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        Activity types = Robolectric.buildActivity(SellerBusinessTypeActivity.class, intent).setup().get();
        RecyclerView list = types.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        ShopTestSupport.layout(types);
        list.getChildAt(0).performClick();
        types.findViewById(R.id.btn_confirm).performClick();
    }

    static void waitForPhoto(Activity activity, int containerId) {
        RecyclerView grid = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(containerId)).getChildAt(0);
        waitFor(() -> grid.getAdapter().getItemViewType(0) == 1);
    }

    @Test
    public void platformShopOpensWithUploadedPhoto() throws Exception {
        ShopTestSupport.setShop("10005", null);
        ShopTestSupport.login("10005");
        Activity form = Robolectric.buildActivity(SellerCreatedShopPlatformActivity.class).setup().get();
        File photo = ShopTestSupport.pickPhoto(form, R.id.fl_shop_img_container, "platform");
        waitForPhoto(form, R.id.fl_shop_img_container);
        ((EditText) form.findViewById(R.id.et_name)).setText("平台小铺");
        ((EditText) form.findViewById(R.id.et_text)).setText("精选");
        chooseFirstCategory(form);
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);

        JSONObject shop = ShopTestSupport.shop("10005");
        assertEquals("1", shop.getString("small"));
        assertEquals("平台小铺", shop.getString("name"));
        assertEquals("1", shop.getString("classid"));
        assertEquals(new String(Files.readAllBytes(photo.toPath()), "UTF-8"), ShopTestSupport.fetch(shop.getString("image")));
    }
}

package com.ks1999.shop.open;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import static com.ks1999.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs in the area's own users (10004, 10005), sets their shop in the stand-in server's state and
 * picks photos from the "album" the way the system hands them back.
 */
final class ShopTestSupport {

    /**
     * Only static helpers; never instantiated.
     */
    private ShopTestSupport() {
    }

    /**
     * Signs in as 1000N (password 123456).
     */
    static void login(String uid) {
        // Only the fifth character of uid is used, e.g. "10004" gives "13800000004". So only 10001
        // to 10009 map to distinct phones.
        AppTestSupport.login("1380000000" + uid.charAt(4), AppTestSupport.PWD);
    }

    static JSONObject state() {
        return AppTestSupport.server().getData();
    }

    static JSONObject shop(String uid) {
        // Returns the object held in the server's data, so edits to it change what the server
        // returns. Returns null when the user has no shop.
        return state().getJSONObject("shops").getJSONObject(uid);
    }

    /**
     * Gives the user a shop of the given kind ("0" personal, "1" platform), or none for null.
     */
    static void setShop(String uid, String small) {
        // Removing first means null leaves the user with no shop, and a repeat call replaces the
        // old shop rather than stacking on it.
        state().getJSONObject("shops").remove(uid);
        if (small != null) {
            // Copies user 10002's shop so every other field is filled. This requires 10002 to have
            // a shop.
            JSONObject shop = (JSONObject) shop("10002").clone();
            shop.put("user_id", uid);
            shop.put("name", "店" + uid);
            shop.put("small", small);
            shop.put("bzj", "0");
            shop.put("is_read", "0");
            shop.put("status", "1");
            state().getJSONObject("shops").put(uid, shop);
        }
    }

    /**
     * Taps the add tile of the photo grid in the container, chooses the album and hands back a
     * small image file as the system's picker would; returns that file.
     */
    static File pickPhoto(Activity activity, int containerId, String name) throws Exception {
        // The grid is the container's first child.
        RecyclerView grid = (RecyclerView) ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
        layout(activity);
        // The add tile is the grid's last child.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        return pickFromAlbum(activity, name);
    }

    /**
     * Chooses the album in the open dialog and hands back an image as the system's picker would.
     */
    static File pickFromAlbum(Activity activity, String name) throws Exception {
        AppTestSupport.clickDialogItem("相册");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The file only holds the text "PNG " + name. fetch later compares those bytes, not real
        // image data.
        File file = File.createTempFile(name, ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("PNG " + name).getBytes("UTF-8"));
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /**
     * Clicks a view whose handler lets one click through per half second (ClickUtil); the clock of
     * an earlier test may be ahead, so the last click time is set far back first.
     */
    static void clickOnce(View view) throws Exception {
        java.lang.reflect.Field last = com.ks1999.common.utils.ClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE keeps "now - last" from overflowing. Subtracting Long.MIN_VALUE
        // itself would wrap to a negative gap and block the click.
        last.setLong(null, Long.MIN_VALUE / 2);
        view.performClick();
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exactly 1080 wide and at most 5000 tall, so the grids lay out every tile.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        waitFor(() -> true);
    }

    /**
     * The bytes the stand-in server serves at the address.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[1024];
            // Reads once, up to 1024 bytes. Only short bodies come back whole, and an empty body
            // gives n = -1, which makes the String constructor throw.
            int n = in.read(buf);
            return new String(buf, 0, n, "UTF-8");
        }
    }
}

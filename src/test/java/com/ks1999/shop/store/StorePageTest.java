/*
 * Opens the store screens and the goods media gallery against the test server after sign-in, and
 * compares what they list with the server's own goods data. seeded filters the server's goods
 * array in order, and onSale narrows it to one seller's approved goods on sale. goodsShown waits
 * for the first goods list to fill and reads its names, so each list assertion compares two
 * ordered name lists. GoodsPageTest also uses seeded to look up a goods item's name by id.
 */
package com.ks1999.shop.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.SquareImageView;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.common.album.SellerVideoAndImageShowViewHolder;
import com.ks1999.shop.seller.activity.SellerShopHomeActivity;
import com.ks1999.shop.seller.activity.SellerStoreDetailsActivity;
import com.ks1999.shop.seller.activity.SellerWebGoodsDetailsActivity;
import com.ks1999.shop.seller.views.SellerShopTopViewHolder;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store pages (J46) and the goods media gallery (J48).
 */
@RunWith(RobolectricTestRunner.class)
public class StorePageTest {

    @Before
    public void signIn() {
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
    }

    /**
     * The names of the goods the first built goods tab lists, once loaded.
     */
    private static List<String> goodsShown(Activity activity) {
        // findViewById returns the first view with this id, which is the first built goods tab's
        // list when a screen has several.
        RecyclerView list = activity.findViewById(com.ks1999.common.R.id.common_refresh_recycler);
        // Items arrive from the server later, so the helper waits until the adapter exists and
        // holds at least one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (NewGoodsBean bean : ((RefreshAdapter<NewGoodsBean>) list.getAdapter()).getList()) {
            names.add(bean.getGoodsName());
        }
        return names;
    }

    /**
     * The goods in the server's state that the filter picks, in its order.
     */
    static List<JSONObject> seeded(Predicate<JSONObject> filter) {
        List<JSONObject> picked = new ArrayList<>();
        // Reads the server's data on every call, so the result follows whatever goods the server
        // state holds at that moment, in array order.
        for (Object o : AppTestSupport.server().getData().getJSONArray("goods")) {
            if (filter.test((JSONObject) o)) {
                picked.add((JSONObject) o);
            }
        }
        return picked;
    }

    /**
     * The names of a seller's own goods on sale.
     */
    static List<String> onSale(String uid) {
        List<String> names = new ArrayList<>();
        // A goods item counts as on sale when uid owns it, its type is not 0, and shenhe and
        // status are both 1; the platform shop test below picks its goods from type 0.
        for (JSONObject g : seeded(g -> uid.equals(g.getString("user_id")) && !"0".equals(g.getString("type"))
                && "1".equals(g.getString("shenhe")) && "1".equals(g.getString("status")))) {
            names.add(g.getString("goods_name"));
        }
        return names;
    }

    private static Activity openStore(String uid, int shopType) {
        // In these tests shop_type 0 gives a store with two pages and 1 gives the platform shop
        // with one.
        Intent intent = new Intent().putExtra("toUid", uid).putExtra("shop_type", shopType);
        return Robolectric.buildActivity(SellerStoreDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void storePageShowsTheShopAndItsGoodsThatOpenTheGoodsPage() {
        Activity activity = openStore("10002", 0);
        TextView name = activity.findViewById(R.id.tv_name);
        // The shop name is filled once the server answers, so the test waits for it before
        // counting pages.
        waitFor(() -> "阿杰数码".contentEquals(name.getText()));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(onSale("10002"), goodsShown(activity));
        RecyclerView list = activity.findViewById(com.ks1999.common.R.id.common_refresh_recycler);
        // Measuring and laying out gives the RecyclerView a size so it creates child views;
        // without this, getChildAt(0) finds no row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellerWebGoodsDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The expected id belongs to the seeded item whose name is the first on-sale name, so the
        // first row must map to that item.
        assertEquals(seeded(g -> onSale("10002").get(0).equals(g.getString("goods_name"))).get(0).getString("id"), started.getStringExtra("goods"));
        assertEquals("10002", started.getStringExtra("uid"));
    }

    @Test
    public void platformShopShowsOnlyTheGoodsItConsigns() {
        Activity activity = openStore("10003", 1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        List<String> consigned = new ArrayList<>();
        // Consigned goods are type 0 items whose xuan array lists this shop's uid, kept in server
        // order.
        for (JSONObject g : seeded(g -> "0".equals(g.getString("type")) && g.getJSONArray("xuan").contains("10003"))) {
            consigned.add(g.getString("goods_name"));
        }
        assertEquals(consigned, goodsShown(activity));
    }

    @Test
    public void ownShopWindowListsTheSignedInSellersGoods() {
        Activity activity = Robolectric.buildActivity(SellerShopHomeActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        // This screen takes no extras and shows the signed-in seller's own shop, user 10001.
        waitFor(() -> "小樱的小店".contentEquals(name.getText()));
        assertEquals(onSale("10001"), goodsShown(activity));
    }

    @Test
    public void storeStripOpensThatStore() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        new SellerShopTopViewHolder(activity, parent, "10003").addToParent();
        View strip = parent.findViewById(R.id.ll_store);
        // The strip is shown only after the store info loads, so its visibility is polled.
        waitFor(() -> strip.getVisibility() == View.VISIBLE);
        assertEquals("米粒优选", ((TextView) parent.findViewById(R.id.tv_store_name)).getText().toString());
        strip.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellerStoreDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10003", started.getStringExtra("toUid"));
        // The strip for 10003 opens the store with shop type 1.
        assertEquals(1, started.getIntExtra("shop_type", 0));
    }

    @Test
    public void galleryPlaysTheVideoAndShowsTheImagesPageByPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // Setting the parent as the content view attaches it to a window, so the pager can build
        // its pages.
        activity.setContentView(parent);
        SellerVideoAndImageShowViewHolder vh = new SellerVideoAndImageShowViewHolder(activity, parent,
                Arrays.asList("http://127.0.0.1/goods/v.mp4", "http://127.0.0.1/goods/a.jpg"));
        vh.addToParent();
        // The first media URL is a video, so page one holds the video view and the counter reads
        // 1/2.
        vh.loadData();
        shadowOf(Looper.getMainLooper()).idle();
        TextView current = parent.findViewById(R.id.tv_current);
        ViewPager pager = parent.findViewById(R.id.viewPager);
        assertEquals("1/2", current.getText().toString());
        assertTrue(pager.findViewById(R.id.video_view) instanceof TXCloudVideoView);
        // Switching to the second page and idling must update the counter to 2/2 and bring up the
        // image page.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", current.getText().toString());
        assertTrue(pager.findViewById(R.id.thumb) instanceof SquareImageView);
    }
}

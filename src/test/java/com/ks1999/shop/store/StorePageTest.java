package com.ks1999.shop.store;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ks1999.common.custom.SquareImageView;
import com.ks1999.shop.R;
import com.ks1999.shop.common.album.SellerVideoAndImageShowViewHolder;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store pages (J46) and the goods media gallery (J48).
 */
@RunWith(RobolectricTestRunner.class)
public class StorePageTest {

    @Test
    public void galleryPlaysTheVideoAndShowsTheImagesPageByPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        SellerVideoAndImageShowViewHolder vh = new SellerVideoAndImageShowViewHolder(activity, parent,
                Arrays.asList("http://127.0.0.1/goods/v.mp4", "http://127.0.0.1/goods/a.jpg"));
        vh.addToParent();
        vh.loadData();
        shadowOf(Looper.getMainLooper()).idle();
        TextView current = parent.findViewById(R.id.tv_current);
        ViewPager pager = parent.findViewById(R.id.viewPager);
        assertEquals("1/2", current.getText().toString());
        assertTrue(pager.findViewById(R.id.video_view) instanceof TXCloudVideoView);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", current.getText().toString());
        assertTrue(pager.findViewById(R.id.thumb) instanceof SquareImageView);
    }
}

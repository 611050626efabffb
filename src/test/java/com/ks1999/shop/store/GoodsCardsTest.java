/*
 * Builds the goods cards of the video and live screens around one fixed goods item from goods,
 * then checks what each card shows and where its buy control leads. Each test starts a fresh host
 * activity, creates a card or dialog inside it, and reads the views and the next started intent
 * through Robolectric shadows. In these tests the type 1 item opens SellerWebGoodsDetailsActivity
 * with the item's id and anchor id, and the type 2 item hands its web link to the system as a view
 * intent.
 */
package com.ks1999.shop.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.live.dialog.LiveGoodsCardDialogFragment;
import com.ks1999.live.views.LiveGoodsCardViewHolder;
import com.ks1999.shop.seller.activity.SellerWebGoodsDetailsActivity;
import com.ks1999.video.R;
import com.ks1999.video.dialog.GoodsStylePreviewDialog;
import com.ks1999.video.views.VideoGoodsWindowStyle1ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods cards of the video and live screens (J52, J53, J54), created as their constructors and
 * arguments say.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCardsTest {

    /**
     * Parses a fixed JSON goods item in which only the type varies; id and shop_id are both 9901
     * and anchor_id is 10009, which is why the buy assertions expect those extras.
     */
    static NewGoodsBean goods(String type) {
        return JSON.parseObject("{\"id\":\"9901\",\"shop_id\":\"9901\",\"anchor_id\":\"10009\",\"type\":\"" + type
                + "\",\"goods_name\":\"卡片上的商品\",\"goods_desc\":\"商品自己的描述\",\"goods_price\":\"12.50\","
                + "\"goods_images\":\"\",\"web_url\":\"http://127.0.0.1/outside/9901\"}", NewGoodsBean.class);
    }

    /**
     * setup drives the activity through create, start and resume, so cards and dialogs can attach
     * views and show.
     */
    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void videoGoodsWindowShowsTheGivenDescriptionAndBuysOnTheGoodsPage() {
        FragmentActivity activity = host();
        FrameLayout parent = new FrameLayout(activity);
        VideoGoodsWindowStyle1ViewHolder vh = new VideoGoodsWindowStyle1ViewHolder(activity, parent, goods("1"), "视频作者写的描述");
        vh.addToParent();
        assertEquals("视频作者写的描述", ((TextView) parent.findViewById(R.id.tv_goods_style1)).getText().toString());
        assertEquals("卡片上的商品", ((TextView) parent.findViewById(R.id.tv_goods_title)).getText().toString());
        // Advances the main looper's clock by three seconds so that work posted with a delay
        // inside that span runs before the buy button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        parent.findViewById(R.id.btn_goods_style1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellerWebGoodsDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The goods extra carries the item's id and the uid extra its anchor_id, as set in goods.
        assertEquals("9901", started.getStringExtra("goods"));
        assertEquals("10009", started.getStringExtra("uid"));
    }

    @Test
    public void liveGoodsCardBuysOnTheGoodsPage() {
        FragmentActivity activity = host();
        LiveGoodsCardDialogFragment dialog = new LiveGoodsCardDialogFragment();
        Bundle args = new Bundle();
        // The dialog reads its goods from the goods argument, so the key must match.
        args.putParcelable("goods", goods("1"));
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "LiveGoodsCardDialogFragment");
        // show only commits the fragment transaction; idling the main looper runs it so that
        // getDialog has a created view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.getDialog().findViewById(com.ks1999.live.R.id.title);
        assertEquals("卡片上的商品", title.getText().toString());
        dialog.getDialog().findViewById(com.ks1999.live.R.id.btn_buy).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellerWebGoodsDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("9901", started.getStringExtra("goods"));
        // The looper is idled so any dismissal posted by the click has run before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void liveGoodsCardOpensAnOutsideLinkWithTheSystem() {
        FragmentActivity activity = host();
        FrameLayout parent = new FrameLayout(activity);
        LiveGoodsCardViewHolder vh = new LiveGoodsCardViewHolder(activity, parent, goods("2"));
        vh.addToParent();
        // The price view is checked after loadData; the price string 12.50 appears unchanged after
        // a yuan sign.
        vh.loadData();
        assertEquals("¥12.50", ((TextView) parent.findViewById(com.ks1999.live.R.id.price)).getText().toString());
        // With type 2 this card opens the item's web_url through an ACTION_VIEW intent instead of
        // the goods page.
        parent.findViewById(com.ks1999.live.R.id.btn_buy).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1/outside/9901", started.getDataString());
    }

    @Test
    public void goodsStylePreviewShowsTheChosenStyle() {
        FragmentActivity activity = host();
        GoodsStylePreviewDialog dialog = new GoodsStylePreviewDialog();
        Bundle args = new Bundle();
        // The int under the url key picks the preview image, and 1 maps to bg_goods_preview1.
        args.putInt("url", 1);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "GoodsStylePreviewDialog");
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = dialog.getDialog().findViewById(R.id.iv_preview);
        assertEquals(R.mipmap.bg_goods_preview1, shadowOf(preview.getDrawable()).getCreatedFromResId());
        dialog.getDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}

/*
 * Shows a sliding product window for a video: it takes a goods record as its first argument, fills
 * the title, description, price and struck-through original price, and starts the window hidden.
 * Subclasses call showWindow to slide it up and fade it in; the close button, the buy button and
 * release all slide it back down. Buy then either opens the item's web link or routes to the
 * in-app goods page. Each show or hide builds fresh animators and stores them in fields, which
 * release later checks to decide what to cancel.
 */
package com.ks1999.video.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.IntentHelper;
import com.ks1999.common.utils.RouteUtil;
import com.ks1999.common.views.AbsViewHolder;
import com.ks1999.video.R;

public abstract class AbsVideoGoodsWindowViewHolder extends AbsViewHolder implements View.OnClickListener {

    protected View mFlWindow;
    protected ImageView mImgThumb;
    protected TextView mTvTitle;
    protected TextView mTvDes;
    protected TextView mTvPrice;

    protected TextView mTvOriginPrice;
    private ObjectAnimator mWindowUpAnimator;
    private ObjectAnimator mWindowUpAlphaAnimator;
    private AnimatorSet mWindowUpAnimatorSet;
    private ObjectAnimator mWindowDownAnimator;
    private ObjectAnimator mWindowDownAlphaAnimator;
    private AnimatorSet mWindowDownAnimatorSet;
    protected NewGoodsBean mGoodBean;

    public AbsVideoGoodsWindowViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    /**
     * The first argument must be the NewGoodsBean; it is stored here so that layingData can read
     * it when init runs.
     */
    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
            mGoodBean = (NewGoodsBean) args[0];
    }

    @Override
    public void init() {
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        mFlWindow = findViewById(R.id.fl_window);
        mImgThumb = findViewById(R.id.thumb);
        mTvTitle = findViewById(R.id.title);
        mTvDes = findViewById(R.id.des);
        mTvPrice = findViewById(R.id.price);
        mTvOriginPrice = findViewById(R.id.price_origin);

        // The window starts GONE and only becomes visible when a show animation starts, so nothing
        // flashes before showWindow is called.
        mFlWindow.setVisibility(View.GONE);
        layingData();

    }

    /**
     * Copies the goods fields into the views; with no goods record the views keep their layout
     * defaults.
     */
    private void layingData() {
        if(null!=mGoodBean){
            mTvTitle.setText(mGoodBean.getGoodsName());
            mTvDes.setText(mGoodBean.getGoodsDesc());
            mTvPrice.setText(mGoodBean.getHaveUnitPrice());
            SellerUtils.setGoodsImage(mContext,mGoodBean,mImgThumb);
            mTvOriginPrice.setText(mGoodBean.getHaveUnitmOriginPrice());
            // OR-ing in the strike-through flag keeps any paint flags already set on the view.
            mTvOriginPrice.setPaintFlags(mTvOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.btn_close){
            hideWindow();
        }else if(id==R.id.btn_buy){
            // The window is hidden before buy so it is already sliding away when the browser or
            // goods page opens.
            hideWindow();
            buy();
        }
    }

    protected void buy() {
        if(mGoodBean!=null){
            // Type "2" means an external link opened through IntentHelper with the web URL; every
            // other type, including null, goes to the in-app goods page by goods id and anchor id.
            if("2".equals(mGoodBean.getType())){
                //外部链接 浏览器
                IntentHelper.intentGoodsLinks(mContext,mGoodBean.getWebUrl());
            }else{
                RouteUtil.forwardGoodsWeb(mContext, mGoodBean.getId(),mGoodBean.getAnchorId());
            }
        }
    }

    /**
     * Slides the window up from 170dp below its resting place to 0 while fading alpha from 0 to 1,
     * both over 800 ms together.
     */
    protected void showWindow() {
        mWindowUpAnimator = ObjectAnimator.ofFloat(mFlWindow, "translationY",
                DpUtil.dp2px(170), 0);
        mWindowUpAlphaAnimator = ObjectAnimator.ofFloat(mFlWindow, "alpha",
                0, 1);
        mWindowUpAnimatorSet = new AnimatorSet();
        mWindowUpAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is set when the animation starts rather than before it, so the first
                // frame already uses the start translation and alpha.
                mFlWindow.setVisibility(View.VISIBLE);
            }

        });
        mWindowUpAnimatorSet.setDuration(800);
        mWindowUpAnimatorSet.play(mWindowUpAnimator).with(mWindowUpAlphaAnimator);
        mWindowUpAnimatorSet.start();
    }

    /**
     * Reverse of showWindow: moves from 0 down to 170dp and fades from 1 to 0, both over 500 ms.
     */
    protected void hideWindow() {
        mWindowDownAnimator = ObjectAnimator.ofFloat(mFlWindow, "translationY",
                0, DpUtil.dp2px(170));
        mWindowDownAlphaAnimator = ObjectAnimator.ofFloat(mFlWindow, "alpha",
                1, 0);
        mWindowDownAnimatorSet = new AnimatorSet();
        mWindowDownAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled hide still
                // leaves the window GONE.
                mFlWindow.setVisibility(View.GONE);
            }
        });
        mWindowDownAnimatorSet.setDuration(500);
        mWindowDownAnimatorSet.play(mWindowDownAnimator).with(mWindowDownAlphaAnimator);
        mWindowDownAnimatorSet.start();
    }

    @Override
    public void release() {
        super.release();
        // The animators are non-null only once showWindow has run; in that case the show is
        // stopped and a hide animation is started.
        if (mWindowUpAnimatorSet != null && mWindowUpAnimator != null && mWindowUpAlphaAnimator != null) {
            mWindowUpAnimatorSet.cancel();
            hideWindow();
        }

        // Stops any hide animation already running from an earlier close or buy.
        if (mWindowDownAnimatorSet != null && mWindowDownAnimator != null && mWindowDownAlphaAnimator != null) {
            mWindowDownAnimatorSet.cancel();
        }
    }
}

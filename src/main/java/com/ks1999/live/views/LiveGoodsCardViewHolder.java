/*
 * Shows one goods item as a sliding card in a live view and drives its buttons. The first
 * constructor argument supplies a NewGoodsBean, and loadData binds its image, price and name.
 * updateData can swap in another bean later. Buy opens either the item's web link or the in-app
 * goods page, then hides the card. showWindow and hideWindow move the ll_windows panel up or down
 * 170 dp while fading it, and they keep their animators in fields so release can cancel them.
 */
package com.ks1999.live.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.IntentHelper;
import com.ks1999.common.utils.RouteUtil;
import com.ks1999.live.R;

public class LiveGoodsCardViewHolder extends AbsCommonViewHolder {
    private NewGoodsBean mBean;
    ImageView mThumb;
    TextView mTitle;
    TextView mPrice;
    private ViewGroup mLlWindows;
    private ObjectAnimator mWindowUpAnimator;
    private ObjectAnimator mWindowUpAlphaAnimator;
    private ObjectAnimator mWindowDownAnimator;
    private ObjectAnimator mWindowDownAlphaAnimator;
    private AnimatorSet mWindowUpAnimatorSet;
    private AnimatorSet mWindowDownAnimatorSet;
    /**
     * Vertical travel in dp shared by show and hide, so the panel returns to the same offscreen
     * spot it slid in from.
     */
    public static final int WINDOW_SLIDE_DP =  170;

    public LiveGoodsCardViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The first extra argument must be a NewGoodsBean: an empty array throws
        // ArrayIndexOutOfBoundsException and another type throws ClassCastException.
        mBean = (NewGoodsBean)args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_goods_card;
    }

    @Override
    public void init() {
        mThumb =  findViewById(R.id.thumb);
        mTitle =  findViewById(R.id.title);
        mPrice = findViewById(R.id.price);
        mLlWindows = findViewById(R.id.ll_windows);
        // Closing only animates the panel away; it becomes GONE when the slide-down ends.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideWindow();
            }
        });
        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
           // Type "2" opens the bean's web URL; any other type, including null, goes to the in-app
           // goods page keyed by shop and anchor id.
           if ("2".equals(mBean.getType())) {
            // 链接跳转
            IntentHelper.intentGoodsLinks(mContext ,mBean.getWebUrl());
        } else {
             RouteUtil.forwardGoodsWeb(mContext, mBean.getShopId(), mBean.getAnchorId());
        }
        // Runs after either route, so the card is dismissed whichever page was opened.
        hideWindow();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // A null bean leaves the views showing whatever they held before.
        if (mBean != null) {
            SellerUtils.setGoodsImage(mContext, mBean, mThumb);
            mPrice.setText(mBean.getHaveUnitPrice());
            mTitle.setText(mBean.getGoodsName());
        }
    }

    /**
     * Rebinds the existing views to a new bean without recreating the holder.
     */
    public void updateData(NewGoodsBean bean) {
        mBean = bean;
        loadData();
    }

    protected void showWindow(){
        // The panel starts WINDOW_SLIDE_DP (170 dp) below its resting spot, converted to pixels for the
        // screen density.
        mWindowUpAnimator = ObjectAnimator.ofFloat(mLlWindows, "translationY",
               DpUtil.dp2px( WINDOW_SLIDE_DP),
                0);
        mWindowUpAlphaAnimator = ObjectAnimator.ofFloat(mLlWindows, "alpha",
                0.0f, 1.0f);
         // A fresh set on each call, stored in a field so release can cancel it.
         mWindowUpAnimatorSet = new AnimatorSet();

        mWindowUpAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Makes a panel left GONE by hideWindow visible again once the slide-up has begun.
                mLlWindows.setVisibility(View.VISIBLE);
            }
        });
        mWindowUpAnimatorSet.setDuration(500);
        // Slide and fade run together, and the set's 500 ms duration applies to both animators.
        mWindowUpAnimatorSet.play(mWindowUpAnimator).with(mWindowUpAlphaAnimator);
        mWindowUpAnimatorSet.start();
    }

    protected void hideWindow() {
        // Mirror of showWindow: from the resting spot to 170 dp below, with alpha going from 1 to
        // 0.
        mWindowDownAnimator = ObjectAnimator.ofFloat(mLlWindows, "translationY",
                0,
              DpUtil.dp2px( WINDOW_SLIDE_DP));
        mWindowDownAlphaAnimator = ObjectAnimator.ofFloat(mLlWindows, "alpha",
                1.0f, 0.0f);
        mWindowDownAnimatorSet = new AnimatorSet();
        mWindowDownAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to GONE only after the animation ends, so the slide-down stays visible while
                // it runs.
                mLlWindows.setVisibility(View.GONE);
            }
        });
        mWindowDownAnimatorSet.setDuration(500);
        mWindowDownAnimatorSet.play(mWindowDownAnimator).
                with(mWindowDownAlphaAnimator);
        mWindowDownAnimatorSet.start();
    }

    @Override
    public void release() {
        super.release();
        if (mWindowUpAnimatorSet != null
                && mWindowUpAnimator != null
                && mWindowUpAlphaAnimator != null) {
            // Stops any running slide-up before hiding, so two sets don't drive translationY and
            // alpha at once.
            mWindowUpAnimatorSet.cancel();
            hideWindow();
        }
        if (mWindowDownAnimatorSet != null
                && mWindowDownAnimator != null
                && mWindowDownAlphaAnimator != null) {
            mWindowDownAnimatorSet.cancel();
        }
    }
}

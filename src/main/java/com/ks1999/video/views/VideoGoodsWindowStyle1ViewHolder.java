/*
 * Shows a product purchase panel over a video. The panel rises from below and fades in, and a buy
 * button then rises into place. processArguments stores the optional description, and init binds
 * the views and runs goodsStyle1. goodsStyle1 fills in the texts and chains the two animations
 * through listeners. When the button's rise ends, the button is enabled and showWindow is called.
 * Clicking the button hides the window and calls buy. release strips the listeners and cancels
 * both animations.
 */
package com.ks1999.video.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks1999.common.utils.DpUtil;
import com.ks1999.video.R;

/**
 * 视频界面 购买商品浮窗 类型1 从下面动画上来
 */

public class VideoGoodsWindowStyle1ViewHolder extends AbsVideoGoodsWindowViewHolder {

    private LinearLayout mLlGoodsStyle1;
    private TextView mTvGoodsStyle1;
    private TextView mTvGoodsTitle;
    private ObjectAnimator mUpAnimator;
    private ObjectAnimator mBtnUpAnimator;
    private AnimatorSet mUpAnimatorSet;
    private ObjectAnimator mAlphaAnimator;
    private TextView mBtnGoodsStyle1;
    private String mGoodsDesc;

    public VideoGoodsWindowStyle1ViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[1] is required; a missing element throws, and a value that is not a String fails
        // the cast. It is read here, before init() shows it.
        mGoodsDesc = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_goods_style1;
    }

    @Override
    public void init() {
        super.init();
        mLlGoodsStyle1 = findViewById(R.id.ll_goods_style1);
        mTvGoodsStyle1 = findViewById(R.id.tv_goods_style1);
        mTvGoodsTitle = findViewById(R.id.tv_goods_title);
        mBtnGoodsStyle1 = findViewById(R.id.btn_goods_style1);
        goodsStyle1();
    }

    private void goodsStyle1() {
        // Without a goods bean, nothing is shown and no animator is built, so release finds them
        // null and skips them.
        if (mGoodBean == null) {
            return;
        }
        mLlGoodsStyle1.setVisibility(View.VISIBLE);
        mBtnGoodsStyle1.setOnClickListener(this);
        mTvGoodsTitle.setText(mGoodBean.getGoodsName());
        // A non-empty description passed in args wins over the bean's own description, and a null
        // or empty one falls back to the bean.
        mTvGoodsStyle1.setText(TextUtils.isEmpty(mGoodsDesc) ? mGoodBean.getGoodsDesc() : mGoodsDesc);
        // getTextSize already returns pixels, and the sum is then passed to dp2px as dp. For
        // example, sizes 14 and 16 give 14*2+16=44, so the start offset is dp2px(44) below the
        // panel's resting place.
        mUpAnimator = ObjectAnimator.ofFloat(mLlGoodsStyle1, "translationY",
                DpUtil.dp2px((int) (mTvGoodsStyle1.getTextSize() * 2 + mTvGoodsTitle.getTextSize())), 0);
        mAlphaAnimator = ObjectAnimator.ofFloat(mLlGoodsStyle1, "alpha", 0, 1);
        mUpAnimatorSet = new AnimatorSet();
        // The set's duration is applied to each child, so the rise and the fade both take 500 ms.
        mUpAnimatorSet.setDuration(500);
        mBtnUpAnimator = ObjectAnimator.ofFloat(mBtnGoodsStyle1, "translationY", DpUtil.dp2px(36), 0);
        mBtnUpAnimator.setDuration(500);
        // The button stays hidden until its own animator reports start, so it never sits visible
        // in its lowered position.
        mBtnGoodsStyle1.setVisibility(View.GONE);
        mUpAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The set ends before the button has run its own rise, so it stays disabled until
                // mBtnUpAnimator ends and re-enables it; release() drops these listeners before it
                // cancels, so a cancel starts nothing.
                mBtnGoodsStyle1.setEnabled(false);
                mBtnUpAnimator.setStartDelay(1000);
                mBtnUpAnimator.start();
            }
        });
        mBtnUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBtnGoodsStyle1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBtnGoodsStyle1.setEnabled(true);
                showWindow();
            }
        });
        // The rise and the fade start together, and the set's end listener fires after both
        // finish.
        mUpAnimatorSet.play(mUpAnimator).with(mAlphaAnimator);
        mUpAnimatorSet.start();
    }

    @Override
    public void release() {
        super.release();
        // These non-null checks hold only after goodsStyle1 has built the animators.
        if (mUpAnimator != null && mAlphaAnimator != null && mUpAnimatorSet != null) {
            mUpAnimatorSet.removeAllListeners();
            mUpAnimatorSet.cancel();
        }
        if (mBtnUpAnimator != null) {
            mBtnUpAnimator.removeAllListeners();
            mBtnUpAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the buy button hides the window and buys; any other click goes only to the parent
        // handler.
        if (v.getId() == R.id.btn_goods_style1) {
            hideWindow();
            buy();
        }
    }
}

/*
 * ImageView that, when ri_ratio is positive, computes its height from the width it is given and
 * sets that height exactly.
 */
package com.ks1999.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ks1999.common.R;

/**
 * 按宽高比定高的图片：布局属性 ri_ratio = 高 / 宽，不设置（0）时按普通 ImageView 测量
 */
public class RatioImageView extends ImageView {

    private float mRatio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Read once, when the view is constructed. The default 0 keeps ordinary ImageView
        // measuring.
        mRatio = ta.getFloat(R.styleable.RatioImageView_ri_ratio, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is width times ratio, truncated: width 300 with ratio 0.75 gives 225. When
            // the width spec is UNSPECIFIED its size may be 0, and the height is then 0.
            int height = (int) (width * mRatio);
            // The width spec is passed through unchanged, so ImageView still decides the width
            // itself.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

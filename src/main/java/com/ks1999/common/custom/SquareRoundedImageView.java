/*
 * A rounded-corner image view that measures its height from the width constraint and falls back to
 * a 5dp corner radius when none is configured.
 */
package com.ks1999.common.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.ks1999.common.utils.DpUtil;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 正方形圆角图片，高度等于宽度；布局里没给 riv_corner_radius 时圆角为 5dp
 */
public class SquareRoundedImageView extends RoundedImageView {

    public SquareRoundedImageView(Context context) {
        this(context, null);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A radius of zero or below counts as unset, so the 5dp default, converted through
        // DpUtil.dp2px, applies.
        if (getCornerRadius() <= 0) {
            setCornerRadius(DpUtil.dp2px(5));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec doubles as the height spec, as in SquareImageView.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

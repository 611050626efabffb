/*
 * TextView whose top and right compound drawables can be set from code. Each drawable is given
 * bounds first, because setCompoundDrawables uses the bounds as they are. The top icon is sized to
 * mTopWidth by mTopHeight when both are positive, and to its intrinsic size otherwise.
 */
package com.ks1999.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可以在代码里换上方 / 右侧图标的 TextView，上方图标可以指定宽高
 */
public class DrawableTextView extends TextView {

    /**
     * 上方图标的宽高（像素），都为 0 时用图标本身的大小
     */
    private int mTopWidth;
    private int mTopHeight;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies the current top drawable again so the new size takes effect at once; index 1 of
     * getCompoundDrawables is the top slot.
     */
    public void setTopWidthAndHeight(int topWidth, int topHeight) {
        mTopWidth = topWidth;
        mTopHeight = topHeight;
        Drawable top = getCompoundDrawables()[1];
        if (top != null) {
            setTopDrawable(top);
        }
    }

    public void setTopDrawable(Drawable drawable) {
        if (drawable != null) {
            // Both sizes must be positive to override the icon's size; for example, 48 by 0 falls
            // back to the intrinsic size.
            if (mTopWidth > 0 && mTopHeight > 0) {
                drawable.setBounds(0, 0, mTopWidth, mTopHeight);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        // The other three slots are read first so the left, right and bottom icons are kept;
        // passing null clears only the top one.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3]);
    }

    /**
     * null 去掉右侧图标
     */
    public void setRightDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }
}

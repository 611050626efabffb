/*
 * Gives every item the same right and bottom gap and, unless drawing is switched off, fills those
 * gaps with one colour in onDraw, beneath the items. The offsets and the drawing use the same
 * sizes, so the painted bars cover exactly the space that was reserved.
 */
package com.ks1999.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔：每个条目右边留 dividerWidth、下边留 dividerHeight（像素），并用 color 画出来
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private int mDividerWidth;
    private int mDividerHeight;
    private Paint mPaint;
    /**
     * true 时只留间距，不画颜色
     */
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float dividerWidth, float dividerHeight) {
        // Float sizes are truncated, not rounded: 1.8 becomes 1, and 0.5 becomes 0, which leaves
        // that side with no gap.
        mDividerWidth = (int) dividerWidth;
        mDividerHeight = (int) dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the same offsets, including the last row and the last column.
        outRect.set(0, 0, mDividerWidth, mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Nothing is painted when drawing is off or when both sizes are zero or less; the offsets
        // still apply.
        if (mOnlySetItemOffsetsButNoDraw || (mDividerWidth <= 0 && mDividerHeight <= 0)) {
            return;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Edges are measured outside the margins and shifted by the view's translation, so the
            // bars follow items while they are animated.
            int left = child.getLeft() - params.leftMargin + (int) child.getTranslationX();
            int top = child.getTop() - params.topMargin + (int) child.getTranslationY();
            int right = child.getRight() + params.rightMargin + (int) child.getTranslationX();
            int bottom = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
            if (mDividerHeight > 0) {
                // The bottom bar extends to right + mDividerWidth so it also fills the corner
                // below the side bar. For a child 0 to 100 wide with bottom 200, width 2 and
                // height 3, it covers x 0 to 102 and y 200 to 203.
                c.drawRect(left, bottom, right + mDividerWidth, bottom + mDividerHeight, mPaint);
            }
            if (mDividerWidth > 0) {
                c.drawRect(right, top, right + mDividerWidth, bottom, mPaint);
            }
        }
    }
}

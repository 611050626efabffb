/*
 * Replacement for MagicIndicator's WrapPagerIndicator (not served): a filled, round-ended block
 * behind the selected title's text, the set padding wider and taller than the text.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class WrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mVerticalPadding;
    private int mHorizontalPadding;
    private View mTitleView;

    public WrapPagerIndicator(Context context) {
        super(context);
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    public void setVerticalPadding(int verticalPadding) {
        mVerticalPadding = verticalPadding;
        invalidate();
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    /**
     * The block jumps straight to the new title here, whereas the library indicator slides and
     * resizes it between titles as the page scrolls.
     */
    @Override
    public void onPageSelected(int index, View titleView) {
        mTitleView = titleView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleView == null || mTitleView.getWidth() == 0) {
            return;
        }
        float left = mTitleView.getLeft() + mTitleView.getPaddingLeft();
        float right = mTitleView.getRight() - mTitleView.getPaddingRight();
        float centerY = (mTitleView.getTop() + mTitleView.getBottom()) / 2f;
        float halfHeight = mTitleView.getHeight() / 2f;
        if (mTitleView instanceof TextView) {
            Paint.FontMetrics metrics = ((TextView) mTitleView).getPaint().getFontMetrics();
            halfHeight = (metrics.descent - metrics.ascent) / 2f;
        }
        mRect.set(left - mHorizontalPadding, centerY - halfHeight - mVerticalPadding,
                right + mHorizontalPadding, centerY + halfHeight + mVerticalPadding);
        float radius = mRect.height() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}

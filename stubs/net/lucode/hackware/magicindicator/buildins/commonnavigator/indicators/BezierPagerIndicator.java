/*
 * Replacement for MagicIndicator's BezierPagerIndicator (not served): a round dot under the
 * selected title, in the given colours taken in turn by tab index.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class BezierPagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Integer[] mColors = new Integer[0];
    private int mIndex;
    private View mTitleView;

    public BezierPagerIndicator(Context context) {
        super(context);
    }

    public void setColors(Integer... colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    public void onPageSelected(int index, View titleView) {
        mIndex = index;
        mTitleView = titleView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleView == null || mTitleView.getWidth() == 0 || mColors.length == 0) {
            return;
        }
        // This draws one dot with a fixed 3 dp radius, whereas the library draws two circles
        // joined by bezier curves that stretch between titles while paging.
        float radius = 3 * getResources().getDisplayMetrics().density;
        mPaint.setColor(mColors[mIndex % mColors.length]);
        canvas.drawCircle((mTitleView.getLeft() + mTitleView.getRight()) / 2f,
                mTitleView.getBottom() - 2 * radius, radius, mPaint);
    }
}

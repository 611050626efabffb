/*
 * Draws a horizontal progress bar with labelled markers, each placed along the bar at its value in
 * the same units as max and progress. Callers pass a label-to-value map and an optional suffix,
 * and either setter triggers a redraw. onDraw lets the standard bar draw first, then for each
 * entry draws a small dot on the bar's bottom edge and the label plus suffix centred under it,
 * white once progress has reached that point and light grey before.
 */
package com.ks1999.video.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 横向进度条，在各个奖励时间点下面标出时间，如“30秒”“5分钟”
 */
public class TimeProgressBar extends ProgressBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Label to marker value; HashMap order is not fixed, which only changes the order markers are
     * drawn in.
     */
    private Map<String, Integer> mTimeMap = new HashMap<>();
    private String mSuffix = "";

    public TimeProgressBar(Context context) {
        this(context, null);
    }

    public TimeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // 10sp converted to pixels; centred alignment makes each label's x the same as its
        // marker's x.
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param timeMap <标注文字, 秒数>
     */
    public void setTimeMap(HashMap<String, Integer> timeMap) {
        // The map is stored, not copied, so later changes to it show at the next redraw.
        mTimeMap = timeMap;
        invalidate();
    }

    /**
     * 加在每个标注文字后面
     */
    public void setSuffix(String suffix) {
        mSuffix = suffix;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // Guards the division by max in the position formula.
        if (max <= 0) {
            return;
        }
        int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float barBottom = getHeight() - getPaddingBottom();
        for (Map.Entry<String, Integer> e : mTimeMap.entrySet()) {
            // Values above max are clamped to the right end: with bar width 300, left padding 10
            // and max 600, a value of 150 lands at 10+300*150/600=85 and a value of 900 at 310.
            float x = getPaddingLeft() + barWidth * Math.min(e.getValue(), max) / (float) max;
            // 已走过的时间点标成白色，没到的标成灰色
            mPaint.setColor(e.getValue() <= getProgress() ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(x, barBottom, 3 * getResources().getDisplayMetrics().density, mPaint);
            // The baseline sits one descent above the view's bottom, so descenders stay inside the
            // view.
            canvas.drawText(e.getKey() + mSuffix, x, getHeight() - mPaint.descent(), mPaint);
        }
    }
}

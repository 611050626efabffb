/*
 * Draws a ring from two paints of equal width: a full background circle, then a round-capped arc
 * covering the progress share of 360 degrees, starting at the top. setProgress clamps the value,
 * stores it and invalidates so that onDraw repaints.
 */
package com.ks1999.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ks1999.common.R;

/**
 * 圆环进度，setProgress 取 0..100，从顶部顺时针画
 */
public class CircularProgressView extends View {

    private Paint mBackPaint;
    private Paint mProgressPaint;
    private RectF mRect = new RectF();
    private int mProgress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 4dp stroke converted to pixels, so density 3 gives 12px. Both paints share it so that
        // the arc lies exactly on the ring.
        float strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(strokeWidth);
        mBackPaint.setColor(ContextCompat.getColor(context, R.color.view_common_progress_back));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.global));
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke stays inside the padded area and is
        // not cut off at the view's edge.
        float half = mBackPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        if (mProgress > 0) {
            // -90 degrees is twelve o'clock, and the sweep runs clockwise. Progress 25 gives 360 *
            // 25 / 100 = 90 degrees, a quarter ring, and float arithmetic keeps any fraction.
            canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mProgressPaint);
        }
    }
}

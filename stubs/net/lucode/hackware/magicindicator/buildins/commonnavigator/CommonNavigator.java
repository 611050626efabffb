/*
 * Replacement for MagicIndicator's CommonNavigator (not served): a horizontally scrolling row of
 * the adapter's titles with its indicator drawn behind them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContainer;
    private final LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setFillViewport(true);
        mScrollView.setHorizontalScrollBarEnabled(false);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContainer = new FrameLayout(context);
        mScrollView.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator reads the title's bounds when it draws, so it is redrawn after each layout.
        mTitleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (mIndicator != null) {
                    ((View) mIndicator).invalidate();
                }
                scrollToSelected();
            }
        });
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        Context context = getContext();
        mContainer.removeAllViews();
        mTitleContainer.removeAllViews();
        mIndicator = adapter.getIndicator(context);
        if (mIndicator != null) {
            mContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mContainer.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            View title = (View) adapter.getTitleView(context, i);
            // Every title wraps its content here, because this stub has no adjust mode, the
            // setting under which the library navigator gives each title an equal share of the
            // width.
            mTitleContainer.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mSelected = Math.max(0, Math.min(mSelected, mTitleContainer.getChildCount() - 1));
        onPageSelected(mSelected);
    }

    /**
     * Selection jumps straight to the page here, because the stub has no onPageScrolled, the call
     * through which the library navigator moves the titles and indicator between tabs while the
     * pager is dragged.
     */
    public void onPageSelected(int position) {
        int count = mTitleContainer.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        mSelected = position;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i);
            } else {
                title.onDeselected(i);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position, mTitleContainer.getChildAt(position));
        }
        scrollToSelected();
    }

    private void scrollToSelected() {
        View title = mTitleContainer.getChildAt(mSelected);
        if (title != null && mScrollView.getWidth() > 0) {
            mScrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - mScrollView.getWidth() / 2, 0);
        }
    }
}

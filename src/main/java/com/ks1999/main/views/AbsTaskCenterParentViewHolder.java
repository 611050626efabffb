/*
 * Extends the titled pager with a shown flag and a way to jump to a page. loadData loads the
 * current page only after setShowed(true) has been called. setCurrentPage makes sure the target
 * page loads whether or not the pager actually moves.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 任务中心和米逗页面：上面一排标题，下面每个标题一页，页面显示时才加载
 */
public abstract class AbsTaskCenterParentViewHolder extends AbsMainHomeParentViewHolder {

    // 与父类同名：这里的每一页都是 AbsTaskCenterChildViewHolder
    protected AbsTaskCenterChildViewHolder[] mViewHolders;
    private boolean mShowed;

    public AbsTaskCenterParentViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        super.init();
        // Allocated after super.init, so this array is still null while the parent's init runs.
        mViewHolders = new AbsTaskCenterChildViewHolder[getPageCount()];
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }

    /**
     * 切到第 position 页并加载它；已经在这一页时 ViewPager 不回调，直接加载
     */
    public void setCurrentPage(int position) {
        if (mViewPager.getCurrentItem() == position) {
            loadPageData(position);
        } else {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void loadData() {
        if (mShowed) {
            // The current page is loaded only while mShowed is true, so a hidden tab fetches
            // nothing.
            loadPageData(mViewPager.getCurrentItem());
        }
    }
}

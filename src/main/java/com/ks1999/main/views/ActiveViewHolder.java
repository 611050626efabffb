/*
 * Shows a single activity-record page inside the task-center parent. The parent gets one title,
 * one page and the layout from the overrides here. Each page load builds the child holder once,
 * then reloads it.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;

/**
 * 峰峦页面下面的活跃度记录
 */
public class ActiveViewHolder extends AbsTaskCenterParentViewHolder {

    public ActiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected String[] getTitles() {
        return new String[]{WordUtil.getString(R.string.active)};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_midou;
    }

    @Override
    protected int getPageCount() {
        return 1;
    }

    @Override
    protected void loadPageData(int position) {
        // The child holder is created, attached and subscribed to lifecycle events only on the
        // first load of this position; later loads reuse it and only call loadData again.
        if (mViewHolders[position] == null) {
            mViewHolders[position] = new MidouActiveviewHolder(mContext, mViewList.get(position));
            mViewHolders[position].addToParent();
            mViewHolders[position].subscribeActivityLifeCycle();
        }
        mViewHolders[position].loadData();
    }
}

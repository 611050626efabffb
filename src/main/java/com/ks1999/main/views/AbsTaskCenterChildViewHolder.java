/*
 * Adds a one-shot flag so that a page can load its data once and skip later loads.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 任务中心和米逗页面里的一页：第一次显示时才加载数据
 */
public abstract class AbsTaskCenterChildViewHolder extends AbsMainHomeChildViewHolder {

    private boolean mFirstLoadData = true;

    public AbsTaskCenterChildViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * 只有第一次调用返回 true
     */
    protected boolean isFirstLoadData() {
        // Nothing here resets the flag, so a page that needs to reload has to do it without this
        // check.
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }
}

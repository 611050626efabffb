/*
 * Base for bottom-tab pages. It passes both constructors through to AbsViewHolder and adds
 * loadData, an empty hook that subclasses override to fetch their data.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.ks1999.common.views.AbsViewHolder;

/**
 * 主页面底部各个tab的页面
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {
    }
}

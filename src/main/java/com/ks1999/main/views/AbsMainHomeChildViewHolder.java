/*
 * Base for pages inside a home tab. It adds nothing to AbsMainViewHolder, but it gives
 * AbsMainHomeParentViewHolder a type for its array of pages.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 首页tab里的一页
 */
public abstract class AbsMainHomeChildViewHolder extends AbsMainViewHolder {

    public AbsMainHomeChildViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}

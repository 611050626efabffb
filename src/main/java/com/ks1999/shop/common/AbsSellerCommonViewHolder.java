/*
 * Base for a view holder that lives on a pager tab. It gives subclasses a loadData hook (a no-op
 * here), a first-load flag that can be consumed once, and a shown flag the owner can set and read.
 */
package com.ks1999.shop.common;

import android.content.Context;
import android.view.ViewGroup;

import com.ks1999.common.views.AbsViewHolder;

public abstract class AbsSellerCommonViewHolder extends AbsViewHolder {

    protected boolean mFirstLoadData = true;
    private boolean mShowed;

    public AbsSellerCommonViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsSellerCommonViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {

    }

    /**
     * True on the first call only. The call flips mFirstLoadData, so every later call returns
     * false until a subclass resets the field.
     */
    protected boolean isFirstLoadData() {
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }

    public boolean isShowed() {
        return mShowed;
    }

}

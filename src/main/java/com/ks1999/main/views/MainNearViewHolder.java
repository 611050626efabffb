/*
 * Hosts a one-page parent view whose only page, index 0, gets a MainNearNearViewHolder. The child
 * is created lazily in that page's container the first time its data is requested. loadData always
 * targets page 0, and loadPageData builds the child once, caches it in mViewHolders, attaches it
 * and subscribes it to the activity lifecycle, then asks it to load data on every call.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;

/**
 * 附近
 */

public class MainNearViewHolder extends AbsMainHomeParentViewHolder {

    private MainNearNearViewHolder mNearViewHolder;

    public MainNearViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_near;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{WordUtil.getString(R.string.near)};
    }

    @Override
    protected int getPageCount() {
        return 1;
    }

    @Override
    protected void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsMainHomeChildViewHolder vh = mViewHolders[position];
        // A child is built only when its slot is empty and a container exists at this index; a
        // cached child goes straight to loadData.
        if (vh == null && mViewList != null && position < mViewList.size()) {
            FrameLayout flContainer = mViewList.get(position);
            if (flContainer == null) {
                return;
            }
            if (position == 0) {
                mNearViewHolder = new MainNearNearViewHolder(mContext, flContainer);
                vh = mNearViewHolder;
            }
            // Any index other than 0 leaves vh null, so nothing is cached and nothing loads.
            if (vh == null) {
                return;
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            vh.loadData();
        }
    }

    @Override
    public void loadData() {
        loadPageData(0);
    }
}

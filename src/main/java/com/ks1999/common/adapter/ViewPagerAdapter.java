/*
 * Pager adapter over a fixed list of prebuilt FrameLayouts. Each page's view is also the key
 * object that ViewPager keeps track of, so isViewFromObject is a plain identity check.
 */
package com.ks1999.common.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * ViewPager 适配器，每页是一个已经建好的 FrameLayout
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<FrameLayout> mViewList;

    public ViewPagerAdapter(List<FrameLayout> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        // A view that already has a parent is not added again, because adding a view that already
        // has a parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the view but leaves it in the list, so instantiateItem can attach the same
        // instance again later.
        container.removeView((View) object);
    }
}

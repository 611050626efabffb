/*
 * Builds a titled pager. init makes one empty FrameLayout per page and one clickable TextView per
 * title, then links them through a ViewPager. Clicking a title moves the pager, and a page change
 * recolours the titles and calls loadPageData, which subclasses implement to load that page.
 * mViewHolders is only allocated here, so creating the child pages is up to subclasses.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks1999.common.adapter.ViewPagerAdapter;
import com.ks1999.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页tab：上面一排标题，下面每个标题一页，页面显示时才加载
 */
public abstract class AbsMainHomeParentViewHolder extends AbsMainViewHolder {

    protected ViewPager mViewPager;
    protected List<FrameLayout> mViewList;
    /**
     * Sized by getPageCount but left empty; subclasses put their page holders into it.
     */
    protected AbsMainHomeChildViewHolder[] mViewHolders;
    private TextView[] mTitleViews;

    public AbsMainHomeParentViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        // The page count and the title count come from separate methods, so subclasses must keep
        // them equal for each title to have a page.
        int count = getPageCount();
        mViewHolders = new AbsMainHomeChildViewHolder[count];
        mViewList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        LinearLayout titleBar = findViewById(R.id.title_bar);
        String[] titles = getTitles();
        mTitleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tv = new TextView(mContext);
            tv.setText(titles[i]);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            // The padding values are raw pixels, while setTextSize(16) is in sp.
            tv.setPadding(30, 0, 30, 0);
            // The handler reads mViewPager only when clicked, so it can be assigned after this
            // loop.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            titleBar.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTitleViews[i] = tv;
        }
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
                loadPageData(position);
            }
        });
        // onPageSelected is not fired for the starting page, so the first title is highlighted
        // here; init does not load page 0's data.
        selectTitle(0);
    }

    private void selectTitle(int position) {
        for (int i = 0; i < mTitleViews.length; i++) {
            // Every title is recoloured on each change: the selected one gets R.color.global and
            // the rest get R.color.textColor.
            mTitleViews[i].setTextColor(ContextCompat.getColor(mContext, i == position ? R.color.global : R.color.textColor));
        }
    }

    protected abstract String[] getTitles();

    protected abstract int getPageCount();

    protected abstract void loadPageData(int position);
}

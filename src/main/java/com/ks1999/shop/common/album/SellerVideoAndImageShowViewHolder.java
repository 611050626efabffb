/*
 * Shows a swipeable pager of media paths passed as args[0], one page per path, with an "n/total"
 * counter. Each page starts as an empty FrameLayout. The first time a page is shown,
 * loadPageData() builds a video or image child holder inside it, caches that holder by position
 * and subscribes it to the activity lifecycle. Every later selection of the page reuses the cached
 * holder and calls loadData on it again.
 */
package com.ks1999.shop.common.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ks1999.common.adapter.ViewPagerAdapter;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片和视频的显示
 */

public class SellerVideoAndImageShowViewHolder extends AbsSellerCommonViewHolder {
    private ViewPager mViewPager;
    private List<FrameLayout> mViewList;//页面
    /**
     * One slot per page, filled lazily; null means the page has not been shown yet.
     */
    private AbsSellerCommonViewHolder[] mViewHolders;
    private List<String> mMediaList;
    private TextView mTvCurrent;

    public SellerVideoAndImageShowViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        mMediaList = (List<String>) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_video_and_image_show;
    }

    @Override
    public void init() {
        mTvCurrent = findViewById(R.id.tv_current);
        mTvCurrent.setVisibility(View.GONE);
        initViewPager();
    }

    private void initViewPager() {
        if (mMediaList == null) {
            return;
        }
        int pageSize = mMediaList.size();
        if (pageSize <= 0) {
            return;
        }
        mViewList = new ArrayList<>();
        FrameLayout frameLayout;
        for (int i = 0; i < pageSize; i++) {
            frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsSellerCommonViewHolder[pageSize];
        mViewPager = findViewById(R.id.viewPager);
        if (pageSize > 1) {
            // Keeps every page attached so the cached holders' views are never torn down by the
            // pager; with 4 pages the limit is 3.
            mViewPager.setOffscreenPageLimit(pageSize - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                loadPageData(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // onPageSelected does not fire for the starting page, so page 0 is loaded here.
        loadPageData(0);
    }

    private void loadPageData(int position) {
        // Stays null when the media list is null or empty, so nothing is shown then.
        if (mViewHolders == null) {
            return;
        }
        mTvCurrent.setVisibility(View.VISIBLE);
        // For example, position 1 of 3 pages shows "2/3".
        mTvCurrent.setText(StringUtil.contact(String.valueOf(position + 1), "/", String.valueOf(mMediaList.size())));
        AbsSellerCommonViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            String path = mMediaList.get(position);
            // Any path containing ".mp4" anywhere is treated as video; every other path gets the
            // image holder.
            int lastIndex = path.lastIndexOf(".mp4");
            if (lastIndex != -1) {
                vh = new SellerVideoPlayViewHolder(mContext, frameLayout, path);
            } else {
                vh = new SellerImageShowViewHolder(mContext, frameLayout, path);
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            // Subscribing lets the child receive the activity's pause, resume and destroy events,
            // which the video holder uses to stop and restart playback.
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            // Runs on every selection, so returning to a video page starts its playback again.
            vh.loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

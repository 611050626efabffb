/*
 * Shows the seller's orders in seven swipeable tabs: all orders plus six status filters. A
 * MagicIndicator title bar is bound to a ViewPager whose pages start as empty FrameLayouts. The
 * order list for a page is created only the first time that page is selected, and its data reloads
 * on every later selection. The intent extra "seller_order_manage_type" picks the tab that opens
 * first.
 */
package com.ks1999.shop.seller.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.adapter.ViewPagerAdapter;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;
import com.ks1999.shop.seller.views.SellerOrderManageViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 卖家订单管理
 */

public class SellerOrderDetailsActivity extends AbsActivity {

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * mTitles, mViewList and mViewHolders share one index per tab; mTitles is built first and sets
     * the length of the other two.
     */
    private String[] mTitles;
    protected List<FrameLayout> mViewList;
    protected AbsSellerCommonViewHolder[] mViewHolders;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_order_manage;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_order_manager));
        // Order matters: titles must exist before the pager builds its pages and before the
        // navigator counts its tabs.
        initTitles();
        initViewPager();
        CommonNavigator commonNavigator = initMagicIndicator();
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // onPageSelected fires only when the selected page changes, so on the default tab 0
        // nothing would fire; that tab is loaded directly, while other tabs load through the
        // listener when setCurrentItem runs.
        int pos = getIntent().getIntExtra("seller_order_manage_type", 0);
        if (pos == 0) {
            loadPageData(pos);
        } else {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(pos);
            }
        }
    }

    /**
     * Builds one bold 15sp title per entry in mTitles, whose color changes between gray1 and
     * textColor as it is selected, with a Bezier indicator in the global color. Tapping a title
     * moves the pager to that tab.
     */
    private CommonNavigator initMagicIndicator() {
        mIndicator = findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray1));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColor));
                colorTransitionPagerTitleView.setText(mTitles[index]);
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(mContext, R.color.global));
                return indicator;
            }
        });
        return commonNavigator;
    }

    /**
     * Creates one empty full-size FrameLayout per title and an array of holders that starts all
     * null, to be filled lazily by loadPageData.
     */
    private void initViewPager() {
        mViewList = new ArrayList<>();
        int len = mTitles.length;
        for (int i = 0; i < len; i++) {
            FrameLayout view = new FrameLayout(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(view);
        }
        mViewHolders = new AbsSellerCommonViewHolder[len];
        mViewPager = findViewById(R.id.viewPager);
        // With seven tabs the limit is 6, so every page stays attached once created and switching
        // tabs does not rebuild the lists.
        if (len > 1) {
            mViewPager.setOffscreenPageLimit(len - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page selection runs loadPageData, which creates the page on first visit and
                // reloads its data on every visit.
                loadPageData(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initTitles() {
        mTitles = new String[]{
                WordUtil.getString(R.string.sell_order_label_all),
                WordUtil.getString(R.string.sell_order_label_4),
                WordUtil.getString(R.string.sell_order_label_5),
                WordUtil.getString(R.string.sell_order_label_6),
                WordUtil.getString(R.string.sell_order_label_7),
                WordUtil.getString(R.string.sell_order_label_8),
                WordUtil.getString(R.string.sell_order_label_9)
        };
    }

    /**
     * Returns quietly once onDestroy has nulled the arrays, or when the index has no container.
     */
    private void loadPageData(final int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsSellerCommonViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout container = mViewList.get(position);
            if (container == null) {
                return;
            }
            // The first tab shows all orders; the others filter by status index (position - 1)
            String type = "";
            if (position != 0) {
                // Example: position 3 gives type "2", and the last tab, position 6, gives type
                // "5".
                type = (position - 1) + "";
            }
            // The new holder fills its container, is stored so it is built only once, and
            // subscribes to the activity lifecycle.
            vh = new SellerOrderManageViewHolder(mContext, container, type);
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            vh.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the shared references after the base teardown; loadPageData checks for these nulls
        // and returns, so a late page callback cannot use them.
        mViewPager = null;
        mIndicator = null;
        mViewHolders = null;
        mViewList = null;
        mTitles = null;
    }
}

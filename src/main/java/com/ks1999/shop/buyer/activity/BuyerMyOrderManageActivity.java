/*
 * Shows the buyer's orders as six tabs: a ViewPager of empty FrameLayouts driven by a
 * MagicIndicator title bar. Each tab's order list holder is created only when that tab is first
 * shown, then reloaded on every later selection. main has to build the titles first, because the
 * pager's page count and the navigator's tab count both come from mTitles. After setup the
 * activity listens on EventBus for refresh events and routes each one to the matching tab's
 * holder, and it unregisters in onDestroy.
 */
package com.ks1999.shop.buyer.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.adapter.ViewPagerAdapter;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;
import com.ks1999.shop.seller.event.SellerRefreshOrderListEvent;
import com.ks1999.shop.seller.views.SellerOrderManageViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyerMyOrderManageActivity extends AbsActivity {

    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    /**
     * One slot per tab. Each slot stays null until loadPageData first builds that tab's holder.
     */
    protected AbsSellerCommonViewHolder[] mViewHolders;//6个
    /**
     * One container per tab. The pager adapter shows these, and a tab's holder puts its view
     * inside the matching one.
     */
    protected List<FrameLayout> mViewList;//6个
    /**
     * The length of this array sets the number of pages and tabs.
     */
    private String[] mTitles;//6个

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyer_my_order_manage;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.buyer_order_label_my));
        initTitles();
        initViewPager();
        CommonNavigator commonNavigator = initMagicIndicator();
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // Starting tab, taken from the launching intent, default 0.
        int position = getIntent().getIntExtra("seller_order_manage_type", 0);
        // On a new pager, selecting item 0 (already current) does not fire onPageSelected, so tab
        // 0 is loaded directly. Any other index goes through setCurrentItem, and the page listener
        // loads it.
        if (position == 0) {
            loadPageData(position);
        } else {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        }
        // Registered last, so a refresh event can only arrive after the holders array exists.
        EventBus.getDefault().register(this);
    }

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
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray1));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.white));
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                // A tap only moves the pager. The loading itself happens in onPageSelected.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A filled highlight in the store colour with 2dp vertical and 6dp horizontal
                // padding around the selected title.
                WrapPagerIndicator indicator = new WrapPagerIndicator(mContext);
                indicator.setFillColor(ContextCompat.getColor(mContext, R.color.store_main_color));
                indicator.setVerticalPadding(DpUtil.dp2px(2));
                indicator.setHorizontalPadding(DpUtil.dp2px(6));
                return indicator;
            }
        });
        return commonNavigator;
    }

    private void initViewPager() {
        mViewList = new ArrayList<>();
        int length = mTitles.length;//6
        for (int i = 0; i < length; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsSellerCommonViewHolder[length];
        mViewPager = findViewById(R.id.viewPager);
        // A limit of length - 1 (5 for six tabs) keeps every page instantiated, so holders already
        // placed in their FrameLayouts stay on screen when the user swipes away.
        if (length > 1) {
            mViewPager.setOffscreenPageLimit(length - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every selection, including a return to an already built tab, so that tab
                // reloads its data each time.
                loadPageData(position);
            }
        });
    }

    private void initTitles() {
        mTitles = new String[]{
                WordUtil.getString(R.string.buyer_order_label_all),
                WordUtil.getString(R.string.buyer_order_label_01),
                WordUtil.getString(R.string.buyer_order_label_02),
                WordUtil.getString(R.string.buyer_order_label_03),
                WordUtil.getString(R.string.buyer_order_label_04),
                WordUtil.getString(R.string.buyer_order_label_05)
        };
    }


    /**
     * Builds the holder for a tab the first time it is shown and caches it in mViewHolders. Every
     * call, first or not, ends in loadData. It returns quietly after onDestroy has nulled the
     * arrays.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsSellerCommonViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            // tab 0 shows all orders; other tabs map to status position - 1
            String orderType = "";
            // Example: position 3 gives "" + 2 = "2". Position 0 keeps the empty string.
            if (position != 0) {
                orderType = orderType + (position - 1);
            }
            vh = new SellerOrderManageViewHolder(mContext, frameLayout, orderType);
            // Cached before attaching, so later selections reuse this holder instead of making a
            // new one.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        vh.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to this destroyed activity. Nulling
        // mViewHolders also makes the event handler below return early.
        EventBus.getDefault().unregister(this);
        mViewPager = null;
        mIndicator = null;
        mViewHolders = null;
        mViewList = null;
        mTitles = null;
    }

    /**
     * 刷新订单列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onSellerRefreshOrderListEvent(SellerRefreshOrderListEvent e) {
        // The event carries an order status string that maps back to a tab. Empty means tab 0
        // ("all"), and "2" means tab 3, the inverse of the mapping in loadPageData.
        String type = e.getTabPosition();
        if (mViewHolders == null) {
            return;
        }
        int position = 0;
        if (!TextUtils.isEmpty(type)) {
            position = Integer.parseInt(type) + 1;
        }
        // The cast holds because loadPageData creates only SellerOrderManageViewHolder instances.
        SellerOrderManageViewHolder vh = (SellerOrderManageViewHolder) mViewHolders[position];
        // A tab that was never opened has no holder and is skipped. It loads fresh data on its
        // first selection.
        if (vh != null) {
            vh.refreshData(type);
        }


    }
}

/*
 * Shows a seller's goods split into status tabs, one ViewPager page per tab under a MagicIndicator
 * title strip. main reads the shop_type extra to choose one tab or six. It then builds an empty
 * FrameLayout for every tab and fills pages lazily. loadPageData creates a tab's view holder the
 * first time that page is shown, caches it in mViewHolders, and calls loadData on every selection.
 * An EventBus refresh event names a tab position and asks that tab's cached holder to refresh.
 * initTitles must run before initViewPager and initMagicIndicator, because both size themselves
 * from mTitles.
 */
package com.ks1999.shop.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.adapter.ViewPagerAdapter;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerGoodsManageViewHolder;
import com.ks1999.shop.seller.event.SellerRefreshGoodsListEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.shop.seller.views.SellerGoodsManageDaiMaiViewHolder;
import com.ks1999.shop.seller.views.SellerGoodsManageShenHeRefuseViewHolder;
import com.ks1999.shop.seller.views.SellerGoodsManageShenHeSuccessViewHolder;
import com.ks1999.shop.seller.views.SellerGoodsManageShenHeViewHolder;
import com.ks1999.shop.seller.views.SellerGoodsManageYiXiaJiaViewHolder;
import com.ks1999.shop.seller.views.SellerGoodsManageZaiShouViewHolder;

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

/**
 * 卖家商品管理
 */

public class SellerGoodsManageActivity extends AbsActivity  {

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Tab labels; the length of this array sets the page count, the indicator count and the size
     * of mViewHolders.
     */
    private String[] mTitles;
    /**
     * True when shop_type is 1, which switches the screen to a single consignment tab.
     */
    private boolean mIsPlatformShop;
    /**
     * One full-size container per tab, used as the parent into which that tab's holder adds its
     * view.
     */
    protected List<FrameLayout> mViewList;
    /**
     * Holders indexed by tab position; an entry stays null until its tab is first loaded.
     */
    protected AbsSellerGoodsManageViewHolder[] mViewHolders;


    /**
     * The shopType value travels as the "shop_type" extra and is read in main; 1 selects the
     * single-tab layout.
     */
    public static void forward(Context context, int shopType) {
        Intent intent = new Intent(context, SellerGoodsManageActivity.class);
        intent.putExtra("shop_type", shopType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_goods_manage;
    }


    @Override
    protected void main() {
        // A missing extra defaults to 1, so the single-tab layout is used.
        mIsPlatformShop = getIntent().getIntExtra("shop_type", 1) == 1;
        setTitle(WordUtil.getString(R.string.sell_shop_manager));
        // Titles come first because initViewPager and the navigator adapter both read
        // mTitles.length.
        initTitles();
        initViewPager();
        CommonNavigator commonNavigator = initMagicIndicator();
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // The first page is loaded explicitly, since setting the adapter shows page 0 without
        // calling onPageSelected.
        loadPageData(0);
        EventBus.getDefault().register(this);
    }


    /**
     * 初始化指示器
     */
    private CommonNavigator initMagicIndicator() {
        mIndicator = findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count matches the page count, so each page gets one title.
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
                // Tapping a title moves the pager, and the pager's page listener then loads that
                // page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onDestroy nulls mViewPager, so a late click does nothing instead of
                        // failing.
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The selected title gets a filled background, padded 2dp vertically and 6dp
                // horizontally.
                WrapPagerIndicator indicator = new WrapPagerIndicator(mContext);
                indicator.setFillColor(ContextCompat.getColor(mContext, R.color.global));
                indicator.setVerticalPadding(DpUtil.dp2px(2));
                indicator.setHorizontalPadding(DpUtil.dp2px(6));
                return indicator;
            }
        });
        return commonNavigator;
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mViewList = new ArrayList<>();
        int length = mTitles.length;
        for (int i = 0; i < length; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsSellerGoodsManageViewHolder[length];
        mViewPager = findViewById(R.id.viewPager);
        // With six tabs the limit is 5, so every created page stays attached and a holder's view
        // is not torn down when the user moves away.
        if (length > 1) {
            mViewPager.setOffscreenPageLimit(length - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection calls loadData again, not only the first visit to a page.
                loadPageData(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initTitles() {
        // A platform shop gets one tab; the others get six, in the order loadPageData maps to
        // holder types.
        if (mIsPlatformShop) {//平台代卖商家
            mTitles = new String[]{
                    WordUtil.getString(R.string.sell_dai_mai)
            };
        } else {//个人商家、品牌商家
            mTitles = new String[]{
                    WordUtil.getString(R.string.sell_zai_shou),
                    WordUtil.getString(R.string.sell_dai_mai),
                    WordUtil.getString(R.string.sell_shen_he),
                    WordUtil.getString(R.string.sell_shen_he_success),
                    WordUtil.getString(R.string.sell_shen_he_refuse),
                    WordUtil.getString(R.string.sell_yi_xia_jia)
            };
        }
    }


    /**
     * Creates the holder for a position on first use, attaches it, and then loads its data; later
     * calls only reload. It returns early after onDestroy has cleared the arrays.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsSellerGoodsManageViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            // The platform layout's only tab passes "1", the same key the consignment tab receives
            // at position 1 in the six-tab layout.
            if (mIsPlatformShop) {//平台代卖商家
                vh = new SellerGoodsManageDaiMaiViewHolder(mContext, frameLayout, "1");
            } else {
                // In the six-tab layout each holder receives its own position as a string; for
                // example, tab 3 gets "3".
                if (position == 0) {
                    vh = new SellerGoodsManageZaiShouViewHolder(mContext, frameLayout, position + "");
                } else if (position == 1) {
                    vh = new SellerGoodsManageDaiMaiViewHolder(mContext, frameLayout, position + "");
                } else if (position == 2) {
                    vh = new SellerGoodsManageShenHeViewHolder(mContext, frameLayout, position + "");
                } else if (position == 3) {
                    vh = new SellerGoodsManageShenHeSuccessViewHolder(mContext, frameLayout, position + "");
                } else if (position == 4) {
                    vh = new SellerGoodsManageShenHeRefuseViewHolder(mContext, frameLayout, position + "");
                } else if (position == 5) {
                    vh = new SellerGoodsManageYiXiaJiaViewHolder(mContext, frameLayout, position + "");
                }
            }
            // Positions above 5 match no holder, so nothing is cached or loaded.
            if (vh == null) {
                return;
            }
            mViewHolders[position] = vh;
            // The view is attached and tied to the activity lifecycle before its first loadData
            // call.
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
        EventBus.getDefault().unregister(this);
        // With these fields null, loadPageData and the refresh handler return early after the
        // screen is gone.
        mViewPager = null;
        mIndicator = null;
        mViewHolders = null;
        mViewList = null;
        mTitles = null;
        // Cancels requests sent under this tag.
        SellerHttpUtil.cancel("anchor.socketurl");
    }

    /**
     * Refreshes only a tab whose holder already exists; positions past the end of the array, or
     * tabs never opened, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onSellerRefreshGoodsListEvent(SellerRefreshGoodsListEvent e) {
        int tabPosition = e.getTabPosition();
        if (mViewHolders == null || mViewHolders.length <= tabPosition) {
            return;
        }
        AbsSellerGoodsManageViewHolder vh = mViewHolders[tabPosition];
        if (vh != null) {
            vh.refreshData();
        }
    }
}

/*
 * Shows a seller's orders split into seven status tabs, each a ViewPager page with a
 * MagicIndicator title strip bound to it. Each page's SellerOrderManageViewHolder is created
 * lazily the first time its tab is loaded and then reused. A title switcher chooses the order type
 * (platform goods or in goods) and pushes it to every holder built so far; holders built later
 * read it from mOrderType. SellerRefreshOrderListEvent posts arriving on the main thread are
 * routed to the matching tab's holder. main() must find the title view before initTitles(), and
 * initTitles() must run before initViewPager(), which sizes the pages from mTitles.
 */
package com.ks1999.shop.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.adapter.ViewPagerAdapter;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.event.SellerRefreshOrderListEvent;
import com.ks1999.shop.seller.views.SellerOrderManageViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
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

public class SellerOrderManageActivity extends AbsActivity { 
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    /**
     * One slot per tab, in the same order as mTitles; a slot stays null until that tab is first
     * loaded.
     */
    protected SellerOrderManageViewHolder[] mViewHolders;
    /**
     * Empty containers, one per tab, that the pager shows and the lazily created holders attach
     * to.
     */
    protected List<FrameLayout> mViewList;
    private String[] mTitles;
    private DrawableTextView mTitleView;
    private View.OnClickListener mTitleChanged;
    /**
     * True while the type popup is closed; it blocks a second popup and is set back to true when
     * the popup is dismissed.
     */
    private boolean mIsCollapsed = true;
    /**
     * Current order type: 0 for platform goods, 1 for in goods, matching the indexes of
     * mTypesList; it is passed to every holder and to the search screen.
     */
    private int mOrderType=1;
    private boolean mIsPlatformShop;
    /**
     * Switcher labels, built only for non-platform shops: index 0 is platform goods, index 1 is in
     * goods.
     */
    private List<String> mTypesList;

    /**
     * position is the tab index to open first (0 is "all"); shopType 1 marks a platform shop,
     * which gets no type switcher.
     */
    public static void forward(Context context,int position, int shopType) {
        Intent intent = new Intent(context, SellerOrderManageActivity.class);
        intent.putExtra("seller_order_manage_type",position);
        intent.putExtra("shop_type", shopType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_order_manage;
    }

    @Override
    protected void main() {
        // A missing "shop_type" extra defaults to 1, so the screen then behaves as a platform shop
        // with no type switcher.
        int position = getIntent().getIntExtra("seller_order_manage_type",0);
        int shopType = getIntent().getIntExtra("shop_type", 1);
        mIsPlatformShop = (shopType == 1);
        mTitleView = findViewById(R.id.titleView);
        initTitles();
        initViewPager();
        CommonNavigator commonNavigator = initMagicIndicator();
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // The pager already sits on page 0, so setCurrentItem(0) would not fire onPageSelected;
        // tab 0 is loaded directly, while other tabs are loaded by the page listener when the jump
        // happens.
        if (position == 0) {
            loadPageData(position);
        } else {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        }
        // Registration comes after the holder array exists, so refresh events always find
        // mViewHolders set up.
        EventBus.getDefault().register(this);
    }

    /**
     * Holders that don't exist yet are skipped; they read mOrderType when loadPageData creates
     * them.
     */
    private void updateViewHolderOrderType() {
        for (SellerOrderManageViewHolder vh : mViewHolders) {
            if (vh != null) {
                vh.setOrderType(mOrderType, true);
            }
        }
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
                // This title view blends between the gray normal color and the white selected
                // color as the pager scrolls.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray1));
                titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.white));
                titleView.setText(mTitles[index]);
                titleView.setTextSize(14);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a filled pill behind the selected title, padded 2dp vertically and 6dp
                // horizontally around the text.
                WrapPagerIndicator indicator = new WrapPagerIndicator(mContext);
                indicator.setFillColor(ContextCompat.getColor(mContext, R.color.global));
                indicator.setVerticalPadding(DpUtil.dp2px(2));
                indicator.setHorizontalPadding(DpUtil.dp2px(6));
                return indicator;
            }
        });
        return commonNavigator;
    }


    private void initViewPager() {
        mViewList = new ArrayList<>();
        int length = mTitles.length;
        FrameLayout frameLayout;
        for (int i = 0; i < length; i++) {
            frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new SellerOrderManageViewHolder[length];
        mViewPager = findViewById(R.id.viewPager);
        // With seven tabs the limit is 6, so every page stays attached and its holder's views are
        // kept when the user swipes away.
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
                // Each selection, including a return to a tab seen before, goes through
                // loadPageData, which builds the holder if needed and then calls loadData on it.
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initTitles() {
        mTitleChanged = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon switches to the expanded arrow while the popup is open and back to the
                // collapsed arrow in onDismiss.
                if (mIsCollapsed && mViewHolders != null) {
                    mIsCollapsed = false;
                    mTitleView.setRightDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_expand));
                    DialogUitl.chooseTypePopupWindow(mContext, mTitleView, mTypesList, new DialogUitl.OnChooseTypePopCallback() {
                        @Override
                        public void onChooseClick(View view, int i) {
                            // The popup index is used directly as the order type, so picking row 1
                            // ("in goods") sets mOrderType to 1 and shows that label in the title.
                            mOrderType = i;
                            mTitleView.setText(mTypesList.get(i));
                            updateViewHolderOrderType();
                        }
                    }, new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mTitleView.setRightDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_collapsed));
                                mIsCollapsed = true;
                        }
                    });
                }
            }
        };
        // A platform shop gets a fixed type 0, no arrow and no click listener, so its title can't
        // open the popup.
        if (mIsPlatformShop) {
            mOrderType = 0;
            mTitleView.setRightDrawable(null);
            mTitleView.setText(WordUtil.getString(R.string.sell_platform_goods));
        }else {
            mOrderType = 1;
            mTypesList = Arrays.asList(new String[]{WordUtil.getString(R.string.sell_platform_goods),
                    WordUtil.getString(R.string.sell_in_goods)
            });
            mTitleView.setText(WordUtil.getString(R.string.sell_in_goods));
            mTitleView.setOnClickListener(mTitleChanged);
        }
        // Tab 0 holds all orders; tabs 1 to 6 are the status tabs, and this order also fixes the
        // holder keys built in loadPageData.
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
     * Builds the holder for a tab on first use, then asks it to load. Tab 0 gets the key "" and
     * tab n gets n-1: tab 3 gives key "2". The event handler below reverses this mapping.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        SellerOrderManageViewHolder vh = mViewHolders[position];
        if (vh == null) {
            // Creation is skipped if the container list is gone or the index is past its end; no
            // holder is stored and nothing loads.
            if (mViewList != null && position < mViewList.size()) {
                FrameLayout flContainer = mViewList.get(position);
                if (flContainer == null) {
                    return;
                }
                String key = "";
                if (position != 0) {
                    key += (position-1);
                }
                vh = new SellerOrderManageViewHolder(mContext, flContainer,key);
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
                // New holders start with whatever type the switcher currently shows.
                vh.setOrderType(mOrderType, true);
                mViewHolders[position] = vh;
            }
        }
        if (vh != null) {
            vh.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // References are dropped after unregistering, so later code that checks mViewHolders or
        // mViewPager for null finds it null.
        mViewPager = null;
        mIndicator = null;
        mViewHolders = null;
        mViewList = null;
        mTitles = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onSellerRefreshOrderListEvent(SellerRefreshOrderListEvent sellerRefreshOrderListEvent) {
        String tabPosition = sellerRefreshOrderListEvent.getTabPosition();
        if (mViewHolders != null) {
            int position = TextUtils.isEmpty(tabPosition) ? 0 : Integer.parseInt(tabPosition) + 1;
            SellerOrderManageViewHolder vh = mViewHolders[position];
            if (vh != null) {
                vh.refreshData(tabPosition);
            }
        }
    }
    /**
     * Opens the order search screen, filtered to the order type chosen here.
     */
    public void onSearchOrder(View view){
        SellerSearchOrderActivity.forward(mContext,mOrderType);
    }
}

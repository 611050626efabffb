/*
 * Builds the seller's shop-window home: a header with the shop's name, avatar and ratings, above a
 * tabbed ViewPager whose tab titles come from a string array resource. main reads the titles
 * first, because both the pager and the indicator size themselves from mTitles, then binds the
 * indicator to the pager. loadPageData creates page content lazily, building a view holder the
 * first time a tab is shown and asking it to load data on every selection. A separate shop-info
 * request fills the header.
 */
package com.ks1999.shop.seller.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.adapter.ViewPagerAdapter;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;
import com.ks1999.shop.seller.bean.SellerHomeBean;
import com.ks1999.shop.seller.bean.SellerShopBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.shop.seller.views.SellerGoodsPlatformViewHolder;
import com.ks1999.shop.seller.views.SellerMyGoodsViewHolder;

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

/**
 * 卖家橱窗首页
 */

public class SellerShopHomeActivity extends AbsActivity {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvNum;
    private TextView mTvShopSart;
    private TextView mTvServeSartr;
    private TextView mTvWuliuSart;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * One empty FrameLayout per tab, used as the parent that each page's view holder attaches to.
     */
    protected List<FrameLayout> mViewList;
    /**
     * Same length as mTitles; a slot stays null until its tab is first shown.
     */
    protected AbsSellerCommonViewHolder[] mViewHolders;
    private String[] mTitles;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_home;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.window_shop));
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvNum = findViewById(R.id.tv_num);
        mTvShopSart = findViewById(R.id.tv_shop_sart);
        mTvServeSartr = findViewById(R.id.tv_serve_sartr);
        mTvWuliuSart = findViewById(R.id.tv_wuliu_sart);
        initTabTitles();
        initViewPager();
        // initMagicIndicator also looks up mIndicator, which the next line needs.
        CommonNavigator commonNavigator = initMagicIndicator();
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // The first page is loaded explicitly, since the pager does not report its initial page
        // through onPageSelected.
        loadPageData(0);
        getShopInfo();
    }

    private CommonNavigator initMagicIndicator() {
        mIndicator = findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows the title array, matching the number of pages created in
                // initViewPager.
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray1));
                commonPagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.white));
                commonPagerTitleView.setText(mTitles[index]);
                commonPagerTitleView.setTextSize(14);
                commonPagerTitleView.getPaint().setFakeBoldText(true);
                // Tapping a title switches the pager to that tab; the pager then reports the
                // selection, which loads that tab's page.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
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
        mViewHolders = new AbsSellerCommonViewHolder[length];
        mViewPager = findViewById(R.id.viewPager);
        // A limit of length - 1 keeps every built page alive off screen, e.g. 2 tabs give a limit
        // of 1. With a single tab, the pager's default limit is left in place.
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
                // Each selection, including a return to an already built tab, calls loadPageData
                // and so reloads that page.
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabTitles() {
        mTitles = WordUtil.getStringArray(R.array.sell_shop_home_tabs);
    }

    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        // Position 0 gets the seller's own goods and position 1 the platform goods, both for the
        // current user's uid. Any higher position gets no holder and shows nothing.
        AbsSellerCommonViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            if (position == 0) {
                vh = new SellerMyGoodsViewHolder(mContext, frameLayout, CommonAppConfig.getInstance().getUid());
            } else if (position == 1) {
                vh = new SellerGoodsPlatformViewHolder(mContext, frameLayout, CommonAppConfig.getInstance().getUid());
            }
            if (vh == null) {
                return;
            }
            // Stored before attaching so later selections reuse it. addToParent places it in the
            // tab's FrameLayout, and the lifecycle subscription ties it to this activity.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        // Runs for new and reused holders alike.
        vh.loadData();
    }

    /**
     * 刚进入页面请求数据
     */
    private void getShopInfo() {
        SellerHttpUtil.getShopInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only code 0 with a parseable first element fills the header; other codes
                    // show the code and message joined.
                    SellerHomeBean bean = JsonUtil.getJsonToBean(info[0], SellerHomeBean.class);
                    if (bean != null) {
                        initData(bean);
                    }
                } else {
                    ToastUtil.show(code + msg);
                }
            }
        });
    }

    private void initData(SellerHomeBean bean) {
        SellerShopBean shopBean = bean.getShop();
        if (shopBean != null) {
            // The shop name is formatted into a string resource, and the count and the three
            // ratings fall back to "0.0" when empty.
            mTvName.setText(WordUtil.getString(R.string.goods_tip_40, shopBean.getName()));
            mTvNum.setText(changedVal0(shopBean.getNum()));
            mTvShopSart.setText(changedVal0(shopBean.getShop_sart()));
            mTvServeSartr.setText(changedVal0(shopBean.getServe_sartr()));
            mTvWuliuSart.setText(changedVal0(shopBean.getWuliu_sart()));
            ImgLoader.display(mContext, shopBean.getImage(), mIvAvatar);
        }
    }

    /**
     * 有些字段返回的是空，要提示默认为0
     */
    private String changedVal0(String value) {
        // Both null and "" give "0.0", e.g. a missing rating shows "0.0" while "4.8" passes
        // through unchanged.
        return TextUtils.isEmpty(value) ? "0.0" : value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under this tag when the activity is destroyed.
        SellerHttpUtil.cancel("Anchor.anchor_info");

    }
}

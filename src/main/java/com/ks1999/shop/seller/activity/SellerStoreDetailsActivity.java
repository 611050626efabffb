/*
 * Shows a store page for the uid passed in the intent: a header with name, count and three ratings
 * from getShopInfo, and a ViewPager of goods tabs linked to a MagicIndicator. Shop type 1 gives a
 * single platform-goods tab; otherwise tab titles come from a string array, and pages 0 and 1 get
 * a my-goods holder and a platform-goods holder. The steps in main run in a fixed order because
 * the pager and the navigator both take their size from mTitles. Page holders are built lazily on
 * first selection and cached in mViewHolders, and each selection reloads that page's data.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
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

@Route(path = "/shop/SellerStoreDetailsActivity")
public class SellerStoreDetailsActivity extends AbsActivity {

    private String[] mTitles;
    private boolean mIsPlatformShop;
    private String mToUid;
    private TextView mTvName;
    private TextView mTvNum;
    private TextView mTvServeSartr;
    private TextView mTvShopSart;
    private TextView mTvWuliuSart;
    private ImageView mIvAvatar;
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    /**
     * One FrameLayout per tab, in the same order as mTitles; each page's holder attaches its view
     * into the container at its index.
     */
    protected List<FrameLayout> mViewList;
    /**
     * Holders indexed by page position; an entry stays null until that page is first selected and
     * a holder type matches it.
     */
    protected AbsSellerCommonViewHolder[] mViewHolders;
    /**
     * A shopType of 1 opens the platform-shop variant with one tab; any other value gives the
     * regular tabs.
     */
    public static void forward(Context context, String toUid, int shopType) {
        Intent intent = new Intent(context, SellerStoreDetailsActivity.class);
        intent.putExtra("toUid", toUid);
        intent.putExtra("shop_type", shopType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_store_details;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.window_shop));
        mToUid = getIntent().getStringExtra("toUid");
        // A missing extra defaults to 0, so the regular shop layout is used.
        mIsPlatformShop = getIntent().getIntExtra("shop_type", 0) == 1;
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvNum = findViewById(R.id.tv_num);
        mTvShopSart = findViewById(R.id.tv_shop_sart);
        mTvServeSartr = findViewById(R.id.tv_serve_sartr);
        mTvWuliuSart = findViewById(R.id.tv_wuliu_sart);
        initTabTitles();
        initViewPager();
        CommonNavigator commonNavigator = initMagicIndicator();
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // Loads the first page at startup; later pages are loaded from onPageSelected.
        loadPageData(0);
        getShopInfo();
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
                // ColorTransitionPagerTitleView blends between the normal gray and the selected
                // white as the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray1));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.white));
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching the page from a title tap also goes through onPageSelected, so
                        // the tapped page is loaded there.
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // WrapPagerIndicator draws a filled shape around the selected title, padded 2dp
                // top and bottom and 6dp left and right.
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
        int pageSize = mTitles.length;
        for (int i = 0; i < pageSize; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsSellerCommonViewHolder[pageSize];
        mViewPager = findViewById(R.id.viewPager);
        if (pageSize > 1) {
            // A limit of pageSize - 1 keeps every page within the offscreen range, e.g. 2 tabs
            // give a limit of 1, so holders' views stay attached while the user swipes between
            // tabs.
            mViewPager.setOffscreenPageLimit(pageSize - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every selection, so returning to a tab calls loadData again on its
                // cached holder.
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabTitles() {
        if (mIsPlatformShop) {
            mTitles = new String[]{WordUtil.getString(R.string.sell_platform_goods)};
        } else {
            // The tab count equals the length of this array.
            mTitles = WordUtil.getStringArray(R.array.sell_shop_home_tabs);
        }
    }

    /**
     * Takes the cached holder for the position, or builds one for that container, attaches it,
     * ties it to the activity lifecycle and caches it, then calls loadData. A regular-shop
     * position above 1 matches no holder type and loads nothing.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsSellerCommonViewHolder vh = mViewHolders[position];
        if (vh == null) {
            // Positions beyond the container list skip creation and fall through with vh null, so
            // nothing is loaded.
            if (!(mViewList == null || position >= mViewList.size())) {
                FrameLayout container = mViewList.get(position);
                if (container == null) {
                    return;
                }
                if (mIsPlatformShop) {
                    vh = new SellerGoodsPlatformViewHolder(mContext, container, mToUid);
                } else {
                    if (position == 0) {
                        vh = new SellerMyGoodsViewHolder(mContext, container, mToUid);
                    } else if (position == 1) {
                        vh = new SellerGoodsPlatformViewHolder(mContext, container, mToUid);
                    }
                }
                // With no holder created nothing is cached, so a later selection of this position
                // tries again.
                if (vh == null) {
                    return;
                }
                mViewHolders[position] = vh;
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
            }

        }
        if (vh != null) {
            vh.loadData();
        }
    }

    private void getShopInfo() {
        SellerHttpUtil.getShopInfo(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The whole first info element is parsed as SellerHomeBean; only its shop part
                    // feeds the header.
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
        SellerShopBean shop = bean.getShop();
        if (shop != null) {
            // The shop name is inserted into the goods_tip_40 format string.
            mTvName.setText(WordUtil.getString(R.string.goods_tip_40, shop.getName()));
            mTvNum.setText(changedVal0(shop.getNum()));
            mTvShopSart.setText(changedVal0(shop.getShop_sart()));
            mTvServeSartr.setText(changedVal0(shop.getServe_sartr()));
            mTvWuliuSart.setText(changedVal0(shop.getWuliu_sart()));
            ImgLoader.display(mContext, shop.getImage(), mIvAvatar);
        }
    }

    /**
     * Null or empty values show "0.0", e.g. "" gives "0.0" while "4.8" is returned unchanged.
     */
    private String changedVal0(String value) {
        return TextUtils.isEmpty(value)?"0.0":value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under this tag when the screen is destroyed.
        SellerHttpUtil.cancel("Anchor.anchor_info");
    }

}

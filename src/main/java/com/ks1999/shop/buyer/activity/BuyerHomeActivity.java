/*
 * Buyer home screen showing the user's shop name and avatar, plus two icon grids leading to order
 * lists, address management and a web page, and a switch to the seller home. main wires the click
 * targets, builds both grids through the shared four-argument initGridRecyclerView, then loadData
 * fetches shop info for the current uid and initData fills the header. Order screens receive a
 * type in the "seller_order_manage_type" extra: "see all" sends 0, and order grid item i sends i +
 * 1.
 */
package com.ks1999.shop.buyer.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.common.bean.MainMeGridItemBean;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.adapter.CommonHomeGridAdapter;
import com.ks1999.shop.seller.activity.SellerCreatedShopPersonalActivity;
import com.ks1999.shop.seller.activity.SellerHomeActivity;
import com.ks1999.shop.seller.bean.SellerHomeBean;
import com.ks1999.shop.seller.bean.SellerShopBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyerHomeActivity extends AbsActivity implements View.OnClickListener {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private RecyclerView mGridListView, mGridListView1;
    /**
     * Backing lists for the order grid and the top grid, filled once when main builds the grids.
     */
    private List<MainMeGridItemBean> mMainMeGridItemBeanList, mMainMeGridItemBeanList1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyer_home;
    }

    @Override
    protected void main() {
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mGridListView = findViewById(R.id.grid_list_view);
        mGridListView1 = findViewById(R.id.grid_list_view1);
        mTvName.setOnClickListener(this);
        findViewById(R.id.tv_see_all_order).setOnClickListener(this);
        findViewById(R.id.iv_convert).setOnClickListener(this);
        findViewById(R.id.btn_created_shop).setOnClickListener(this);
        initGridRecyclerView();
        initGridRecyclerView1();
        loadData();
    }

    private void loadData() {
        SellerHttpUtil.getShopInfo(CommonAppConfig.getInstance().getUid(), new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The first info element is parsed as the shop bean; a null parse leaves the
                    // header with its layout defaults.
                    SellerHomeBean bean = JsonUtil.getJsonToBean(info[0], SellerHomeBean.class);
                    if (bean != null) {
                        initData(bean);
                    }
                } else {
                    // The error toast joins the code and message with nothing between, e.g. code
                    // 1001 and message "fail" show "1001fail".
                    ToastUtil.show(code + msg);
                }
            }

        });
    }

    private void initData(SellerHomeBean homeSellerBean) {
        SellerShopBean shopBean = homeSellerBean.getShop();
        if (shopBean != null) {
            String name = shopBean.getName();
            // A null or empty shop name falls back to the placeholder, so the header is never
            // blank once a shop is returned.
            if (TextUtils.isEmpty(name)) {
                name = "@无名小店";
            }
            mTvName.setText(name);
            ImgLoader.display(mContext, shopBean.getImage(), mIvAvatar);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_see_all_order) {//查看全部订单
            forwardBuyerMyOrderManageActivity(0);
        } else if (id == R.id.iv_convert) {//切换
            // Finishing after starting the seller home means Back does not return to this buyer
            // screen.
            mContext.startActivity(new Intent(mContext, SellerHomeActivity.class));
            finish();
        } else if (id == R.id.btn_created_shop) {//我要开店
            mContext.startActivity(new Intent(mContext, SellerCreatedShopPersonalActivity.class));
        }
    }

    private void forwardBuyerMyOrderManageActivity(int sellerOrderType) {
        Intent intent = new Intent(mContext, BuyerMyOrderManageActivity.class);
        // Order type read by BuyerMyOrderManageActivity: 0 from "see all", 1 to 5 from the order
        // grid.
        intent.putExtra("seller_order_manage_type", sellerOrderType);
        mContext.startActivity(intent);
    }

    /**
     * 订单
     */
    private void initGridRecyclerView() {
        // Five items in a fixed order; their positions map to order types in the click listener
        // below.
        mMainMeGridItemBeanList = new ArrayList<>();
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.buyer_order_label_01), R.mipmap.buyer_05));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.buyer_order_label_02), R.mipmap.buyer_06));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.buyer_order_label_03), R.mipmap.buyer_07));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.buyer_order_label_04), R.mipmap.buyer_08));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.buyer_order_label_05), R.mipmap.buyer_09));
        initGridRecyclerView(mGridListView, mMainMeGridItemBeanList, 5, new OnItemClickListener<MainMeGridItemBean>() {
            @Override
            public void onItemClick(MainMeGridItemBean bean, int position) {
                // Shifts by one because 0 is taken by "see all"; the third item (position 2) opens
                // type 3.
                forwardBuyerMyOrderManageActivity(position + 1);
            }
        });
    }

    /**
     * 顶部功能入口
     */
    private void initGridRecyclerView1() {
        // Three items whose positions are matched in the switch below.
        mMainMeGridItemBeanList1 = new ArrayList<>();
        mMainMeGridItemBeanList1.add(new MainMeGridItemBean(WordUtil.getString(R.string.buyer_top_label_01), R.mipmap.buyer_02));
        mMainMeGridItemBeanList1.add(new MainMeGridItemBean(WordUtil.getString(R.string.buyer_top_label_02), R.mipmap.buyer_03));
        mMainMeGridItemBeanList1.add(new MainMeGridItemBean(WordUtil.getString(R.string.buyer_top_label_03), R.mipmap.buyer_04));
        initGridRecyclerView(mGridListView1, mMainMeGridItemBeanList1, 3, new OnItemClickListener<MainMeGridItemBean>() {
            @Override
            public void onItemClick(MainMeGridItemBean bean, int position) {
                // Position 0 has no action; 1 opens address management; 2 opens the cash manager
                // web page.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        startActivity(BuyerMyAddressManageActivity.class);
                        break;
                    case 2:
                        WebViewActivity.forwardNew(mContext, HtmlConfig.SHOP_CASH_MANAGER_URL, true, false);
                        break;
                }
            }
        });
    }

    /**
     * 初始化 RecyclerView
     */
    private void initGridRecyclerView(RecyclerView listView, List<MainMeGridItemBean> mainMeGridItemBeanList, int column, final OnItemClickListener<MainMeGridItemBean> itemClickListener) {
        // The callers pass a column count equal to the item count (5 and 3), so each grid fills a
        // single row.
        listView.setLayoutManager(new GridLayoutManager(mContext, column, GridLayoutManager.VERTICAL, false));
        CommonHomeGridAdapter adapter = new CommonHomeGridAdapter(mContext, mainMeGridItemBeanList, 2);
        adapter.setTextSize(13);
        adapter.setTextColor(ContextCompat.getColor(mContext, R.color.textColor2));
        // 26dp is converted to pixels and used for both the width and height of each item's top
        // icon.
        int wh = DpUtil.dp2px(26);
        adapter.setTopWidthAndHeight(wh, wh);
        listView.setAdapter(adapter);
        // The listener is attached after setAdapter; clicks go to the per-grid callback passed in.
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged "Anchor.anchor_info" when the screen is destroyed.
        SellerHttpUtil.cancel("Anchor.anchor_info");
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected boolean isTextDarkStatusBarMode() {
        return false;
    }
}

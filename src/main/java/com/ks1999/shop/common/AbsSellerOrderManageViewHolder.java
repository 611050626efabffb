/*
 * Pages through seller orders in a refreshable list. Every page request sends the status from the
 * first constructor argument, a keyword and an order type. mKeyWord stays null unless a subclass
 * sets it, and mOrderType starts at 1. setOrderType changes the order type and can reload the list
 * at once. onDestroy cancels any pending order-list request.
 */
package com.ks1999.shop.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.custom.RecyclerViewNoBugLinearLayoutManager;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerOrderBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.Arrays;
import java.util.List;

public abstract class AbsSellerOrderManageViewHolder extends AbsSellerRefreshListViewHolder<SellerOrderBean> {

    protected String mStatus;
    protected String mKeyWord;
    protected int mOrderType = 1;

    public AbsSellerOrderManageViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The first constructor argument must be a String. Its value is the status filter sent
        // with each request.
        mStatus = (String) args[0];
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.view_no_orders;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new RecyclerViewNoBugLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    protected ItemDecoration getItemDecoration() {
        ItemDecoration decoration = new ItemDecoration(mContext, 0x00000000, 0, DpUtil.dp2px(5));
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        return decoration;
    }

    @Override
    protected void loadHttpData(int p, HttpCallback callback) {
        // Page p, filtered by status, keyword and order type.
        SellerHttpUtil.getOrderManageList(p, mStatus, mKeyWord, mOrderType, callback);
    }

    @Override
    protected List<SellerOrderBean> processHttpData(String[] data) {
        // Joins the JSON object strings into one "[...]" array text before parsing.
        return JSON.parseArray(Arrays.toString(data), SellerOrderBean.class);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("Anchor.order_lists");

    }

    /**
     * Reloads only when asked to and only once init has created mRefreshView. Otherwise the new
     * type takes effect on the next load.
     */
    public void setOrderType(int orderType, boolean initData) {
        mOrderType = orderType;
        if (mRefreshView != null && initData) {
            mRefreshView.initData();
        }
    }



}

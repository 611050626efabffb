/*
 * A goods-management list page using the view_seller_refresh_listview layout and
 * SellerGoodsManageYiXiaJiaAdapter, with this holder as the click listener. Each row offers three
 * actions, all delegated to the base class: delete, putting the item back with REQUEST_SHANG_JIA,
 * and edit.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerGoodsManageViewHolder;
import com.ks1999.shop.seller.adapter.SellerGoodsManageYiXiaJiaAdapter;
import com.ks1999.shop.seller.constants.SellerConstants;

/**
 * 商品管理 已下架
 */

public class SellerGoodsManageYiXiaJiaViewHolder extends AbsSellerGoodsManageViewHolder {

    public SellerGoodsManageYiXiaJiaViewHolder(Context context, ViewGroup parentView, String status) {
        super(context, parentView, status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_refresh_listview;
    }

    @Override
    protected RefreshAdapter<NewGoodsBean> getRefreshAdapter() {
        SellerGoodsManageYiXiaJiaAdapter adapter = new SellerGoodsManageYiXiaJiaAdapter(mContext);
        adapter.setOnItemClickListener(this);
        adapter.setOnChildClickListener(this);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onItemViewClick(final NewGoodsBean bean, final int position, View v) {
        // Delete receives the clicked view as well as the bean and position; the shelf action
        // receives the request constant instead, and edit only the bean.
        int id = v.getId();
        if (id == R.id.btn_delete) {
            super.delete(bean, position, v);
        } else if (id == R.id.btn_shang_jia) {
            super.changeShangJiaOrXiaJia(bean, position, SellerConstants.REQUEST_SHANG_JIA);
        } else if (id == R.id.btn_edit) {
            super.edit(bean);
        }
    }

    @Override
    public void refreshData() {
        // Reloads through the refresh view only once it exists.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

}

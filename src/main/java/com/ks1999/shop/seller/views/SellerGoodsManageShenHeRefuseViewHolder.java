/*
 * A goods-management list page that lists rows through SellerGoodsManageShenHeRefuseAdapter and
 * registers itself as that adapter's click listener. Each row's edit and delete buttons are mapped
 * onto the base class's edit and delete helpers, and refreshData lets the host reload the list.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerGoodsManageViewHolder;
import com.ks1999.shop.seller.adapter.SellerGoodsManageShenHeRefuseAdapter;

/**
 * 商品管理 审核拒绝
 */

public class SellerGoodsManageShenHeRefuseViewHolder extends AbsSellerGoodsManageViewHolder {

    public SellerGoodsManageShenHeRefuseViewHolder(Context context, ViewGroup parentView, String status) {
        super(context, parentView, status);
    }

    @Override
    protected RefreshAdapter<NewGoodsBean> getRefreshAdapter() {
        SellerGoodsManageShenHeRefuseAdapter adapter = new SellerGoodsManageShenHeRefuseAdapter(mContext);
        adapter.setOnChildClickListener(this);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemViewClick(final NewGoodsBean bean, final int position, View v) {
        // Dispatch on the clicked view's id; clicks on any other view in the row are ignored.
        int id = v.getId();
        if (id == R.id.btn_edit) {
            super.edit(bean);
        } else if (id == R.id.btn_delete) {
            super.delete(bean, position, v);
        }
    }

    @Override
    public void refreshData() {
        // The refresh view may not exist yet, so the reload is skipped until it does.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }
}

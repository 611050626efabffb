/*
 * A goods-management list page that lists rows through SellerGoodsManageShenHeAdapter and
 * registers itself for the adapter's item and child clicks. A row's delete button goes to the base
 * class's delete with the bean, position and clicked view, and its edit button goes to the base
 * class's edit with the bean.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerGoodsManageViewHolder;
import com.ks1999.shop.seller.adapter.SellerGoodsManageShenHeAdapter;

/**
 * 商品管理 审核中
 */

public class SellerGoodsManageShenHeViewHolder extends AbsSellerGoodsManageViewHolder {

    public SellerGoodsManageShenHeViewHolder(Context context, ViewGroup parentView, String status) {
        super(context, parentView, status);
    }

    @Override
    protected RefreshAdapter<NewGoodsBean> getRefreshAdapter() {
        SellerGoodsManageShenHeAdapter adapter = new SellerGoodsManageShenHeAdapter(mContext);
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
        // Any view id other than btn_delete or btn_edit falls through without action.
        int id = v.getId();
        if (id == R.id.btn_delete) {
            super.delete(bean, position, v);
        } else if (id == R.id.btn_edit) {
            super.edit(bean);
        }
    }

    @Override
    public void refreshData() {
        // Guarded because the refresh view may not have been created when the host asks for a
        // reload.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }
}

/*
 * A goods-management list page that lists rows through SellerGoodsManageShenHeSuccessAdapter and
 * turns each row's two shelf buttons into calls to the base class's changeShangJiaOrXiaJia. Both
 * buttons share that helper and differ only in the request constant they pass, REQUEST_SHANG_JIA
 * or REQUEST_XIA_JIA.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerGoodsManageViewHolder;
import com.ks1999.shop.seller.adapter.SellerGoodsManageShenHeSuccessAdapter;
import com.ks1999.shop.seller.constants.SellerConstants;

/**
 * 商品管理 入驻商品
 */

public class SellerGoodsManageShenHeSuccessViewHolder extends AbsSellerGoodsManageViewHolder {

    public SellerGoodsManageShenHeSuccessViewHolder(Context context, ViewGroup parentView, String status) {
        super(context, parentView, status);
    }

    @Override
    protected RefreshAdapter<NewGoodsBean> getRefreshAdapter() {
        SellerGoodsManageShenHeSuccessAdapter adapter = new SellerGoodsManageShenHeSuccessAdapter(mContext);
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
        // Only btn_shang_jia and btn_xia_jia are handled; the bean and adapter position are passed
        // through unchanged, and any other view id does nothing.
        int id = v.getId();
        if (id == R.id.btn_shang_jia) {
            super.changeShangJiaOrXiaJia(bean, position, SellerConstants.REQUEST_SHANG_JIA);
        } else if (id == R.id.btn_xia_jia) {
            super.changeShangJiaOrXiaJia(bean, position, SellerConstants.REQUEST_XIA_JIA);
        }
    }

    @Override
    public void refreshData() {
        // Skipped while the refresh view is null, so calling this before the view exists loads
        // nothing.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }


}

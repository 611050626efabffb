/*
 * A goods-management list page that lists rows through SellerGoodsManageZaiShouAdapter and reacts
 * to two row buttons. The xia jia button calls the base class's changeShangJiaOrXiaJia with
 * REQUEST_XIA_JIA, while the price-and-inventory button opens SellerPriceAndInventoryActivity for
 * the row's shop id without any request from this holder.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerGoodsManageViewHolder;
import com.ks1999.shop.seller.activity.SellerPriceAndInventoryActivity;
import com.ks1999.shop.seller.adapter.SellerGoodsManageZaiShouAdapter;
import com.ks1999.shop.seller.constants.SellerConstants;

/**
 * 商品管理 在售中
 */

public class SellerGoodsManageZaiShouViewHolder extends AbsSellerGoodsManageViewHolder {

    public SellerGoodsManageZaiShouViewHolder(Context context, ViewGroup parentView, String status) {
        super(context, parentView, status);
    }

    @Override
    protected RefreshAdapter<NewGoodsBean> getRefreshAdapter() {
        SellerGoodsManageZaiShouAdapter adapter = new SellerGoodsManageZaiShouAdapter(mContext);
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
        // Other row views are ignored; only the xia jia and price-and-inventory buttons have
        // handlers here.
        int id = v.getId();
        if (id == R.id.btn_xia_jia) {
            super.changeShangJiaOrXiaJia(bean, position, SellerConstants.REQUEST_XIA_JIA);
        } else if (id == R.id.btn_sell_jiage_and_kucun) {
            // Only the shop id is passed on, so the opened screen works from that id rather than
            // from this bean.
            SellerPriceAndInventoryActivity.forward(mContext, bean.getShopId());
        }
    }

    @Override
    public void refreshData() {
        // Skipped while the refresh view is null.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }
}

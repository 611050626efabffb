/*
 * A goods-management list page that shows rows through SellerGoodsManageDaiMaiAdapter in the
 * view_seller_refresh_listview layout and lets the seller cancel an item from its row. The adapter
 * reports clicks back to this holder, which sends the request through SellerHttpUtil with the
 * item's shop id and hands the server's code and message, with the row's bean and position, to the
 * base class's notifyItemChanged.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerGoodsManageViewHolder;
import com.ks1999.shop.seller.adapter.SellerGoodsManageDaiMaiAdapter;
import com.ks1999.shop.seller.http.SellerHttpUtil;

public class SellerGoodsManageDaiMaiViewHolder extends AbsSellerGoodsManageViewHolder {

    public SellerGoodsManageDaiMaiViewHolder(Context context, ViewGroup parentView, String status) {
        super(context, parentView, status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_refresh_listview;
    }

    @Override
    protected RefreshAdapter<NewGoodsBean> getRefreshAdapter() {
        SellerGoodsManageDaiMaiAdapter adapter = new SellerGoodsManageDaiMaiAdapter(mContext);
        // The holder registers itself for both item and child clicks; in this class only child
        // clicks on the cancel button lead to any action.
        adapter.setOnItemClickListener(this);
        adapter.setOnChildClickListener(this);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void cancelDaiMai(View v, final NewGoodsBean bean, final int position) {
        // The button stays disabled while the request is in flight, so repeated taps cannot send
        // duplicate requests; onFinish turns it back on.
        v.setEnabled(false);
        SellerHttpUtil.addOrRemovePlatformGoods(bean.getShopId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                SellerGoodsManageDaiMaiViewHolder.this.notifyItemChanged(code, msg, bean, position);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                v.setEnabled(true);
            }
        });
    }

    @Override
    public void onItemViewClick(NewGoodsBean bean, int position, View v) {
        if (v.getId() == R.id.btn_sell_cancel_dai_mai) {
            cancelDaiMai(v, bean, position);
        }
    }

    @Override
    public void refreshData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }
}

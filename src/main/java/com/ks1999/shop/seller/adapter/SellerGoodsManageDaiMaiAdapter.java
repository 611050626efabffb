/*
 * Goods-management adapter whose rows each show only the btn_sell_cancel_dai_mai button, whatever
 * the bean holds.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;

import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;

/**
 * 商品管理 代卖
 */
public class SellerGoodsManageDaiMaiAdapter extends AbsSellerGoodsManageAdapter {

    public SellerGoodsManageDaiMaiAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getButtonIds(NewGoodsBean bean) {
        return new int[]{R.id.btn_sell_cancel_dai_mai};
    }
}

/*
 * Goods-management adapter that shows the price-and-stock button and btn_xia_jia on every row.
 * getButtonIds ignores the bean.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;

import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;

/**
 * 商品管理 在售中
 */
public class SellerGoodsManageZaiShouAdapter extends AbsSellerGoodsManageAdapter {

    public SellerGoodsManageZaiShouAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getButtonIds(NewGoodsBean bean) {
        return new int[]{R.id.btn_sell_jiage_and_kucun, R.id.btn_xia_jia};
    }
}

/*
 * Goods-management adapter whose rows each show only the edit and delete buttons. The bean is not
 * inspected, so every row gets the same pair.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;

import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;

/**
 * 商品管理 审核中
 */
public class SellerGoodsManageShenHeAdapter extends AbsSellerGoodsManageAdapter {

    public SellerGoodsManageShenHeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getButtonIds(NewGoodsBean bean) {
        return new int[]{R.id.btn_edit, R.id.btn_delete};
    }
}

/*
 * Goods-management adapter that shows btn_shang_jia, edit and delete on every row, regardless of
 * the bean. The order of ids does not matter, since each one only switches a view to VISIBLE.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;

import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;

/**
 * 商品管理 已下架
 */
public class SellerGoodsManageYiXiaJiaAdapter extends AbsSellerGoodsManageAdapter {

    public SellerGoodsManageYiXiaJiaAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getButtonIds(NewGoodsBean bean) {
        return new int[]{R.id.btn_shang_jia, R.id.btn_edit, R.id.btn_delete};
    }
}

/*
 * Goods-management adapter that picks one button per row from the goods status. Status "1" shows
 * btn_xia_jia; any other value, null included, shows btn_shang_jia.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;

import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;

/**
 * 商品管理 审核通过：在售的可以下架，下架的可以上架
 */
public class SellerGoodsManageShenHeSuccessAdapter extends AbsSellerGoodsManageAdapter {

    public SellerGoodsManageShenHeSuccessAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getButtonIds(NewGoodsBean bean) {
        return "1".equals(bean.getStatus()) ? new int[]{R.id.btn_xia_jia} : new int[]{R.id.btn_shang_jia};
    }
}

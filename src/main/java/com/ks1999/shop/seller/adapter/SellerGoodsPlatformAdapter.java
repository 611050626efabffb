/*
 * Adds nothing to SellerMyGoodsAdapter: same layout, binding and click handling.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;

/**
 * 店铺页 --平台商品格子，和自己的商品一样显示
 */
public class SellerGoodsPlatformAdapter extends SellerMyGoodsAdapter {

    public SellerGoodsPlatformAdapter(Context context) {
        super(context);
    }
}

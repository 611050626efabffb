/*
 * Holds the goods-comment section view. It inflates view_shop_goods_comment and keeps the
 * NewGoodsBean passed as the first argument. init binds nothing and loadData only defers to the
 * base class, so this class never reads the stored bean.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.ViewGroup;

import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;

/**
 * 商品评价
 */
public class ShopGoodsCommentViewHolder extends AbsSellerCommonViewHolder {

    private NewGoodsBean mNewGoodsBean;

    public ShopGoodsCommentViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] must be a NewGoodsBean or null, otherwise the cast throws ClassCastException.
        mNewGoodsBean = (NewGoodsBean) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_shop_goods_comment;
    }

    @Override
    public void init() {

    }

    @Override
    public void loadData() {
        super.loadData();
    }


}

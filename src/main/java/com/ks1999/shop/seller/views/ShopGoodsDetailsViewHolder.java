/*
 * Renders a goods item's HTML description in the base class's WebView, using the NewGoodsBean
 * passed as the first argument. loadData enlarges the text and loads getGoodsDetail(). If no bean
 * was given, it hides the WebView and shows the not-found tip. The two empty overrides leave
 * home-page changes and back-key handling unhandled in this holder.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerWebViewViewHolder;

public class ShopGoodsDetailsViewHolder extends AbsSellerWebViewViewHolder {

    private NewGoodsBean mNewGoodsBean;

    public ShopGoodsDetailsViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        mNewGoodsBean = (NewGoodsBean) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_shop_goods_details;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void loadData() {
        super.loadData();
        if (mNewGoodsBean != null) {
            // Text zoom is a percentage, so 150 draws text at 1.5 times its size; a 16px font
            // renders at about 24px.
            mWebView.getSettings().setTextZoom(150);
            loadHtmlData(mNewGoodsBean.getGoodsDetail());
        } else {
            mWebView.setVisibility(View.GONE);
            tvNoFoundTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setWebViewHomePageChanged(boolean changed) {

    }

    @Override
    protected void setOnKeyDownListener() {

    }
}

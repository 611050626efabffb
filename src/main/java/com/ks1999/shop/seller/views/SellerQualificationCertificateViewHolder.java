/*
 * Shows a shop's qualification certificate in the base class's WebView. The HTML is built by
 * SellerUtils from three fields of the SellerShopBean passed as the first argument, with text
 * enlarged to 150 percent. With no bean, loadData hides the WebView and shows the not-found tip
 * instead.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.shop.SellerUtils;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerWebViewViewHolder;
import com.ks1999.shop.seller.bean.SellerShopBean;

public class SellerQualificationCertificateViewHolder extends AbsSellerWebViewViewHolder {

    private SellerShopBean mShopBean;

    public SellerQualificationCertificateViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] must be a SellerShopBean or null; any other type throws ClassCastException here,
        // and an empty array throws ArrayIndexOutOfBoundsException.
        mShopBean = (SellerShopBean) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_qual_certificate;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void loadData() {
        super.loadData();
        if (mShopBean != null) {
            mWebView.getSettings().setTextZoom(150);
            loadHtmlData(SellerUtils.SellerQualificationCertificateDetails(mShopBean.getText(), mShopBean.getBicense(), mShopBean.getZhiz()));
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

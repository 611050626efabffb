/*
 * Shows a product's detail web page inside SellerWebShopGoodsDetailsActivity. The goods id and
 * store uid come from the constructor arguments. loadData turns them into a query on
 * SHOP_GOODS_DETAILS_URL, or shows a not-found tip when the goods id is empty. The back key first
 * steps back through the web history, and the page's script can close the screen through
 * finishWebView.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.ks1999.common.HtmlConfig;
import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerWebViewViewHolder;
import com.ks1999.shop.seller.activity.SellerWebShopGoodsDetailsActivity;

import java.util.HashMap;

/**
 * 商品详情页面
 */

public class SellerWebShopGoodsDetailsViewHolder extends AbsSellerWebViewViewHolder {

    private String mGoodsId;
    private String mStoreUid;

    public SellerWebShopGoodsDetailsViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // At least two arguments are needed: args[0] is the goods id and args[1] is the store uid,
        // both as String.
        mGoodsId = (String) args[0];
        mStoreUid = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_web_shop_goods_details;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void loadData() {
        super.loadData();

        if (!TextUtils.isEmpty(mGoodsId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", mGoodsId);
            // Only the goods id is checked for emptiness, so the store uid is passed as it is,
            // even when null.
            params.put("anchor_id", mStoreUid);
            // webUrl is assigned before initWebView runs.
            webUrl = createdRequestParams(HtmlConfig.SHOP_GOODS_DETAILS_URL, params);
            initWebView();
        } else {
            // Without a goods id, no page is loaded, and the tip replaces the web view.
            mWebView.setVisibility(View.GONE);
            tvNoFoundTips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Left empty, so home-page changes cause no action here.
     */
    @Override
    protected void setWebViewHomePageChanged(boolean changed) {
    }

    /**
     * The cast means this holder only works inside SellerWebShopGoodsDetailsActivity. The listener
     * returns true only when back is consumed by going back in the web history. false lets the
     * activity handle the key.
     */
    @Override
    protected void setOnKeyDownListener() {
        ((SellerWebShopGoodsDetailsActivity) mContext).setOnHomeOnKeyDown(new MainOnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView != null) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 供 H5 调用，关闭当前页面
     */
    @Override
    @JavascriptInterface
    public void finishWebView() {
        ((SellerWebShopGoodsDetailsActivity)mContext).runOnUiThread(new Runnable() {
            // JavascriptInterface methods are called off the UI thread, so onBackPressed is posted
            // to the UI thread.
            @Override
            public void run() {
                ((SellerWebShopGoodsDetailsActivity)mContext).onBackPressed();
            }
        });
    }

}

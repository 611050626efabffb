/*
 * Shows a goods detail web page. The goods id and store uid from the arguments become id and
 * anchor_id query parameters on the shop goods-details URL, and initWebView then loads it. An
 * empty id shows the not-found tip instead. The holder must live in SellerWebGoodsDetailsActivity.
 * It registers a back-key listener that walks back through WebView history, and it exposes
 * JavaScript bridge methods that close the page or open native store details.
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
import com.ks1999.shop.seller.activity.SellerWebGoodsDetailsActivity;

import java.util.HashMap;

public class SellerWebGoodsDetailsViewHolder extends AbsSellerWebViewViewHolder {

    private String mGoodsId;
    private String mStoreUid;

    public SellerWebGoodsDetailsViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // Both arguments are read by index, so the array must hold at least two entries: goods id
        // first, store uid second.
        mGoodsId = (String) args[0];
        mStoreUid = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_web_goods_details;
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
            params.put("anchor_id", mStoreUid);
            // mStoreUid is put into the map even when it is null or empty; only the goods id is
            // checked.
            webUrl = createdRequestParams(HtmlConfig.SHOP_GOODS_DETAILS_URL, params);
            initWebView();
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
        ((SellerWebGoodsDetailsActivity) mContext).setOnHomeOnKeyDown(new MainOnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Returns true to consume the back key only when the page has history. Otherwise
                // it returns false, so the activity handles back itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void finishWebView() {
        ((SellerWebGoodsDetailsActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((SellerWebGoodsDetailsActivity) mContext).onBackPressed();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void forwardNativeStoreDetails(String storeUid) {
        super.forwardNativeStoreDetails(storeUid);
    }
}

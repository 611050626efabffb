/*
 * Shows a web page in a main tab, chosen by the app config. After the base loadData runs, the
 * config is fetched through a callback; a shop switch of 1 loads the configured shop URL, and any
 * other value hides the web view and shows the not-found tip. The back key walks the web history
 * while the page can go back, and the navigation bar follows whether the web view is on its home
 * page. Several base methods are re-declared with @JavascriptInterface so page scripts can call
 * them.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.bean.ConfigBean;
import com.ks1999.common.interfaces.CommonCallback;
import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.main.R;
import com.ks1999.main.activity.MainActivity;

/**
 * 商城
 */

public class MainShopViewHolder extends AbsMainWebViewViewHolder {

    public MainShopViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_shop;
    }

    @Override
    public void loadData() {
        super.loadData();
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                // A null config leaves the views as the base loadData set them.
                if (bean != null) {
                    if (bean.getMainShopSwitch() == 1) {
                        initWebView(bean.getMainShopUrl());

                    } else {
                        mWebView.setVisibility(View.GONE);
                        tvNoFoundTips.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    protected void onPaySuccess() {
        super.onPaySuccess();
        // After a successful payment, the page is told to open its order page.
        onNativeSuccess("goToOrderPage", null);
    }

    @Override
    protected void onPayFailed() {
        super.onPayFailed();
    }

    @Override
    protected void setOnKeyDownListener() {
        ((MainActivity) mContext).setOnHomeOnKeyDown(new MainOnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        // Returning true consumes the back press; false lets the activity handle
                        // it, for example once the history is exhausted.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void setWebViewHomePageChanged(boolean isHome) {
        // The navigation bar is shown or hidden according to whether the web view is on its home
        // page.
        showOrHideNavigationBar(isHome);
    }

    /**
     * Annotated on this subclass so the WebView bridge exposes the method to JavaScript; the
     * behaviour is the superclass's.
     */
    @JavascriptInterface
    @Override
    public void playRewardVideoBaidu(String uid, String type, int count) {
        super.playRewardVideoBaidu(uid, type, count);
    }

    @JavascriptInterface
    @Override
    public void playRewardVideoKuaishou(String uid, String type, int count) {
        super.playRewardVideoKuaishou(uid, type, count);
    }

    @JavascriptInterface
    @Override
    public String getImei() {
        return super.getImei();
    }

    @JavascriptInterface
    @Override
    public void faceVerify() {
        super.faceVerify();
    }
}

/*
 * Shows a web page in a com.tencent.smtt WebView. forwardNew puts the URL and two flags into the
 * Intent: whether to append uid and token, and whether to hide the action bar. main reads those
 * extras, builds the final URL and loads it. The page title becomes the activity title, the back
 * key steps through the page history first, and onDestroy releases the view.
 */
package com.ks1999.common.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页：打开给定地址，带上 uid 和 token
 */
public class WebViewActivity extends AbsActivity {

    private static final String URL = "url";
    private static final String ADD_ARGS = "addArgs";
    private static final String HIDE_TITLE = "hideTitle";

    private WebView mWebView;

    /**
     * Default form: append the account arguments and keep the title bar.
     */
    public static void forward(Context context, String url) {
        forwardNew(context, url, true, false);
    }

    /**
     * @param addArgs   地址后加上 uid 和 token
     * @param hideTitle 不显示标题栏
     */
    public static void forwardNew(Context context, String url, boolean addArgs, boolean hideTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(ADD_ARGS, addArgs);
        intent.putExtra(HIDE_TITLE, hideTitle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL);
        // With no URL there is nothing to show, so the activity closes before the WebView is
        // touched; mWebView stays null.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Defaults to true when the extra is missing. Uses & when the URL already has a query and
        // ? otherwise; for example, page?a=1 becomes page?a=1&uid=U&token=T.
        if (intent.getBooleanExtra(ADD_ARGS, true)) {
            CommonAppConfig config = CommonAppConfig.getInstance();
            url += (url.contains("?") ? "&" : "?") + "uid=" + config.getUid() + "&token=" + config.getToken();
        }
        // getSupportActionBar returns null when the theme has no action bar, so it is checked
        // first.
        if (intent.getBooleanExtra(HIDE_TITLE, false) && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // Keeps the activity title in step with the title of each loaded page.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history while there is any; only after that does the
        // activity handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Hidden and destroyed before super.onDestroy to release the web view. It is null when
        // main finished early.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}

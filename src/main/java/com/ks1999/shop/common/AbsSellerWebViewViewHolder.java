/*
 * Hosts a WebView from Tencent's smtt SDK inside a seller view holder and exposes native actions
 * to page script: WeChat login, Alipay and WeChat pay, opening WeChat or Taobao, cache clearing,
 * store navigation and image picking. Subclasses set webUrl and call initWebView, or call
 * loadHtmlData; both paths apply the same settings before loading and then install key handling.
 * Results go back to the page through onNative, which runs a javascript: URL calling a page
 * function with one quoted string argument. A picked image is delivered through mValueCallback
 * once the hosting activity forwards its result to onActivityResult.
 */
package com.ks1999.shop.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.event.JumpMainTabEvent;
import com.ks1999.common.mob.LoginData;
import com.ks1999.common.mob.MobCallback;
import com.ks1999.common.mob.MobLoginUtil;
import com.ks1999.common.pay.PayCallback;
import com.ks1999.common.pay.ali.AliPayBuilder;
import com.ks1999.common.pay.wx.WxPayBuilder;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.RouteUtil;
import com.ks1999.common.utils.SpUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.VersionUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsSellerWebViewViewHolder extends AbsSellerCommonViewHolder {

    public static final String TAG = "AbsSellerWebViewViewHolder";
    /**
     * First %s is the page function name and second is its single-quoted argument; for example
     * method success and params {"a":1} give javascript:success('{"a":1}').
     */
    private static final String ON_NATIVE_COMPLETE = "javascript:%s('%s')";
    /**
     * Request code for the image chooser; onActivityResult only hands results with this code to
     * processResult.
     */
    private final int CHOOSE = 100;
    /**
     * Progress value at which the bar is hidden instead of being updated.
     */
    public static final int PROGRESS_FINISH = 100;

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected TextView tvNoFoundTips;
    /**
     * Must be set before initWebView; every started page URL is also compared with it to decide
     * whether the home page is showing.
     */
    protected String webUrl;

    private MobLoginUtil mLoginUtil;
    /**
     * Page's pending file-upload callback, held from openImageChooserActivity until processResult
     * delivers one value and clears it.
     */
    private ValueCallback<Uri> mValueCallback;

    public AbsSellerWebViewViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsSellerWebViewViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    public void init() {
        mProgressBar = findViewById(R.id.progressbar);
        mWebView = findViewById(R.id.webview);
        tvNoFoundTips = findViewById(R.id.tv_no_found_tips);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * Settings are applied before loadUrl so the clients and the script bridge are in place for
     * the first page.
     */
    protected void initWebView() {
        mWebView.setVisibility(View.VISIBLE);
        tvNoFoundTips.setVisibility(View.GONE);
        webViewSettings();
        mWebView.loadUrl(webUrl);

        setOnKeyDownListener();
    }

    /**
     * 加载html数据
     * */
    protected void loadHtmlData(String htmlData) {
        mWebView.setVisibility(View.VISIBLE);
        tvNoFoundTips.setVisibility(View.GONE);
        webViewSettings();
        //第一个参数是网页内容，第二个参数是网页的mime type，第三个是告诉handler(webview)内容的编码形式。
        mWebView.loadData(htmlData, "text/html;charset=utf-8", "utf-8");

        // Both loading paths finish by letting the subclass hook key handling.
        setOnKeyDownListener();
    }

    /**
     * Called after every initWebView or loadHtmlData.
     */
    protected abstract void setOnKeyDownListener();

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewSettings() {
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Exact string equality, so a home URL with an added query parameter or a redirect
                // counts as not the home page.
                final boolean isWebHomePage = webUrl != null && webUrl.equals(url); // 是否为web主页
                Log.d(TAG, "onPageStarted: isWebHomePage=" + isWebHomePage);
                setWebViewHomePageChanged(isWebHomePage); // 设置是否为web主页
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; onPageStarted makes it visible again for the next
                // page.
                if (newProgress == PROGRESS_FINISH) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only error-level console messages are logged; others go straight to the default
                // handling.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    String sourceId = consoleMessage.sourceId();
                    int lineNumber = consoleMessage.lineNumber();
                    String message = consoleMessage.message();
                    Log.e(TAG, "onConsoleMessage: " + "sourceId:" + sourceId + "\nlineNumber:" + lineNumber + "\n" + "message:" + message);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            // 网页选择文件时打开图片选择
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The chosen image Uri, or null, is later passed to uploadMsg by processResult.
                openImageChooserActivity(uploadMsg);
            }

        });

        WebSettings settings = mWebView.getSettings();
        // Every @JavascriptInterface method of this object becomes callable from page script as
        // window.android, for example android.alPay(info).
        mWebView.addJavascriptInterface(this, "android");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        // 允许https页面加载http图片等被动内容，不放行http脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 更新后清除缓存
        clearAllWebViewCache();
    }

    /**
     * Clears the cache at most once per app version: when the value stored under last_version
     * differs from the current version, the new version is stored and the cache is cleared without
     * disk files.
     */
    private void clearAllWebViewCache() {
        final String lastVersion = "last_version";
        String version = VersionUtil.getVersion();
        if (!version.equals(SpUtil.getInstance().getStringValue(lastVersion))) {
            SpUtil.getInstance().setStringValue(lastVersion, version);
            // 清除webview缓存
            QbSdk.clearAllWebViewCache(mContext, false);
        }
    }

    /**
     * 调用本地方法，微信授权登录
     */
    @JavascriptInterface
    public void showLoginAuthDialog() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoginUtil = new MobLoginUtil();
                final Dialog authDialog = DialogUitl.loginAuthDialog(mContext);
                authDialog.show();
                // Logs in through the "wx" platform; success sends the LoginData as JSON to the
                // page's success function, error and cancel send a message to its error function,
                // and onFinish closes the dialog.
                mLoginUtil.execute("wx", new MobCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // A null result sends nothing to the page.
                        if (data != null) {
                            String bean = JsonUtil.getBeanToJson((LoginData) data);
                            onNativeSuccess(null, bean);
                        }
                    }

                    @Override
                    public void onError() {
                        onNativeError(null, "{'msg':'授权失败'}");
                    }

                    @Override
                    public void onCancel() {
                        onNativeError(null, "{'msg':'用户取消授权'}");
                    }

                    @Override
                    public void onFinish() {
                        if (authDialog != null) {
                            authDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    // region ================== 支付宝 =========
    @JavascriptInterface
    public void alPay(String orderInfo) {
        // The order info string from the page is handed unchanged to the Alipay builder; mContext
        // must be an Activity.
        AliPayBuilder builder = new AliPayBuilder((Activity) mContext);
        builder.setPayCallback(getPayCallback());
        builder.useServerOrderInfoInvokeAliPay(orderInfo);
    }
    // endregion

    private PayCallback getPayCallback() {
        // Success calls onPaySuccess on whichever thread the callback arrives, while failure is
        // posted to the UI thread before onPayFailed.
        return new PayCallback() {
            @Override
            public void onSuccess() {
                onPaySuccess();
            }

            @Override
            public void onFailed() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPayFailed();
                    }
                });

            }
        };
    }

    // region ================== 微信 =========
    @JavascriptInterface
    public void wxPay(String orderId, String orderString) {
        WxPayBuilder wxPayBuilder = new WxPayBuilder(mContext, orderString);
        // Order params are "Charge.getWxOrder" joined with the order id by StringUtil.contact.
        wxPayBuilder.setOrderParams(StringUtil.contact("Charge.getWxOrder", orderId));
        wxPayBuilder.setPayCallback(getPayCallback());
        wxPayBuilder.pay(orderId);
    }
    // endregion

    @JavascriptInterface
    public void watchHomeVideo() {
    }
    @JavascriptInterface
    public void watchHomeLive() {
        // Posts JumpMainTabEvent(0, 1) on the default EventBus; any subscribers handle it.
        EventBus.getDefault().post(new JumpMainTabEvent(0, 1));
    }

    @JavascriptInterface
    public void finishWebView() {
    }

    /**
     * 跳转到微信
     * */
    @JavascriptInterface
    public void jumpToWeXin() {
        PackageManager pm = mContext.getPackageManager();
        // The launch intent is only used to read WeChat's launcher component; it is null when the
        // package is not installed, which leads to the toast.
        Intent weixinIntent = pm.getLaunchIntentForPackage("com.tencent.mm");
        Intent jumpWeXin = new Intent(Intent.ACTION_MAIN);
        jumpWeXin.addCategory(Intent.CATEGORY_LAUNCHER);
        jumpWeXin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (weixinIntent != null) {
            ComponentName cn = weixinIntent.getComponent();
            jumpWeXin.setComponent(cn);
            mContext.startActivity(jumpWeXin);
        } else {
            ToastUtil.show("跳转微信失败，请检查您是否已经安装微信");
        }
    }

    /**
     * 跳转到淘宝
     * */
    @JavascriptInterface
    public void jumpToTaoBao(String url) {
        // Null or empty URLs stop here with a toast.
        if (TextUtils.isEmpty(url)) {
            // 商品链接为空
            ToastUtil.show("商铺地址为空或者不存在");
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        // Installation is checked through the launch intent, but the started activity is the fixed
        // detail screen with url as data.
        Intent taoBaoIntent = pm.getLaunchIntentForPackage("com.taobao.taobao");
        Intent jumpTaoBao = new Intent(Intent.ACTION_MAIN);
        jumpTaoBao.addCategory(Intent.CATEGORY_LAUNCHER);
        jumpTaoBao.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (taoBaoIntent != null) {
            // 传入一个网址，跳转到相应的淘宝商品
            jumpTaoBao.setData(Uri.parse(url));
            jumpTaoBao.setComponent(new ComponentName("com.taobao.taobao","com.taobao.tao.detail.activity.DetailActivity"));
            mContext.startActivity(jumpTaoBao);
        } else {
            ToastUtil.show("跳转淘宝失败，请检查您是否已经安装淘宝");
        }
    }

    /**
     * 清除webview缓存
     * */
    @JavascriptInterface
    public void H5ClearAllWebViewCache(final boolean includeDiskFiles) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QbSdk.clearAllWebViewCache(mContext, includeDiskFiles);
            }
        });
    }

    /**
     * 设置是否为web主页
     * */
    protected abstract void setWebViewHomePageChanged(boolean isWebHomePage);

    /**
     * 原生调用H5方法成功
     * @param functionName 方法名
     * @param params 参数,没有参数传 json{}
     * */
    protected void onNativeSuccess(String functionName, String params) {
        // A null name falls back to the page function success, as used by the login flow.
        if (functionName == null) {
            functionName = "success";
        }
        onNative(functionName, params);
    }

    /**
     * 原生调用H5方法失败
     * @param functionName 方法名
     * @param params 参数
     * */
    protected void onNativeError(String functionName, String params) {
        // A null name falls back to the page function error.
        if (functionName == null) {
            functionName = "error";
        }
        onNative(functionName, params);
    }

    /**
     * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled;
     * for example it's becomes it\'s. A null params is formatted as the text null, giving
     * fn('null').
     */
    private void onNative(final String method, final String params) {
        // 转义参数，使其能安全放入js单引号字符串
        final String escapedParams = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(String.format(ON_NATIVE_COMPLETE, method, escapedParams));
            }
        });
    }

    /**
     * 创建请求参数
     */
    protected String createdRequestParams(String url, HashMap<String, String> params) {
        // uid and token always come first, then each map entry as &key=value without URL encoding;
        // for example url a with {p:1} gives a?uid=U&token=T&p=1. Entry order follows HashMap
        // iteration.
        StringBuilder sb = new StringBuilder(url);
        sb.append("?uid=").append(CommonAppConfig.getInstance().getUid())
                .append("&token=").append(CommonAppConfig.getInstance().getToken());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * 打开手机可用图片
     */
    private void openImageChooserActivity(ValueCallback<Uri> uploadMsg) {
        // Replaces any callback still pending from an earlier chooser.
        mValueCallback = uploadMsg;
        Intent i = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            i.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            i.setAction(Intent.ACTION_PICK);
            i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        i.setType("image/*");
        ((AbsActivity) mContext).startActivityForResult(Intent.createChooser(i,
                WordUtil.getString(com.ks1999.common.R.string.choose_flie)), CHOOSE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE) {
            processResult(resultCode, data);
        }
    }

    private void processResult(int resultCode, Intent data) {
        // Results arriving with no pending callback are ignored.
        if (null == mValueCallback) return;
        // Cancel or missing data delivers null so the page's file input is still answered.
        if (resultCode == Activity.RESULT_OK && null != data) {
            Uri result = data.getData();
            mValueCallback.onReceiveValue(result);
        } else {
            mValueCallback.onReceiveValue(null);
        }
        mValueCallback = null;
    }

    @JavascriptInterface
    public void forwardNativeStoreDetails(String uid) {
        // The uid comes straight from the page.
        RouteUtil.forwardStoreDetails(mContext, uid);
    }

    /**
     * 支付成功回调
     * */
    protected void onPaySuccess() {

    }

    /**
     * 支付失败回调
     * */
    protected void onPayFailed() {

    }
}

/*
 * Hosts a web page in a WebView and registers this holder with the page's script as the "android"
 * object. Through that object the page can start native login, payment, app jumps, cache clearing,
 * reward video ads and face verification, and it gets results back through javascript: URLs that
 * onNative builds on the UI thread. Subclasses call initWebView or loadHtmlData after init has
 * bound the views. Both paths apply webViewSettings and then setOnKeyDownListener. The three
 * reward ad SDKs share state: saveAdParams keeps the request, rewardAdCallMethodOrder picks the
 * retry chain, and isWatchVideoComplete decides whether closing an ad refreshes the page. One
 * loading dialog with a 40-second auto-hide covers ad loads and face SDK login.
 */
package com.ks1999.main.views;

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
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.bean.ConfigBean;
import com.ks1999.common.event.JumpMainTabEvent;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.CommonCallback;
import com.ks1999.common.mob.LoginData;
import com.ks1999.common.mob.MobCallback;
import com.ks1999.common.mob.MobLoginUtil;
import com.ks1999.common.pay.PayCallback;
import com.ks1999.common.pay.ali.AliPayBuilder;
import com.ks1999.common.pay.wx.WxPayBuilder;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.SpUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.VersionUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.bean.CommonFaceIdBean;
import com.ks1999.main.http.MainHttpUtil;
import com.ks1999.main.interfaces.MainAppBarLayoutListener;
import com.ks1999.main.utils.ImeiUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsMainWebViewViewHolder extends AbsMainViewHolder implements RewardVideoADListener, RewardVideoAd.RewardVideoAdListener {

    public static final String TAG = AbsMainWebViewViewHolder.class.getSimpleName();
    /**
     * Created on first use inside showLoading on the UI thread, then reused for every later load.
     */
    private Dialog mLoadingDialog;
    /**
     * The home URL with uid and token appended by createdRequestParams; onPageStarted compares
     * every new URL with it exactly.
     */
    protected String webUrl;
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    /**
     * onProgressChanged hides the bar only when the reported progress equals this value exactly;
     * any other value just updates the bar.
     */
    public static final int PROGRESS_FINISH = 100;
    protected TextView tvNoFoundTips;
    protected MainAppBarLayoutListener mAppBarLayoutListener;
    private MobLoginUtil mLoginUtil;
    /**
     * The WebView's pending file-chooser callback, kept from openImageChooserActivity until
     * processResult answers it with a Uri or null and clears it.
     */
    private ValueCallback<Uri> mValueCallback;
    /**
     * Request code given to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    private final int CHOOSE = 100;
    private RewardVideoAD rewardVideoAD;
    /**
     * Set to true by the reward callbacks of all three ad SDKs and read when an ad closes to
     * decide whether to refresh the page; close and error handlers reset it so the next ad starts
     * from false.
     */
    private boolean isWatchVideoComplete=false;
    /**
     * Records which bridge entry point started the current ad request. Only KS_REWARD_METHOD and
     * BD_METHOD let failures move on to another ad slot; any other value sends the failure
     * straight to the page.
     */
    private RewardAdCallMethodOrder rewardAdCallMethodOrder = RewardAdCallMethodOrder.KS_REWARD_METHOD;

    private KsRewardVideoAd mKsRewardVideoAd;
    /**
     * Set to true once onRewardVideoResult has shown an ad, so that onRewardVideoAdLoad does not
     * show a second ad from the same load.
     */
    private boolean isKsAdOnLinePlaying=false;

    /**
     * Counts how many extra passes over a slot list have been made; the Baidu chain and the
     * Kuaishou chain share this counter, and it goes back to 0 when a chain switches SDK.
     */
    private int mAdRequestCount=0;
    /**
     * Upper bound for mAdRequestCount, read from the config's ksadSwitch in loadData; it stays 0
     * until that callback runs, so no extra pass is made before then.
     */
    private int mMaxAdRequestCount;

    /**
     * Runs the delayed auto-hide posted by showLoading; hideLoading removes every pending task
     * from it.
     */
    private Handler mHandler=new Handler();
    private static final long AD_LOADING_OUT_TIME_DELAY_MILLIS = 40 * 1000;//40s后手动关闭loading弹窗
    private RewardVideoAd mBaiduRewardVideoAd;
    /**
     * Slot id of the most recent Baidu load, set at the start of commonPlayBaiduRewardVideo;
     * onAdFailed reads it to pick the next slot.
     */
    private String mBaiDuvideoAdId="8245208";
    private boolean isKsAdLoading=false;//快手激励视频广告是否正在请求广告中
    /**
     * Format for calling a page function with one quoted string argument; for example, callback
     * "success" with params "{}" becomes javascript:success('{}').
     */
    private static final String ON_NATIVE_COMPLETE="javascript:%s('%s')";

    public AbsMainWebViewViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsMainWebViewViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    public void init() {
        // These three views must exist in the subclass layout, because the rest of the class uses
        // them without null checks.
        mProgressBar = findViewById(R.id.progressbar);
        mWebView = findViewById(R.id.webview);
        tvNoFoundTips = findViewById(R.id.tv_no_found_tips);
    }

    /**
     * Called last in initWebView and loadHtmlData, after the page load has already been started.
     */
    protected abstract void setOnKeyDownListener();

    /**
     * Receives true when a page starts loading at exactly webUrl and false for any other URL, so a
     * loadHtmlData page is never treated as home unless webUrl matches.
     */
    protected abstract void setWebViewHomePageChanged(boolean isWebHomePage);

    @Override
    public void loadData() {
        super.loadData();
        // ksadSwitch sets how many extra passes the ad retry chains may make before they switch
        // SDK; with a null config the old limit stays.
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean config) {
                if(config!=null){
                    int adRequestTimes=config.getKsadSwitch();
                    mMaxAdRequestCount=adRequestTimes;
                    Log.d(TAG, "callback: ksadSwitch="+adRequestTimes);
                }
            }
        });
    }

    protected void initWebView(String url) {
        // The not-found tip and the WebView are swapped so the page area shows again after an
        // earlier failure.
        mWebView.setVisibility(View.VISIBLE);
        tvNoFoundTips.setVisibility(View.GONE);
        // Settings and the JS interface have to be in place before loadUrl, or the first page
        // would load without the "android" object.
        webViewSettings();
        // webUrl is stored before the load starts so the first onPageStarted already recognises
        // the home page.
        webUrl=createdRequestParams(url);
        mWebView.loadUrl(webUrl);
        setOnKeyDownListener();
    }

    protected void loadHtmlData(String data) {
        mWebView.setVisibility(View.VISIBLE);
        tvNoFoundTips.setVisibility(View.GONE);
        webViewSettings();
        // Loads inline HTML and leaves webUrl unchanged, so home-page detection still uses the
        // last URL passed to initWebView.
        mWebView.loadData(data, "text/html;charset=utf-8", "utf-8");
        setOnKeyDownListener();
    }

    public void setAppBarLayoutListener(MainAppBarLayoutListener appBarLayoutListener) {
        mAppBarLayoutListener = appBarLayoutListener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewSettings() {
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A query string or fragment that differs from webUrl makes the page count as not home,
        // because the URLs are compared as plain strings.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                boolean isWebHomePage=
                        webUrl!=null&&webUrl.equals(url);
                Log.d(TAG, "onPageStarted: isWebHomePage="+isWebHomePage);
                setWebViewHomePageChanged(isWebHomePage);
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == PROGRESS_FINISH) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only ERROR-level console messages are logged; calling super keeps the default
                // console handling for every level.
                if(consoleMessage.messageLevel()== ConsoleMessage.MessageLevel.ERROR){
                    String msgSource=consoleMessage.sourceId();
                    int lineNumber=consoleMessage.lineNumber();
                    String message=consoleMessage.message();
                    Log.e(TAG, "onConsoleMessage: "+"sourceId:"+msgSource+"\n"+"lineNumber:"+lineNumber+"\n"+"message:"+message);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            // The page's file input opens the system image picker, and the chosen Uri is returned
            // later through processResult.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openImageChooserActivity(uploadMsg);
            }
        });
        WebSettings webSetting = mWebView.getSettings();
        // Every @JavascriptInterface method of this holder becomes callable from page script as
        // window.android. Those calls arrive on a WebView background thread, which is why the
        // methods that touch the UI post their work to the UI thread.
        mWebView.addJavascriptInterface(AbsMainWebViewViewHolder.this, "android");
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置 https 网页上的资源加载 http 网络图片
        //5.0以上开启兼容混合模式加载（只放行图片等被动内容，不放行 http 脚本）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //清除缓存
        clearAllWebViewCache();
    }

    @JavascriptInterface
    public void watchHomeVideo() {
    }

    /**
     * 版本更新后清除所有webView缓存
     */
    private void clearAllWebViewCache() {
        // On the first run the stored value is absent, so equals fails and the cache is cleared
        // once. The new version is saved before clearing, and false keeps cookies.
        String currentVersion = VersionUtil.getVersion();
        String lastVersionName = SpUtil.getInstance().getStringValue("last_version");
        if (!currentVersion.equals(lastVersionName)) {
            SpUtil.getInstance().setStringValue("last_version", currentVersion);
            QbSdk.clearAllWebViewCache(mContext ,false);
        }
    }

    protected void showOrHideNavigationBar(boolean isShow) {
        if (mAppBarLayoutListener != null) {
            // The listener takes the opposite flag: showing the bar (isShow true) sends
            // onOffsetChanged(false).
            mAppBarLayoutListener.onOffsetChanged(!isShow);
        }
    }

    @JavascriptInterface
    public void showLoginAuthDialog() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new MobLoginUtil is created on every call, and the dialog stays up until the
                // login flow reports onFinish.
                mLoginUtil = new MobLoginUtil();
                final Dialog dialog = DialogUitl.loginAuthDialog(mContext);
                dialog.show();
                mLoginUtil.execute("wx", new MobCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the login data is sent to the page's success() as JSON; null
                        // data gives the page no callback.
                        if (data != null) {
                            LoginData loginData = (LoginData) data;
                            String userInfo = JsonUtil.getBeanToJson(loginData);
                            onNativeSuccess(null, userInfo);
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
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void alPay(String orderInfo) {
        // mContext is cast to Activity here and in many other places, so this holder must live
        // inside an Activity.
        AliPayBuilder aliPayBuilder = new AliPayBuilder((Activity) mContext);
        aliPayBuilder.setPayCallback(getPayCallback());
        aliPayBuilder.useServerOrderInfoInvokeAliPay(orderInfo);
    }

    /**
     * 获得支付回调
     */
    private PayCallback getPayCallback() {
        // onSuccess runs on whatever thread the pay builder uses, while onFailed is moved to the
        // UI thread first.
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

    /**
     * Hook for subclasses; by default a successful payment does nothing.
     */
    protected void onPaySuccess() {
    }

    protected void onPayFailed() {
        // With null params the page's error() gets the text "null", because String.format prints a
        // null argument that way: javascript:error('null').
        onNativeError(null, null);
    }

    @JavascriptInterface
    public void wxPay(String orderInfo, String appId) {
        // The combined order string is passed as order params, and the raw orderInfo is then
        // passed to pay as well.
        String orderParams = StringUtil.contact("Charge.getWxOrder", orderInfo);
        WxPayBuilder wxPayBuilder = new WxPayBuilder(mContext, appId);
        wxPayBuilder.setOrderParams(orderParams);
        wxPayBuilder.setPayCallback(getPayCallback());
        wxPayBuilder.pay(orderInfo);
    }

    @JavascriptInterface
    public void watchHomeLive() {
        //观看直播
        EventBus.getDefault().post(new JumpMainTabEvent(0, 1));
    }

    @JavascriptInterface
    public void jumpToWeXin() {
        PackageManager packageManager = mContext.getPackageManager();
        // The launch intent only serves to check that the app is installed and to supply its
        // launcher component; it is null when the package is missing.
        Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets startActivity start the other app's task from this context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (it != null) {
            intent.setComponent(it.getComponent());
            mContext.startActivity(intent);
        } else {
            //说明没有安装微信
            ToastUtil.show("跳转微信失败，请检查您是否已经安装微信");
        }
    }

    @JavascriptInterface
    public void jumpToTaoBao(String shopUrl) {
        if (TextUtils.isEmpty(shopUrl)) {
            ToastUtil.show("商铺地址为空或者不存在");
            return;
        }
        PackageManager packageManager = mContext.getPackageManager();
        // Here the launch intent is used only to check that the app is installed; the target is a
        // fixed detail activity that receives shopUrl as its data.
        Intent taobaoIntent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (taobaoIntent != null) {
            // 用淘宝的详情页打开商铺地址
            intent.setData(Uri.parse(shopUrl));
            ComponentName componentName = new ComponentName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            intent.setComponent(componentName);
            mContext.startActivity(intent);
        } else {
            //说明没有安装淘宝
            ToastUtil.show("跳转淘宝失败，请检查您是否已经安装淘宝");
        }
    }

    @JavascriptInterface
    public void H5ClearAllWebViewCache(final boolean isClearCookies) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page decides whether cookies are cleared too, unlike clearAllWebViewCache,
                // which always keeps them.
                QbSdk.clearAllWebViewCache(mContext, isClearCookies);
            }
        });
    }

    @JavascriptInterface
    public String getImei() {
        // The value goes back to the page synchronously as the return value of the JS call.
        return ImeiUtils.getIMEI(mContext);
    }

    protected void onNativeSuccess(String callbackJs, String params) {
        // A null callback name falls back to the page function "success"; for example,
        // onNativeSuccess(null, "{}") runs javascript:success('{}').
        if (callbackJs == null) {
            callbackJs = "success";
        }
        onNative(callbackJs, params);
    }

    protected void onNativeError(String callbackJs, String params) {
        // A null callback name falls back to the page function "error".
        if (callbackJs == null) {
            callbackJs = "error";
        }
        onNative(callbackJs, params);
    }

    private void onNative(final String callbackJs, final String params) {
        // 转义后放入js单引号字符串中，避免数据中的引号或换行改变js代码
        final String safeParams = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //类似调用js代码，重点是：javascript:androidCallBackFromH5('hello','我是android返回的数据!');
                //第一步，写上：javascript: 顾名思义，要执行javascript代码
                //第二步提供需要通知调用的js函数名字，紧跟在第一步骤后面：这里是：androidCallBackFromH5
                //小括号里面的'hello'这个是传递给h5 匿名函数 callback的，代表标识符是hello（字符串类型标识符可以是任何字母和数字的组合）
                mWebView.loadUrl(String.format(ON_NATIVE_COMPLETE, callbackJs, safeParams));
            }
        });
    }

    /**
     * 创建查询的穿参
     */
    protected String createdRequestParams(String url) {
        // Example: with url "page.html", uid 7 and token abc the result is
        // "page.html?uid=7&token=abc". A "?" is always appended and the values are added without
        // encoding.
        StringBuilder urlBuffer =new StringBuilder(url);
        urlBuffer.append("?");
        urlBuffer.append("uid=")
                .append(CommonAppConfig.getInstance().getUid())
                .append("&")
                .append("token=")
                .append(CommonAppConfig.getInstance().getToken());
        return urlBuffer.toString();
    }

    /**
     * 打开相册
     */
    private void openImageChooserActivity(ValueCallback<Uri> uploadMsg) {
        // A second chooser request before the result comes back replaces the stored callback.
        mValueCallback=uploadMsg;
        Intent i = new Intent();
        // Below KITKAT the generic GET_CONTENT action is used; from KITKAT on, PICK from the
        // external image store is used.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            i.setAction(Intent.ACTION_GET_CONTENT);
        }else{
            i.setAction(Intent.ACTION_PICK);
            i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        i.setType("image/*");
        ((Activity) mContext).startActivityForResult(Intent.createChooser(i, WordUtil.getString(com.ks1999.common.R.string.choose_flie)), CHOOSE);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE) {
            processResult(resultCode,data);
        }
    }


    private void processResult(int resultCode,Intent data) {
        // With no pending callback, for example after it has already been answered, the result is
        // ignored.
        if (mValueCallback == null)
            return;
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            mValueCallback.onReceiveValue(uri);
        }else{
            // A cancelled or empty result is answered with null so the WebView knows the chooser
            // has closed.
            mValueCallback.onReceiveValue(null);
        }
        // Cleared so each callback is answered exactly once.
        mValueCallback = null;
    }

    /**
     * mUid, mType and mCount keep the page's original ad request so that every retry in a chain
     * reuses it; mType is also sent back in failCallback.
     */
    private String mUid;
    private String mType;
    private int mCount;

    /**
     * 保存广告的参数
     */
    private void saveAdParams(String uid, String type, int count) {
        // Every ad entry point calls this before loading, so retries and failure reports use the
        // latest request.
        mUid = uid;
        mType = type;
        mCount = count;
    }

    /**
     * 腾讯广告的播放方法
     */
    @JavascriptInterface
    public void playTXRewardVideo(String uid, String type, int count) {
        saveAdParams(uid ,type ,count);
        // The TX order turns off retries; any TX failure goes straight to the page through
        // onError.
        rewardAdCallMethodOrder = RewardAdCallMethodOrder.TX_REWARD_OLD_METHOD;
        commonTXPlayRewardVideo(mUid ,mType ,mCount ,"2083073293333884");
    }

    /**
     * 广点通播放激励性视频广告
     */
    private void commonTXPlayRewardVideo(String uid, String type, int count,String adId) {
        // The loading dialog stays up until onADLoad, an error callback or the 40-second timer
        // hides it.
        showLoading();
        rewardVideoAD = new RewardVideoAD(mContext, adId, this, true);
        // type travels as custom data and uid as the user id for the ad server's reward
        // verification.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData(type)//增加自定义透传参数
                .setUserId(uid)//广点通服务端奖励验证才需要设置userID
                .build();
        rewardVideoAD.setServerSideVerificationOptions(options);
        rewardVideoAD.loadAD();
    }
    /**
     * 广告加载成功，可在此回调后进行广告展示
     **/
    @Override
    public void onADLoad() {
        hideLoading();
        Log.d(TAG,"onADLoad: ");
        // hasShown ensures each loaded ad is shown at most once.
        if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {
            rewardVideoAD.showAD();
        } else {
            Toast.makeText(mContext, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 视频素材缓存成功，可在此回调后进行广告展示
     **/
    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
    }

    /**
     * 广告展示时调用
     **/
    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    /**
     * 广告曝光时调用
     **/
    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    /**
     * 广告奖励给用户时调用
     **/
    @Override
    public void onReward(Map<String, Object> map) {
        // Only the reward callback sets the flag; finishing the video alone does not count.
        isWatchVideoComplete=true;
        Log.i(TAG, "onReward " + map.get("transId"));
    }

    /**
     * 广告被点击时调用
     **/
    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    /**
     * 视频播放完成时调用
     */
    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");

    }

    /**
     * 广告关闭时调用
     **/
    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
        //已获得奖励时，在广告关闭后刷新页面
        if(isWatchVideoComplete){
            refreshPage();
        }
        isWatchVideoComplete=false;
    }

    @Override
    public void onError(AdError adError) {
        // TX failures are never retried. The SDK's code and message go to the page's failCallback,
        // which also hides loading.
        isWatchVideoComplete = false;
        int code = adError.getErrorCode();
        final String msg = String.format(Locale.getDefault(),"code: %d, msg: %s", code, adError.getErrorMsg());
        Log.i(TAG, "onError, adError=" + msg);
        callJsFailCallback(code, adError.getErrorMsg());
    }

    @JavascriptInterface
    public void playRewardVideoBaidu(String uid, String type, int count) {
        saveAdParams(uid ,type ,count);
        // The BD order makes onAdFailed walk the Baidu slot list on failure.
        rewardAdCallMethodOrder = RewardAdCallMethodOrder.BD_METHOD;
        commonPlayBaiduRewardVideo(mUid ,mType ,mCount ,"8373957");
    }

    /**
     * 播放百度激励视频广告
     */
    protected void commonPlayBaiduRewardVideo(String uid, String type, int count,String adId) {
        // The slot id is stored first so onAdFailed can tell which slot failed.
        this.mBaiDuvideoAdId=adId;
        showLoading();
        // A new ad object is created for each load, with this holder as the listener.
        mBaiduRewardVideoAd = new RewardVideoAd(mContext, adId, this);
        mBaiduRewardVideoAd.setDownloadAppConfirmPolicy(3);
        mBaiduRewardVideoAd.setUserId(uid);
        mBaiduRewardVideoAd.setExtraInfo(type);
        mBaiduRewardVideoAd.load();
    }

    @Override
    public void onVideoDownloadSuccess() {
        // The video is shown only if the ad reports isReady after the download succeeds.
        hideLoading();
        boolean isReady=mBaiduRewardVideoAd.isReady();
        Log.i(TAG, "onVideoDownloadSuccess,isRead=" + isReady);
        if(isReady){
            if (mBaiduRewardVideoAd != null) {
                //在展示视频前设置是否弹出dialog询问用户
                mBaiduRewardVideoAd.setShowDialogOnSkip(true);
                //在展示视频前设置是否使用默认的奖励滚动条
                mBaiduRewardVideoAd.setUseRewardCountdown(true);
                //在视频缓存成功后展示视频
                mBaiduRewardVideoAd.show();
            }
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        Log.i(TAG, "onVideoDownloadFailed");
    }

    @Override
    public void playCompletion() {
        Log.i(TAG, "playCompletion");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify) {
        Log.i(TAG, "onRewardVerify: " + rewardVerify);
        // The flag is set on this callback whether rewardVerify is true or false.
        isWatchVideoComplete=true;
    }

    @Override
    public void onAdSkip(float v) {
        Log.i(TAG, "onSkip: " + v);
    }

    @Override
    public void onAdLoaded() {
        Log.i(TAG, "onAdLoaded");
    }

    @Override
    public void onAdShow() {
        Log.i(TAG, "onAdShow");

    }

    @Override
    public void onAdClick() {
        Log.i(TAG, "onAdClick");
    }
    @Override
    public void onAdClose(float v) {
        Log.i(TAG, "onAdClose" + v);
        //已获得奖励时，在广告关闭后刷新页面
        if(isWatchVideoComplete){
            refreshPage();
        }
        isWatchVideoComplete=false;
    }

    @Override
    public void onAdFailed(String reason) {
        isWatchVideoComplete=false;
        Log.i(TAG, "onAdFailed" + reason);
        // Started from the Baidu entry point, each failure loads the next of nine slots in fixed
        // order. After the last slot ("8245288") the chain goes back to "8245208" while
        // mAdRequestCount < mMaxAdRequestCount; otherwise it resets the count and switches to a
        // Kuaishou slot. Example with max 1: the list fails through once, one extra pass is made,
        // and the next failure switches. An unknown id switches at once.
        if(rewardAdCallMethodOrder == RewardAdCallMethodOrder.BD_METHOD){
            Log.d(TAG, "rewardAdCallMethodOrder: BD_METHOD,mBaiDuvideoAdId="+mBaiDuvideoAdId);
            if(mBaiDuvideoAdId.equals("8373957")){
                commonPlayBaiduRewardVideo(mUid,mType,mCount,"8373958");
            }else if(mBaiDuvideoAdId.equals("8373958")){
                commonPlayBaiduRewardVideo(mUid,mType,mCount,"8373959");
            }else if(mBaiDuvideoAdId.equals("8373959")){
                commonPlayBaiduRewardVideo(mUid,mType,mCount,"8245208");
            }else if(mBaiDuvideoAdId.equals("8245208")){
                commonPlayBaiduRewardVideo(mUid,mType,mCount,"8245209");
            }else if(mBaiDuvideoAdId.equals("8245209")){
                commonPlayBaiduRewardVideo(mUid,mType,mCount,"8245272");
            }else if(mBaiDuvideoAdId.equals("8245272")){
                commonPlayBaiduRewardVideo(mUid,mType,mCount,"8245286");
            }else if(mBaiDuvideoAdId.equals("8245286")){
                commonPlayBaiduRewardVideo(mUid,mType,mCount,"8245287");
            }else if(mBaiDuvideoAdId.equals("8245287")){
                commonPlayBaiduRewardVideo(mUid,mType,mCount,"8245288");
            }else if(mBaiDuvideoAdId.equals("8245288")){
                // Because the order stays BD after the switch, a later Kuaishou failure goes to
                // errorProcessKuaishou's else branch and the page's failCallback, so the chain
                // crosses SDKs only once.
                if(mAdRequestCount<mMaxAdRequestCount){
                    mAdRequestCount++;
                    commonPlayBaiduRewardVideo(mUid,mType,mCount,"8245208");
                }else{
                    mAdRequestCount=0;
                    commonPlayRewardVideoKuaishou(mUid,mType,mCount,10225000038L);
                }
            }else{
                mAdRequestCount=0;
                commonPlayRewardVideoKuaishou(mUid,mType,mCount,10225000038L);
            }
        }else{
            // Any other order, such as a Kuaishou chain that fell through to Baidu, reports the
            // failure to the page with code -1.
            callJsFailCallback(-1,reason);
        }
    }

    /**
     * 播放快手激励视频广告
     */
    @JavascriptInterface
    public void playRewardVideoKuaishou(String uid, String type ,int count) {
        saveAdParams(uid ,type ,count);
        // The KS order makes errorProcessKuaishou walk the Kuaishou slot list on failure.
        rewardAdCallMethodOrder = RewardAdCallMethodOrder.KS_REWARD_METHOD;
        commonPlayRewardVideoKuaishou(mUid ,mType ,mCount , 10225000023L);
    }

    /**
     * 快手加载广告逻辑
     */
    private synchronized void commonPlayRewardVideoKuaishou(String uid, String type, int count ,final long posAdId){
        //在所需的时候，通过以下方式构造并请求激励视频广告
        showLoading();
        // A second call while a load is in flight returns without a new request; the dialog it
        // just showed is closed by the first request's callbacks or by the timer.
        if(isKsAdLoading){//避免重复请求快手广告
            return;
        }
        // The flag is cleared by a load error, an empty result, an unusable ad, a play error or
        // the start of playback.
        isKsAdLoading=true;
        isWatchVideoComplete = false;
        // uid, type and the slot id travel in the reward callback's extra data.
        Map<String, String> extraDataMap = createdRewardCallbackExtraData(uid ,type ,posAdId);
        final KsScene scene = new KsScene.Builder(posAdId)
                .screenOrientation(1)
                .rewardCallbackExtraData(extraDataMap)
                .build();
        final KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The flag is cleared before the retry, because otherwise the guard in the
                // recursive call would block the next slot.
                isKsAdLoading=false;
                Log.i(TAG, "激励视频广告请求失败" + code + msg);
                errorProcessKuaishou(code , msg , posAdId);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {
                hideLoading();
                if (adList != null && adList.size() > 0) {
                    isKsAdOnLinePlaying=true;
                    mKsRewardVideoAd = adList.get(0);
                    showKsRewardVideoAd(posAdId);
                } else {
                    isKsAdLoading=false;
                }
            }
            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                hideLoading();
                // Skips this second delivery once onRewardVideoResult has already shown an ad.
                if(isKsAdOnLinePlaying){
                    return;
                }
                if (adList != null && adList.size() > 0) {
                    mKsRewardVideoAd = adList.get(0);
                    showKsRewardVideoAd(posAdId);
                } else {
                    isKsAdLoading=false;
                }
            }
        });
    }

    /**
     * 创建激励回调的透传参数
     */
    private Map<String, String> createdRewardCallbackExtraData(String uid, String type ,long posAdId) {
        // The result holds thirdUserId plus extraData, which is itself a JSON string of timestamp
        // (as a string), type and posAdId.
        Map<String,String> extraDataMap = new HashMap<>();
        //必传，用户在app的唯一标识
        extraDataMap.put("thirdUserId", uid);

        Map<String,Object> extraParamMap = new HashMap<>();
        extraParamMap.put("timestamp", ""+System.currentTimeMillis());
        extraParamMap.put("type", type);
        extraParamMap.put("posAdId", posAdId);
        extraDataMap.put("extraData", JsonUtil.getBeanToJson(extraParamMap));
        return extraDataMap;
    }

    /**
     * 快手广告失败后依次切换广告位重试
     */
    private void errorProcessKuaishou(int errorCode, String errorMsg , long posAdId) {
        // Walks six Kuaishou slots in fixed order. After the sixth it goes back to the first while
        // mAdRequestCount < mMaxAdRequestCount; otherwise it resets the count and loads Baidu slot
        // "8245288". Example with max 0: six failures lead straight to Baidu. Since the order
        // stays KS, that Baidu failure reaches the page's failCallback through onAdFailed.
        if(rewardAdCallMethodOrder==RewardAdCallMethodOrder.KS_REWARD_METHOD){
            Log.d(TAG, "rewardAdCallMethodOrder: KS_REWARD_METHOD,AD_ID="+posAdId);
            if(posAdId==10225000023L){
                commonPlayRewardVideoKuaishou(mUid,mType,mCount,10225000026L);
            }else if(posAdId==10225000026L){
                commonPlayRewardVideoKuaishou(mUid,mType,mCount,10225000029L);
            }else if(posAdId==10225000029L){
                commonPlayRewardVideoKuaishou(mUid,mType,mCount,10225000032L);
            }else if(posAdId==10225000032L){
                commonPlayRewardVideoKuaishou(mUid,mType,mCount,10225000035L);
            }else if(posAdId==10225000035L){
                commonPlayRewardVideoKuaishou(mUid,mType,mCount,10225000038L);
            }else if(posAdId==10225000038L){
                if(mAdRequestCount<mMaxAdRequestCount){
                    mAdRequestCount++;
                    commonPlayRewardVideoKuaishou(mUid,mType,mCount,10225000023L);
                }else{
                    mAdRequestCount=0;
                    commonPlayBaiduRewardVideo(mUid,mType,mCount,"8245288");
                }
            }else{
                mAdRequestCount=0;
                commonPlayBaiduRewardVideo(mUid,mType,mCount,"8245288");
            }
        }else{
            callJsFailCallback(errorCode, errorMsg);
        }
    }

    /**
     * 播放快手广告
     */
    private void showKsRewardVideoAd(final long posAdId) {
        // A missing or disabled ad clears the loading flag and returns without showing anything.
        if (mKsRewardVideoAd == null || !mKsRewardVideoAd.isAdEnable()) {
            isKsAdLoading=false;
            Log.i(TAG, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            return;
        }
        // The listener is attached before showRewardVideoAd so that no playback event is missed.
        mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                Log.i(TAG, "激励视频广告点击");
            }

            @Override
            public void onPageDismiss() {
                Log.i(TAG, "激励视频广告关闭"+isWatchVideoComplete);
                // The page is refreshed only if onRewardVerify fired before the page closed.
                if(isWatchVideoComplete){
                    refreshPage();
                }
                isWatchVideoComplete=false;
            }

            @Override
            public void onVideoPlayError(int errorCode, int extra) {
                // A playback error clears both flags and enters the same slot retry chain as a
                // load error.
                isWatchVideoComplete=false;
                isKsAdLoading=false;
                Log.i(TAG, "激励视频广告播放出错");
                errorProcessKuaishou(errorCode , "激励视频广告播放出错",posAdId);
            }

            @Override
            public void onVideoPlayEnd() {
                Log.i(TAG, "激励视频广告播放完成");
            }

            @Override
            public void onVideoSkipToEnd(long skipTimeMillis) {
                Log.i(TAG, "激励视频广告跳过播放完成");
            }

            @Override
            public void onVideoPlayStart() {
                // The loading flag stays set until playback begins, so page calls made while the
                // ad is loading are ignored.
                isKsAdLoading=false;
                Log.i(TAG, "激励视频广告播放开始");
            }

            @Override
            public void onRewardVerify() {
                isWatchVideoComplete=true;
                Log.i(TAG, "激励视频广告获取激励");
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                Log.i(TAG, "激励视频广告分阶段获取激励，当前任务类型为：" + getTaskStatusStr(taskType) +
                        "，当前完成任务类型为：" + getTaskStatusStr(currentTaskStatus));
            }

            @Override
            public void onExtraRewardVerify(int rewardAmount) {

            }
        });
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .build();
        // Needs the hosting Activity to show the full-screen ad.
        mKsRewardVideoAd.showRewardVideoAd((Activity) mContext, videoPlayConfig);
    }

    private void refreshPage(){
        try {
            // Runs javascript:refreshPage('') in the page; the catch only guards work done on this
            // thread, because the load itself is posted to the UI thread.
            onNativeSuccess("refreshPage","");
            Log.d(TAG,"refreshPage");
        }catch (Exception e){
            ToastUtil.show("刷新界面异常"+e.getMessage());
        }
    }


    /**
     * 回调js的失败方法
     */
    private void callJsFailCallback(int code, String message) {
        // Example: onAdFailed(reason) sends failCallback with
        // {"code":-1,"msg":reason,"type":mType}; loading is hidden before the page is told.
        HashMap hashMap = new HashMap();
        hashMap.put("code", code);
        hashMap.put("msg", message);
        hashMap.put("type", mType);
        hideLoading();
        onNativeError("failCallback", JsonUtil.getBeanToJson(hashMap));
    }

    private void showLoading() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog == null) {
                    mLoadingDialog = DialogUitl.loadingDialog(mContext);
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
        //添加自动关闭弹出框
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AbsMainWebViewViewHolder.this.hideLoading();
            }
        } , AD_LOADING_OUT_TIME_DELAY_MILLIS);
    }

    private void hideLoading() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                    // Passing null removes every pending task on mHandler, including auto-hides
                    // posted by earlier showLoading calls; this happens only when the dialog was
                    // showing.
                    mHandler.removeCallbacksAndMessages(null);//移除自动关闭弹窗的延时任务
                }
            }
        });
    }

    /**
     * KS and BD enable the slot retry chains; TX_REWARD_OLD_METHOD sends failures straight to the
     * page.
     */
    private enum RewardAdCallMethodOrder{
        KS_REWARD_METHOD,BD_METHOD,TX_REWARD_OLD_METHOD
    }

    /**
     * 获取faceId后启动刷脸实名流程
     */
    @JavascriptInterface
    public void faceVerify() {
        MainHttpUtil.getCommonFaceId("3", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the info strings into a JSON array, for example
                    // {"{\"a\":1}"} becomes [{"a":1}]; the first parsed bean is used.
                    CommonFaceIdBean bean = JsonUtil.getJsonToList(Arrays.toString(info), CommonFaceIdBean.class).get(0);
                    if (bean != null) {
                        openCloudFaceService(bean);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, null);
            }
        });
    }

    /**
     * 启动刷脸实名认证
     */
    private void openCloudFaceService(CommonFaceIdBean bean) {
        Log.e(TAG, "openCloudFaceService");
        // The shared loading dialog covers SDK login and is hidden in both login callbacks.
        showLoading();
        Bundle bundle = new Bundle();
        // Stored in a field because the success path later passes it to syncCommonFace.
        agreementNo = bean.getAgreementNo();
        //这里选用的是凭证方式传入参数
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                bean.getFaceId(),
                agreementNo,
                bean.getOpenApiAppId(),
                bean.getOpenApiAppVersion(),
                bean.getOpenApiNonce(),
                bean.getOpenApiUserId(),
                bean.getOpenApiSign(),
                FaceVerifyStatus.Mode.ACT,//刷脸方式:ACT表示活体检测
        "YOUR_FACE_SDK_LICENCE"
        );
        // These bundle entries configure the face SDK session that initSdk opens.
        bundle.putSerializable("inputData", inputData);
        bundle.putBoolean("showSuccessPage", true);
        bundle.putBoolean("showFailPage", true);
        bundle.putString("colorMode" ,"black");
        bundle.putBoolean("videoUpload", true);
        bundle.putBoolean("enableCloseEyes", false);
        bundle.putBoolean("playVoice", true);
        bundle.putString("compareType","idCard");//与身份证照片比对
        bundle.putBoolean("isEnableLog", true);

        Log.d(TAG, "WbCloudFaceVerifySdk initSdk");
        // The SDK must log in first; verification starts only inside onLoginSuccess.
        WbCloudFaceVerifySdk.getInstance().initSdk(mContext, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "onLoginSuccess");
                hideLoading();
                //登陆成功，启动刷脸
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(mContext, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(final WbFaceVerifyResult result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                ToastUtil.show("刷脸成功");
                                // After local success the result is synced to the server, and the
                                // page's onFaceVerifySuccess('') runs only when the server returns
                                // code 0.
                                MainHttpUtil.syncCommonFace(agreementNo, new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        if(code ==0){
                                            onNativeSuccess("onFaceVerifySuccess","");
                                        }
                                    }
                                });
                            } else {
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    ToastUtil.show("刷脸失败!" + error.getDesc());
                                }
                            }
                        } else {
                            Log.e(TAG, "sdk返回结果为空！");
                        }
                    }
                });

            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.i(TAG, "onLoginFailed!");
                hideLoading();
                if (error != null) {
                    Log.e(TAG, "登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode()
                            + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());

                    // Errors in the parameter domain get their own message; every other domain
                    // gets the generic login-failure message.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        ToastUtil.show("传入参数有误！" + error.getDesc());
                    } else {
                        ToastUtil.show("登录刷脸sdk失败！" + error.getDesc());
                    }
                } else {
                    Log.e(TAG, "sdk返回error为空！");
                }
            }
        });
    }
    /**
     * Maps task codes 0 to 2 to labels for the onRewardStepVerify log; any other code gives an
     * empty string.
     */
    private String getTaskStatusStr(int status) {
        String str = "";
        switch (status) {
            case 0:
                str = "观看视频";
                break;
            case 1:
                str = "浏览落地页";
                break;
            case 2:
                str = "使用APP";
                break;
        }
        return str;
    }
    /**
     * Overwritten by each openCloudFaceService call, so the most recent verification's number is
     * the one that gets synced.
     */
    private String agreementNo;
}

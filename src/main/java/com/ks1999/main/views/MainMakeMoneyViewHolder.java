/*
 * Shows the make-money tab of the main screen as a web page. Loading reads the app config
 * asynchronously: a switch value of 1 loads the configured URL, and any other value hides the web
 * view and shows a not-found tip. The back key steps back through web history before the activity
 * handles it. JavaScript-callable methods let the page jump to the home video tab or ask the
 * parent class to play rewarded videos.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.bean.ConfigBean;
import com.ks1999.common.event.JumpMainTabEvent;
import com.ks1999.common.interfaces.CommonCallback;
import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.main.R;
import com.ks1999.main.activity.MainActivity;
import com.ks1999.main.http.MainHttpUtil;
import com.qq.e.comm.managers.GDTAdSdk;

import org.greenrobot.eventbus.EventBus;

public class MainMakeMoneyViewHolder extends AbsMainWebViewViewHolder {

    public MainMakeMoneyViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.view_main_make_money;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The parent's loading runs first; the web view is set up only later, when the config
        // callback fires.
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                // A null config leaves both views as they were.
                if(bean!=null){
                    // Only 1 enables the page; a value such as 0 takes the else branch.
                    if(bean.getMakeMoneySwitch()==1){
                        //switch功能开启
                        initWebView(bean.getMakeMoneyUrl());
                    } else {
                        mWebView.setVisibility(View.GONE);
                        tvNoFoundTips.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    @Override
    protected void setOnKeyDownListener() {
        ((MainActivity) mContext).setOnHomeOnKeyDown(new MainOnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back press; with no history, or no web view yet,
                    // false lets the activity handle it.
                    if(mWebView!=null&&mWebView.canGoBack()){
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    @JavascriptInterface
    public void watchHomeVideo() {
        // Posts a tab-switch event for subscribers, with the arguments 0 and 2 passed as they
        // stand.
        EventBus.getDefault().post(new JumpMainTabEvent(0,2));
    }

    /**
     * 调用腾讯的激励视频
     */
    @Override
    @JavascriptInterface
    public void playTXRewardVideo(String uid,String type,int count) {
        super.playTXRewardVideo(uid,type,count);
        GDTAdSdk.init(mContext,"YOUR_GDT_APP_ID");
    }

    /**
     * 主页时显示或隐藏导航栏
     */
    @Override
    protected void setWebViewHomePageChanged(boolean isHome) {
        // Passes the home-page flag straight through, so the navigation bar follows whether the
        // page is at home.
        showOrHideNavigationBar(isHome);
    }

    /**
     * 调用百度的激励视频
     */
    @Override
    @JavascriptInterface
    public void playRewardVideoBaidu(String uid,String type,final int count) {
        super.playRewardVideoBaidu(uid,type,count);
    }

    /**
     * 调用快手的激励视频
     */
    @Override
    @JavascriptInterface
    public void playRewardVideoKuaishou(String uid,String type,final int count) {
        super.playRewardVideoKuaishou(uid,type,count);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged User.imeiBindInfo after the parent's cleanup.
        MainHttpUtil.cancel("User.imeiBindInfo");
    }
}

/*
 * Shows a web page whose URL is the first constructor argument. loadData shows a no-task tip when
 * that URL is empty and otherwise loads it in the web view. The back key walks the web history
 * while it can, and the listener is registered on the hosting MyPinkFamilyActivity.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.activity.MyPinkFamilyActivity;

/**
 * 我的哔粉家族
 */

public class MyPinkFamilyViewHolder extends AbsMainWebViewViewHolder {

    private View titleBar;

    public MyPinkFamilyViewHolder(Context context, ViewGroup parentView, Object... data) {
        super(context, parentView, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_pink_family;
    }

    @Override
    protected void processArguments(Object... args) {
        // args[0] must be a String or null; any other type throws ClassCastException. It is
        // assigned before the superclass processes the arguments.
        webUrl = (String) args[0];
        super.processArguments(args);
    }

    /**
     * Keeps the given bar and hides it at once; a null view would throw here.
     */
    public void setTitleBar(View view) {
        titleBar = view;
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        super.loadData();
        // An empty or null URL hides the web view and shows the no-task message instead.
        if (TextUtils.isEmpty(webUrl)) {
            mWebView.setVisibility(View.GONE);
            tvNoFoundTips.setVisibility(View.VISIBLE);
            tvNoFoundTips.setText(WordUtil.getString(R.string.task_every_day_no_task));
        } else {
            initWebView(webUrl);
        }
    }

    @Override
    protected void setOnKeyDownListener() {
        ((MyPinkFamilyActivity) mContext).setOnOnKeyDown(new MainOnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Left empty, so moving between web pages changes no bars here.
     */
    @Override
    protected void setWebViewHomePageChanged(boolean isHome) {
    }
}

/*
 * Reuses the web-page holder of its parent class for the daily-task screen and changes only
 * back-key handling, which it registers on the hosting EverydayTaskActivity.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.main.activity.EverydayTaskActivity;

/**
 * 每日任务：显示 everyday_task_url 的网页，同我的哔粉家族页面
 */
public class EveryDayTaskViewHolder extends MyPinkFamilyViewHolder {

    public EveryDayTaskViewHolder(Context context, ViewGroup parentView, Object... data) {
        super(context, parentView, data);
    }

    /**
     * The cast requires mContext to be an EverydayTaskActivity, otherwise it throws
     * ClassCastException. Back is consumed only while the web view has history to return to.
     */
    @Override
    protected void setOnKeyDownListener() {
        ((EverydayTaskActivity) mContext).setOnOnKeyDown(new MainOnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // 先在网页里后退，没有历史时交给页面
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                // Returning false reports the key as not handled here, so the press goes on past
                // this listener.
                return false;
            }
        });
    }
}

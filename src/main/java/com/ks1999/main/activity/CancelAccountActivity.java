/*
 * Deletes the user's account after a confirmation dialog. When the server accepts the
 * cancellation, logout clears the stored login data, signs out of the IM client, push service and
 * Umeng analytics profile, and then opens the login screen. A refused request only shows the
 * server message.
 */
package com.ks1999.main.activity;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.CommonHttpUtil;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.im.utils.ImMessageUtil;
import com.ks1999.im.utils.ImPushUtil;
import com.ks1999.main.R;
import com.ks1999.main.http.MainHttpUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description:注销账号界面
 */
public class CancelAccountActivity extends AbsActivity {

    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.setting_cancel));
    }

    /**
     * 注销账户
     */
    public void cancelAccount(View view) {
        cancelAccount();
    }

    /**
     * 注销账户
     */
    private void cancelAccount() {
        DialogUitl.showSimpleDialog(mContext, "确定注销此账户？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // The cancellation request is sent only after the dialog is confirmed.
                MainHttpUtil.accountCancel(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            //清除登录信息并跳转到登录界面
                            logout();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 注销登录
     */
    private void logout() {
        // Local login data is cleared first, then each service is signed out, and only then does
        // LoginActivity.forward open the login screen.
        CommonAppConfig.getInstance().clearLoginInfo();
        ImMessageUtil.getInstance().logoutImClient();
        ImPushUtil.getInstance().logout();
        MobclickAgent.onProfileSignOff();
        LoginActivity.forward();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Pending requests under these tags are cancelled before super.onDestroy runs.
        MainHttpUtil.cancel("getSettingList");
        CommonHttpUtil.cancel("getConfig");
        super.onDestroy();
    }
}

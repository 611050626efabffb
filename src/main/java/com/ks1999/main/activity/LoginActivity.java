/*
 * Logs in with a phone number and password. login checks both fields locally, disables the button
 * and sends them through MainHttpUtil. On a success code it stores the returned id, token and
 * nickname in CommonAppConfig and replaces itself with MainActivity. forward starts it from the
 * application context in a fresh task, clearing the screens behind it.
 */
package com.ks1999.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.CommonAppContext;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.http.MainHttpUtil;

/**
 * 手机号和密码登录
 */
public class LoginActivity extends AbsActivity {

    private EditText mEditPhone;
    private EditText mEditPwd;
    private View mBtnLogin;

    /**
     * 退出登录后打开登录页面，清掉之前的页面
     */
    public static void forward() {
        Intent intent = new Intent(CommonAppContext.sInstance, LoginActivity.class);
        // NEW_TASK is needed because the context is the application rather than an activity;
        // CLEAR_TASK removes everything left in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.login));
        mEditPhone = findViewById(R.id.et_phone);
        mEditPwd = findViewById(R.id.et_pwd);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String phone = mEditPhone.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        String pwd = mEditPwd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.login_input_phone);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(R.string.login_input_pwd);
            return;
        }
        // Stays disabled until onFinish, so repeated taps do not send several login requests.
        mBtnLogin.setEnabled(false);
        MainHttpUtil.login(phone, pwd, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success needs code 0 and at least one info entry. info[0] is a JSON object whose
                // id and token become the login state, and whose user_nicename is what
                // ImMessageUtil later reads through getUserName and gives to ImCloud.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    CommonAppConfig.getInstance().setLoginInfo(obj.getString("id"), obj.getString("token"));
                    CommonAppConfig.getInstance().setUserName(obj.getString("user_nicename"));
                    startActivity(MainActivity.class);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the button is enabled again either way.
                mBtnLogin.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("Login.userLogin");
        super.onDestroy();
    }
}

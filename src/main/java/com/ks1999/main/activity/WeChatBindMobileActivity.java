/*
 * Binds a phone number to an account logged in through WeChat, using an SMS code. sendVerifyCode
 * and bindMobile both validate the number through getMobile, which shows a toast and focuses the
 * field on failure. The server message is shown as a toast after each request. When the server
 * reports the code as sent, the code button is disabled and mHandler runs a one-second countdown
 * on the main thread until it re-enables the button. onDestroy cancels both requests and any
 * pending countdown ticks.
 */
package com.ks1999.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.ValidatePhoneUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.http.MainHttpUtil;
import com.ks1999.main.utils.ImeiUtils;

import java.text.MessageFormat;

/**
 * 微信登录的账号绑定手机号：输入手机号和短信验证码后绑定
 */
public class WeChatBindMobileActivity extends AbsActivity {

    private EditText mEtMobile;
    private EditText mEtVerifyCode;
    /**
     * Countdown length in seconds; mCount is reset to it each time a countdown ends.
     */
    private final static int TOTAL = 60;
    private TextView mBtnVerifyCode;
    private Handler mHandler;
    /**
     * 验证码倒计时：发送后 60 秒内不能再获取，到 0 时按钮恢复
     */
    private int mCount = TOTAL;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, WeChatBindMobileActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_bind_mobile;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sc_wx_bind_mobile));
        mEtMobile = findViewById(R.id.et_mobile);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mBtnVerifyCode = findViewById(R.id.btn_verify_code);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each tick lowers the count and schedules the next tick a second later. Starting
                // from 60, the first tick shows 59s; the tick that reaches 0 restores the label,
                // re-enables the button and resets the count to 60 for the next send.
                mCount--;
                if (mCount > 0) {
                    mBtnVerifyCode.setText(MessageFormat.format("{0}({1}s)", WordUtil.getString(R.string.reg_get_code_again), mCount));
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    mCount = TOTAL;
                    mBtnVerifyCode.setText(WordUtil.getString(R.string.reg_get_code));
                    mBtnVerifyCode.setEnabled(true);
                }
            }
        };
    }

    private String getMobile() {
        String mobile = mEtMobile.getText().toString().trim();
        // Returns null on an invalid number so callers just return; the toast and focus are
        // handled here.
        if (!ValidatePhoneUtil.validateMobileNumber(mobile)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            mEtMobile.requestFocus();
            return null;
        }
        return mobile;
    }

    public void sendVerifyCode(View view) {
        String mobile = getMobile();
        if (mobile == null) {
            return;
        }
        MainHttpUtil.getVerifyCode(ImeiUtils.getIMEI(mContext), "3", mobile, mobile, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 1002 starts the countdown; any other code just shows msg and leaves
                // the button enabled.
                if (code == 1002) {//验证码已发送，开始倒计时
                    mBtnVerifyCode.setEnabled(false);
                    // The first tick runs at once, so the label switches to 59s straight away.
                    mHandler.sendEmptyMessage(0);
                }
                ToastUtil.show(msg);
            }
        });
    }

    public void bindMobile(View view) {
        String mobile = getMobile();
        if (mobile == null) {
            return;
        }
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(WordUtil.getString(R.string.sc_verify_code_empty_tips));
            return;
        }
        MainHttpUtil.bindMobile(mobile, verifyCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0 the screen closes; the message toast shows whatever the code.
                if (code == 0) {
                    finish();
                }
                ToastUtil.show(msg);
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

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("User.getMobileCode");
        MainHttpUtil.cancel("User.bindMobile");
        // Drops queued ticks so the countdown does not touch the button after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

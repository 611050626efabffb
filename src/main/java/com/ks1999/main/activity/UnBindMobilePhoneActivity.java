/*
 * Lets the user release the device bound to their account, either with an SMS code or with a face
 * check. On start it loads bind info for the IMEI passed in the intent and fills the views. It
 * shows a blocking dialog when no unbinds are left, which leads to the goods list, and one when
 * the bound device is not this device. The SMS path runs sendVerifyCode, which starts a countdown
 * on mHandler, then unbindMobilePhone. The face path runs forceUnbind, the face SDK login and
 * verification, syncCommonFace, then imeiUnbindByFace. currentImei and mobileNum, set from the
 * loaded info, and agreementNo, set before the SDK starts, are shared across these requests.
 */
package com.ks1999.main.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.dialog.NotCancelableDialog;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.bean.CommonFaceIdBean;
import com.ks1999.main.bean.ImeiBindInfoBean;
import com.ks1999.main.http.MainHttpUtil;
import com.ks1999.main.utils.ImeiUtils;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 解绑手机页面
 */
public class UnBindMobilePhoneActivity extends AbsActivity {
    /**
     * Used as the log tag and as the fragment tag when the blocking dialog is shown.
     */
    public static final String TAG = UnBindMobilePhoneActivity.class.getName();

    private TextView btnVerifyCode;

    private TextView tvMobile, tvImeiBindDesc, tvBindingMachineCode, tvCurrentMachineCode, tvBindStatus,
            tvHasUnbindCount, tvLastBindDays, tvBalanceUnbindCount, tvUserName, tvBalanceImeiBindAccountCount;
    private EditText etVerifyCode;
    /**
     * mGetCode and mGetCodeAgain are the two labels of the code button. currentImei starts as the
     * intent extra and is replaced by the server's value in initData. mobileNum comes from the
     * loaded info, and agreementNo from the face-id response.
     */
    private String mGetCode, mGetCodeAgain, currentImei, mobileNum, agreementNo;
    private Handler mHandler;
    /**
     * Length of the resend countdown in ticks of one second. mCount holds the ticks left and goes
     * back to TOTAL when it reaches zero.
     */
    private static final int TOTAL = 60;
    private int mCount = TOTAL;
    private ClipboardManager mClipboard;
    private TextView btnBind, btnForceUnbind;
    /**
     * This device's own id, read once in initView and compared in initData with the id the server
     * reports as bound.
     */
    private String uniqueID;
    /**
     * Loading dialog for the face SDK login. That login does not go through HttpCallback, so it is
     * shown and dismissed by hand.
     */
    private Dialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbind_mobile_phone;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.sc_unbind));
        // getStringExtra gives null if the extra is absent; the value is only used for the first
        // bind-info request.
        currentImei = getIntent().getStringExtra("current_Imei");
        // initView must run before getData, because initData writes to the views and reads
        // uniqueID.
        initView();
        getData();
    }

    private void initView() {
        tvImeiBindDesc = findViewById(R.id.tv_imei_bind_desc);
        tvBindingMachineCode = findViewById(R.id.tv_binding_machine_code);
        tvCurrentMachineCode = findViewById(R.id.tv_current_machine_code);
        tvBindStatus = findViewById(R.id.tv_bind_status);
        tvHasUnbindCount = findViewById(R.id.tv_has_unbind_count);
        tvLastBindDays = findViewById(R.id.tv_last_bind_days);
        tvBalanceUnbindCount = findViewById(R.id.tv_balance_unbind_count);
        tvBalanceImeiBindAccountCount = findViewById(R.id.tv_balance_imei_bind_account_count);
        tvUserName = findViewById(R.id.tv_user_name);
        tvMobile = findViewById(R.id.tv_mobile);
        btnVerifyCode = findViewById(R.id.tv_verify_code);
        btnBind = findViewById(R.id.btn_bind);
        btnForceUnbind = findViewById(R.id.btn_force_unbind);
        etVerifyCode = findViewById(R.id.et_verify_code);
        uniqueID = ImeiUtils.getIMEI(mContext);
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        // Bound to the main looper, so ticks can update the button directly. Trace: sendVerifyCode
        // posts the first message at once, so mCount goes from 60 to 59 and shows 59s. Each later
        // tick posts the next one a second on. When mCount goes from 1 to 0, about 59 seconds
        // later, the label is restored, the count is reset and the button is enabled again.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    btnVerifyCode.setText(MessageFormat.format("{0}({1}s)", mGetCodeAgain, mCount));
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    btnVerifyCode.setText(mGetCode);
                    mCount = TOTAL;
                    if (btnVerifyCode != null) {
                        btnVerifyCode.setEnabled(true);
                    }
                }
            }
        };
        // A long press copies this device's id, so the user can paste it elsewhere.
        tvCurrentMachineCode.setLongClickable(true);
        tvCurrentMachineCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyMachineCode();
                return true;
            }
        });
    }

    private void getData() {
        MainHttpUtil.getImeiBindInfo(currentImei,  new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array shows the server message and leaves the
                // views unchanged.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // Takes only the first element.
                ImeiBindInfoBean bean = JsonUtil.getJsonToList(Arrays.toString(info),ImeiBindInfoBean.class).get(0);
                if (bean != null) {
                    initData(bean);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, null);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    private void initData(ImeiBindInfoBean bean) {
        List<String> imeiBindDesc = bean.getImeiBindDesc();
        // Each description line is followed by a newline, including the last, so the text ends
        // with a blank line.
        if (imeiBindDesc != null && imeiBindDesc.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String item : imeiBindDesc) {
                builder.append(item);
                builder.append("\n");
            }
            tvImeiBindDesc.setText(builder);
        }
        tvHasUnbindCount.setText(bean.getHasUnbindCount());
        tvLastBindDays.setText(bean.getLastBindDays());
        String balanceUnbindCount = bean.getBalanceUnbindCount();
        // A balance of exactly "0" opens a dialog that cannot be cancelled; confirming it opens
        // the goods list and closes this screen.
        if ("0".equals(balanceUnbindCount)) {
            showNotCancelableDialog(WordUtil.getString(R.string.sc_bind_phone_no_have_tips), true, WordUtil.getString(R.string.buy_now));
        }
        tvBalanceUnbindCount.setText(balanceUnbindCount);
        tvBalanceImeiBindAccountCount.setText(bean.getBalanceImeiBindAccountCount());
        mobileNum = bean.getMobile();
        tvMobile.setText(WordUtil.getString(R.string.sc_moblie_num, mobileNum));
        String realName = bean.getRealName();
        if (!TextUtils.isEmpty(realName)) {
            tvUserName.setText(WordUtil.getString(R.string.sc_real_name, realName));
        }
        // From here on, code and unbind requests use the device id reported by the server, not the
        // intent extra.
        currentImei = bean.getCurrentImei();
        // The current field shows this device's id and the binding field shows the server's, so a
        // mismatch is visible side by side.
        tvCurrentMachineCode.setText(uniqueID);
        tvBindingMachineCode.setText(currentImei);
        // Only "1" takes the bound branch; any other value, including null, shows the unbound
        // label in the other colour.
        if ("1".equals(bean.getBindStatus())) {
            tvBindStatus.setText(WordUtil.getString(R.string.sc_is_binding));
            tvBindStatus.setTextColor(ContextCompat.getColor(mContext, R.color.global));
            // A bound device that is not this one gets a warning dialog that only dismisses itself
            // and keeps the screen open.
            if (!uniqueID.equals(bean.getCurrentImei())) {
                showNotCancelableDialog(WordUtil.getString(R.string.sc_bind_phone_no_matching_tips), false, null);
            }
        } else {
            tvBindStatus.setText(WordUtil.getString(R.string.sc_is_unbinding));
            tvBindStatus.setTextColor(ContextCompat.getColor(mContext, R.color.pk_blue));
        }
    }

    public void sendVerifyCode(View v) {
        etVerifyCode.requestFocus();
        //发送验证码
        MainHttpUtil.getVerifyCode(currentImei, "1", mobileNum, mobileNum, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success here is signalled by 1002, not 0. The button is disabled and the
                // countdown starts, and the message is shown only when it contains the fixed
                // substring checked below. Any other code shows the message and leaves the button
                // enabled.
                if (code == 1002) {
                    btnVerifyCode.setEnabled(false);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                    if (!TextUtils.isEmpty(msg) && msg.contains("123456")) {
                        ToastUtil.show(msg);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, null);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * 解除绑定手机号
     */
    public void unbindMobilePhone(View view) {
        // The code is only trimmed; an empty value is still sent and judged by the server.
        String verifyCode = etVerifyCode.getText().toString().trim();
        MainHttpUtil.imeiUnbind(currentImei, verifyCode, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success both unbind buttons are disabled and the info is reloaded. The server
                // message is shown whatever the code.
                if (code == 0) {
                    changeBtnStatus(false);
                    // 解绑成功,刷新页面;
                    getData();
                }
                ToastUtil.show(msg);
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, null);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * 强制解绑需活体检测
     */
    public void forceUnbind(View view) {
        // Asks the server for the signed values the face SDK needs. Only code 0 goes on, and only
        // the first parsed item is used.
        MainHttpUtil.getCommonFaceId("1",  new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    CommonFaceIdBean bean = JsonUtil.getJsonToList(Arrays.toString(info), CommonFaceIdBean.class).get(0);
                    if (bean != null) {
                        openCloudFaceService(bean);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, null);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * 调用刷脸sdk
     */
    private void openCloudFaceService(CommonFaceIdBean bean) {
        Log.e(TAG, "openCloudFaceService");
        // Shown before initSdk and dismissed in both the login success and failure callbacks.
        mLoadingDialog = DialogUitl.loadingDialog(mContext, null);
        mLoadingDialog.show();
        Bundle data = new Bundle();
        // 把faceId和orderNO给WbCloudFaceVerifySdk
        agreementNo = bean.getAgreementNo();
        // Packs the server-issued face id, agreement number and signed values with the ACT mode
        // into the input the SDK reads under this key.
        data.putSerializable(
                "inputData",
                new WbCloudFaceVerifySdk.InputData(
                        bean.getFaceId(),
                        agreementNo,
                        bean.getOpenApiAppId(),
                        bean.getOpenApiAppVersion(),
                        bean.getOpenApiNonce(),
                        bean.getOpenApiUserId(),
                        bean.getOpenApiSign(),
                        FaceVerifyStatus.Mode.ACT,
                        "YOUR_KEY_LICENCE"));
        //设置是否显示成功页面
        data.putBoolean("showSuccessPage", true);
        //设置是否显示错误页面
        data.putBoolean("showFailPage", true);

        //设置颜色模式
        data.putString("colorMode", "black");

        //是否上传视频
        data.putBoolean("videoUpload", true);
        //是否开启闭眼检测
        data.putBoolean("enableCloseEyes", false);
        //是否开启声音提示
        data.putBoolean("playVoice", true);
        //比对类型
        data.putString("compareType", "idCard");
        //是否开启日志
        data.putBoolean("isEnableLog", true);

        // 初始化刷脸sdk，传入登录刷脸Listener
        Log.d(TAG, "WbCloudFaceVerifySdk initSdk");
        // initSdk is asynchronous. Verification can start only after onLoginSuccess, and a success
        // result from onFinish is what starts syncCommonFace.
        WbCloudFaceVerifySdk.getInstance().initSdk(mContext, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // 登录刷脸sdk成功，启动刷脸验证页面
                Log.i(TAG, "onLoginSuccess");
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(mContext, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A failed result with a null error, or a null result, ends the flow
                        // without a toast; nothing is sent to the server.
                        if (result != null) {
                            if (result.isSuccess()) {
                                ToastUtil.show("刷脸成功");
                                syncCommonFace();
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
                // 登录刷脸sdk失败
                Log.i(TAG, "onLoginFailed!");
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (error != null) {
                    Log.e(TAG, "登录失败！" + "domain=" + error.getDomain()
                            + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                    // Parameter errors get a toast of their own; all other domains get the generic
                    // login-failure toast.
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
     * Reports the finished face check for agreementNo. The device is unbound only when this
     * returns code 0.
     */
    private void syncCommonFace() {
        MainHttpUtil.syncCommonFace(agreementNo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    imeiUnbindByFace();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 人脸解除绑定
     */
    private void imeiUnbindByFace() {
        MainHttpUtil.imeiUnbindByFace(agreementNo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Same success handling as the SMS path, but the server message is shown only on
                // failure.
                if (code == 0) {
                    changeBtnStatus(false);
                    // 解绑成功,刷新页面;
                    getData();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, null);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * With isFinish true, confirming opens the goods list and finishes this activity; with false
     * it only dismisses. The cast requires mContext to be this activity, which supplies the
     * fragment manager.
     */
    private void showNotCancelableDialog(String contentStr, boolean isFinish, String confirmText) {
        NotCancelableDialog dialog = new NotCancelableDialog();
        dialog.setContent(contentStr);
        dialog.setConfirmText(confirmText);
        dialog.setActionListener(new NotCancelableDialog.ActionListener() {

            @Override
            public void onConfirmClick(Context context, DialogFragment dialog) {
                dialog.dismiss();
                if (isFinish) {
                    // 跳转到商品购买列表
                    startActivity(UnBindBuyGoodsListActivity.class);
                    finish();
                }
            }
        });
        dialog.show(((AbsActivity) mContext).getSupportFragmentManager(), TAG);
    }

    /**
     * Called with false after each successful unbind; nothing in this class enables the buttons
     * again.
     */
    private void changeBtnStatus(boolean isEnabled) {
        btnBind.setEnabled(isEnabled);
        btnForceUnbind.setEnabled(isEnabled);
    }

    private void copyMachineCode() {
        // The clipboard service is looked up on the first copy and reused after that.
        if (mClipboard == null) {
            // 获取系统剪贴板
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("MachineCode", uniqueID);
        mClipboard.setPrimaryClip(clipData);
        ToastUtil.show("机器码复制成功！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消接口请求
        MainHttpUtil.cancel("User.imeiBindInfo");
        MainHttpUtil.cancel("User.getMobileCode");
        MainHttpUtil.cancel("User.imeiUnbind");
        MainHttpUtil.cancel("User.getCommonFaceId");
        MainHttpUtil.cancel("User.imeiUnbindByFace");
        MainHttpUtil.cancel("User.syncCommonFace");
        // Drops pending countdown ticks so the handler stops posting after the screen closes.
        mHandler.removeCallbacksAndMessages(null);
    }

}

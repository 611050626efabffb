/*
 * First screen for changing the account's registered mobile number. loadData fetches the current
 * number and some description lines and shows them. The user then proves ownership in one of two
 * ways: an SMS code sent to the old number, checked by codeValidate, or face verification. Face
 * verification runs sweepFaceVerify, then openCloudFaceService (SDK login, then the face check),
 * then syncCommonFace. Both paths end in goToStep2, which passes verify type "1" with the code or
 * type "2" with the agreement number. When step 2 returns RESULT_OK, loadData runs again; a
 * main-thread Handler and mCount drive the resend countdown on the code button.
 */
package com.ks1999.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.bean.CommonFaceIdBean;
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

public class ChangeRegMobileStep1Activity extends AbsActivity {

    public static final String TAG = "ChangeRegMobileStep1Activity";

    /**
     * goToStep2 uses this code to start step 2, and onActivityResult reloads only when both this
     * code and RESULT_OK match.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Every countdown tick posts this message id, and stopCountDown removes pending messages by
     * the same id.
     */
    public static final int WHAT_COUNT_DOWN = 0;
    private static final int TOTAL = 60;
    /**
     * Decremented before it is shown, so the first label reads 59s; it is reset to TOTAL whenever
     * the countdown stops.
     */
    private int mCount = TOTAL;
    private Handler mHandler;
    private Dialog mLoadingDialog;
    /**
     * Set from the face parameters in openCloudFaceService, then read by syncCommonFace and passed
     * to step 2 as the order number.
     */
    private String agreementNo;
    private EditText etOldVerifyCode;
    private TextView tvChangeMobileDesc;
    private TextView tvOldMobile;
    private TextView btnVerifyCode;
    private TextView tvSweepFaceVerifyTip;
    private InputMethodManager imm;
    private String mGetCode;
    private String mGetCodeAgain;
    /**
     * Null until loadData succeeds; sendOldVerifyCode passes whatever value it holds at the time
     * of the tap.
     */
    private String mOldMobile;
    /**
     * Captured in codeValidate and read again in the validation callback, so the cleared field
     * does not affect the value sent to step 2.
     */
    private String mVerifyCode;
    private String uniqueID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_reg_mobile_step1;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.sc_change_reg_number));
        initView();
        loadData();
    }

    private void initView() {
        tvChangeMobileDesc = findViewById(R.id.tv_change_mobile_desc);
        tvOldMobile = findViewById(R.id.tv_old_mobile);
        btnVerifyCode = findViewById(R.id.btn_verify_code);
        etOldVerifyCode = findViewById(R.id.et_old_verify_code);
        tvSweepFaceVerifyTip = findViewById(R.id.tv_sweep_face_verify_tip);
        tvSweepFaceVerifyTip.setPaintFlags(tvSweepFaceVerifyTip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        uniqueID = ImeiUtils.getIMEI(mContext);
        imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        //倒计时从60--0，每秒执行一次
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                countDown(btnVerifyCode);
            }

            private void countDown(TextView tv) {
                // Trace from 60: the first tick shows 59s and the last visible label is 1s; on the
                // next tick mCount reaches 0 and stopCountDown re-enables the button, about 59
                // seconds after the code was sent.
                mCount--;
                if (mCount > 0) {
                    tv.setText(MessageFormat.format("{0}({1}s)", mGetCodeAgain, mCount));
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000);
                    }
                } else {
                    stopCountDown();
                }
            }
        };
        etOldVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submits automatically as soon as the field holds exactly 6 characters, with no
                // separate confirm button. Deleting a character and retyping submits again, while
                // the setText("") after a successful check gives length 0 and does not submit.
                if (s != null) {
                    int length = s.length();
                    if (length == 6) {
                        hideSoftInput(etOldVerifyCode);
                        codeValidate();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadData() {
        MainHttpUtil.getChangeMobileInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On a non-zero code or an empty info array, only the message is shown and the
                // views keep their previous text.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // The info array is rendered with Arrays.toString into a JSON array string and
                // parsed back; only the first element is used.
                List<JSONObject> jsonToList = JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class);
                JSONObject jsonObject = jsonToList.get(0);
                if (jsonObject != null) {
                    mOldMobile = jsonObject.getString("mobile");
                    // The old number is substituted into a formatted string resource.
                    tvOldMobile.setText(WordUtil.getString(R.string.sc_old_moblie_num, mOldMobile));
                    JSONArray mobileDesc = jsonObject.getJSONArray("change_mobile_desc");
                    // Each description entry is followed by a newline. A missing or empty array
                    // leaves the existing description text unchanged.
                    if (mobileDesc != null && mobileDesc.size() > 0) {
                        StringBuilder desc = new StringBuilder();
                        for (int i = 0; i < mobileDesc.size(); i++) {
                            desc.append(mobileDesc.getString(i)).append("\n");
                        }
                        tvChangeMobileDesc.setText(desc);
                    }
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
     * 对旧手机获取验证码
     */
    public void sendOldVerifyCode(View v) {
        // Moves focus to the code field so the user can type the SMS code while the request runs.
        etOldVerifyCode.requestFocus();
        MainHttpUtil.getVerifyCode(uniqueID, "2", mOldMobile, mOldMobile, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Here 1002, not 0, marks a successful send. The button is disabled and the
                // countdown starts. The server message is shown only when it contains the "123456"
                // substring, so a normal send shows no toast. Any other code shows the message and
                // leaves the button enabled.
                if (code == 1002) {
                    btnVerifyCode.setEnabled(false);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(WHAT_COUNT_DOWN);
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
     * Requests face-verification parameters with type "2"; on code 0, only the first parsed bean
     * is used to open the SDK.
     */
    public void sweepFaceVerify(View v) {
        MainHttpUtil.getCommonFaceId("2", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<CommonFaceIdBean> commonFaceIdBeans = JsonUtil.getJsonToList(Arrays.toString(info), CommonFaceIdBean.class);
                    CommonFaceIdBean bean = commonFaceIdBeans.get(0);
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
     * Checks length again after trimming, because the watcher counts raw characters. For example,
     * "12345 " has 6 characters but trims to 5, so the length message appears and no request is
     * sent.
     */
    private void codeValidate() {
        mVerifyCode = etOldVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(mVerifyCode)) {
            ToastUtil.show("手机验证码不能为空");
            etOldVerifyCode.requestFocus();
            return;
        }
        if (mVerifyCode.length() != 6) {
            ToastUtil.show("请输入正确的验证码（长度6位）");
            etOldVerifyCode.requestFocus();
            return;
        }
        MainHttpUtil.codeValidate(mVerifyCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success, the field is cleared, the countdown stops and step 2 opens with type
                // "1" and the code. The server message is shown whether or not validation passed.
                if (code == 0) {
                    etOldVerifyCode.setText("");
                    stopCountDown();
                    goToStep2("1", mVerifyCode, "");
                }
                ToastUtil.show(msg);
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "验证中...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

        });
    }

    /**
     * Does nothing when the handler is null. Otherwise it drops any pending tick so the label
     * stops changing, and it restores the full count and the original label so the next send
     * starts again from 60.
     */
    private void stopCountDown() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_COUNT_DOWN);
            mCount = TOTAL;
            btnVerifyCode.setText(mGetCode);
            btnVerifyCode.setEnabled(true);
        }
    }

    private void hideSoftInput(EditText editText) {
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when step 2 started by goToStep2 reports RESULT_OK; a cancelled step 2
        // leaves the screen as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests by the method names this screen calls, one for each
        // MainHttpUtil request it makes.
        MainHttpUtil.cancel("User.changeMobileInfo");
        MainHttpUtil.cancel("User.getMobileCode");
        MainHttpUtil.cancel("User.codeValidate");
        MainHttpUtil.cancel("User.getCommonFaceId");
        MainHttpUtil.cancel("User.syncCommonFace");
        if (mHandler != null) {
            // The countdown is stopped first and all queued handler messages are cleared, so no
            // tick is left for the destroyed activity.
            stopCountDown();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * @param bean 服务端返回的刷脸参数
     */
    private void openCloudFaceService(CommonFaceIdBean bean) {
        Log.e(TAG, "openCloudFaceService");
        //弹起loading框

        mLoadingDialog = DialogUitl.loadingDialog(mContext, null);
        // Shown before SDK login starts; both onLoginSuccess and onLoginFailed dismiss it.
        mLoadingDialog.show();

        Bundle data = new Bundle();
        // Stored in the field before login because syncCommonFace, which runs after a successful
        // face check, needs the same agreement number.
        agreementNo = bean.getAgreementNo();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(bean.getFaceId(), agreementNo,
                bean.getOpenApiAppId(), bean.getOpenApiAppVersion(), bean.getOpenApiNonce(), bean.getOpenApiUserId(),
                bean.getOpenApiSign(), FaceVerifyStatus.Mode.ACT, "YOUR_KEY_LICENCE");
        // The SDK reads its input and options from this Bundle under the keys set below, so the
        // key strings must stay as written.
        data.putSerializable("inputData", inputData);
        data.putBoolean("showSuccessPage", true);// 成功页面
        data.putBoolean("showFailPage", true);// 失败页面
        /**黑色主题*/
        data.putString("colorMode", "black");
        /**是否开启录制上传功能。传入true，代表开启录制上传，传入false，代表关闭录制上传*/
        data.putBoolean("videoUpload", true);
        /**关闭闭眼检测*/
        data.putBoolean("enableCloseEyes", false);
        /**播放提示音*/
        data.putBoolean("playVoice", true);
        /**对比类型：与身份证头像进行对比**/
        data.putString("compareType", "idCard");
        //开启SDK中的日志
        data.putBoolean("isEnableLog", true);

        Log.d(TAG, "WbCloudFaceVerifySdk initSdk");
        // Two stages: initSdk logs in with the server-issued parameters, and only onLoginSuccess
        // starts the face check itself.
        WbCloudFaceVerifySdk.getInstance().initSdk(mContext, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "onLoginSuccess");
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(mContext, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            // A successful face check goes on to syncCommonFace. A failure shows
                            // the SDK's error description, and a null error shows nothing.
                            if (result.isSuccess()) {
                                //刷脸成功
                                ToastUtil.show("刷脸成功");
                                syncCommonFace();
                            } else {
                                //刷脸失败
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
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                //登录失败
                if (error != null) {
                    Log.e(TAG, "登录失败！" + "domain=" + error.getDomain() + " ;code= " +
                            error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                    // Parameter-domain errors get their own message, separate from other login
                    // failures.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        //参数错误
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
     * 刷脸同步
     */
    private void syncCommonFace() {
        // Reports the finished face check to the server with the stored agreement number. Only
        // code 0 moves on to step 2, with type "2", an empty code and the agreement number. This
        // callback does not override the loading-dialog methods.
        MainHttpUtil.syncCommonFace(agreementNo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    goToStep2("2", "", agreementNo);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Always passes all three extras; the unused one is an empty string, the code for type "2" and
     * the order number for type "1".
     */
    private void goToStep2(String verifyType, String verifyCode, String orderNo) {
        Intent intent = new Intent(mContext, ChangeRegMobileStep2Activity.class);
        intent.putExtra(EXTRA_VERIFY_TYPE_KEY, verifyType);
        intent.putExtra(EXTRA_VERIFY_CODE_KEY, verifyCode);
        intent.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
        // Started for result so that RESULT_OK with REQUEST_CODE triggers the reload in
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Keys for the three extras that goToStep2 puts on the step 2 intent.
     */
    public static final String EXTRA_VERIFY_TYPE_KEY = "verify_type";
    public static final String EXTRA_VERIFY_CODE_KEY = "verify_code";
    public static final String EXTRA_ORDER_NO_KEY = "order_No";

}

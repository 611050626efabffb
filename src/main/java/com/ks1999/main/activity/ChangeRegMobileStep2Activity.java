/*
 * Second step of changing the account's registered mobile number. The user enters a new number,
 * requests an SMS code for it, types the six-digit code and submits it along with the verify type,
 * order number and old code taken from the Intent extras. main builds the views and a main-thread
 * countdown Handler in initView, then loadData reads the extras and fetches description lines for
 * the header text. sendNewVerifyCode stores the trimmed number in newMobile and starts the
 * countdown when the request succeeds. confirmChangeMobile sends newMobile with the code and
 * closes with RESULT_OK on success.
 */
package com.ks1999.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ks1999.common.utils.ValidatePhoneUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.http.MainHttpUtil;
import com.ks1999.main.utils.ImeiUtils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

public class ChangeRegMobileStep2Activity extends AbsActivity {
    public static final String TAG = "ChangeRegMobileStep2Activity";
    public static final int WHAT_COUNT_DOWN = 0;
    /**
     * Countdown length in one-second ticks; mCount is reset to this when a countdown ends or is
     * stopped.
     */
    private final static int TOTAL = 60;
    private int mCount = TOTAL;
    private String mGetCode;
    private String mGetCodeAgain;
    private Handler mHandler;
    private EditText etNewVerifyCode;
    private TextView btnConfirm;
    private TextView tvChangeMobileDesc;
    private EditText etNewMobile;
    private InputMethodManager imm;
    private TextView btnNewVerifyCode;
    /**
     * Device identifier from ImeiUtils, sent with each verification-code request.
     */
    private String uniqueID;
    private String mVerifyType;
    /**
     * Set only in sendNewVerifyCode, so confirmation uses the number from the last code request,
     * not whatever the field holds at submit time.
     */
    private String newMobile;
    private String mOldVerifyCode;
    private String mOrderNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_reg_mobile_step2;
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
        btnNewVerifyCode =  findViewById(R.id.btn_new_verify_code);
        btnConfirm =  findViewById(R.id.btn_confirm);
        etNewVerifyCode = findViewById(R.id.et_new_verify_code);
        etNewMobile = findViewById(R.id.et_new_mobile);
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        uniqueID = ImeiUtils.getIMEI(mContext);
        imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        // Bound to the main looper so countDown can update the button directly; every message,
        // whatever its what value, runs one tick.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                countDown(btnNewVerifyCode);
            }

            private void countDown(TextView btnGetCode) {
                // Decrement first: the first tick after a request shows 59s, the last shows 1s,
                // and the tick where mCount reaches 0 restores the label, resets to 60 and
                // re-enables the button, about 60 seconds in all.
                mCount--;
                if (mCount > 0) {
                    btnGetCode.setText(MessageFormat.format("{0}({1}s)", mGetCodeAgain, mCount));
                    if (mHandler != null) {
                        // Each tick schedules the next one second later, so the chain runs until
                        // mCount reaches 0 or stopCountDown removes the pending message.
                        mHandler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000);
                    }
                } else {
                    mCount = TOTAL;
                    btnGetCode.setText(mGetCode);
                    btnGetCode.setEnabled(true);
                }
            }
        };

        etNewMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 reveals the code field and hides the keyboard;
                // shorter or longer input leaves the visibility as it is, and the field is never
                // hidden again here.
                if (null != s && s.length()==11) {
                    etNewVerifyCode.setVisibility(View.VISIBLE);
                    hideSoftInput(etNewMobile);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etNewVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled once six characters are typed and stays enabled if
                // the text is later shortened, which is why confirmChangeMobile repeats the length
                // check.
                if (null != s && s.length()==6) {
                    btnConfirm.setEnabled(true);
                    hideSoftInput(etNewVerifyCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the three fields stay null and are passed as null in confirmChangeMobile.
        if(null!=bundle){
            mVerifyType = bundle.getString("verify_type");
            mOldVerifyCode=bundle.getString("verify_code");
            mOrderNo=bundle.getString("order_No");
        }
        MainHttpUtil.getChangeMobileInfo( new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Arrays.toString joins the info strings inside brackets, e.g. a single object
                // string becomes a one-element JSON array, and only the first parsed object is
                // read.
                List<JSONObject> objectList=JsonUtil.getJsonToList(Arrays.toString(info),JSONObject.class);
                JSONObject jsonObject=objectList.get(0);
                if(null!=jsonObject){
                    JSONArray descArray=jsonObject.getJSONArray("change_mobile_desc");
                    // Each description line is followed by a newline, so two entries show as two
                    // lines with a trailing line break; an absent or empty array keeps the
                    // layout's default text.
                    if(null!=descArray&&descArray.size()>0){
                        StringBuilder desc = new StringBuilder();
                        for(int i=0;i<descArray.size();i++){
                            desc.append(descArray.getString(i));
                            desc.append("\n");
                        }
                        tvChangeMobileDesc.setText(desc);
                    }
                }
            }
        });
    }

    public void sendNewVerifyCode(View view) {
        // 新手机获取验证码
        newMobile = etNewMobile.getText().toString().trim();
        if (TextUtils.isEmpty(newMobile)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            etNewMobile.requestFocus();
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(newMobile)) { // 验证手机号
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            etNewMobile.requestFocus();
            return;
        }
        // Focus moves to the code field before the request is sent, even though that field may
        // still be hidden until 11 digits are typed.
        etNewVerifyCode.requestFocus();
        MainHttpUtil.getVerifyCode(uniqueID, "3", newMobile, newMobile, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 1002 counts as a sent code and starts the countdown; any other code
                // just shows the server message and leaves the button enabled.
                if (code == 1002) {
                    // The button is disabled here and re-enabled only when the countdown ends or
                    // stopCountDown runs, which blocks repeat requests in the meantime.
                    btnNewVerifyCode.setEnabled(false);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(WHAT_COUNT_DOWN);
                    }
                    // On success the server message is shown only when it contains that literal;
                    // otherwise the countdown starts silently.
                    if(!TextUtils.isEmpty(msg)&&msg.contains("123456")){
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

    public void confirmChangeMobile(View view) {
        String mobileCode = etNewVerifyCode.getText().toString().trim();
        // Mirrors the code field's watcher: an empty code or one not exactly six characters long
        // is rejected before any request is made.
        if (TextUtils.isEmpty(mobileCode)) {
            ToastUtil.show("新手机验证码不能为空");
            etNewVerifyCode.requestFocus();
            return;
        }
        if(mobileCode.length()!=6){
            ToastUtil.show("请输入正确的验证码（长度6位）");
            etNewVerifyCode.requestFocus();
            return;
        }
        MainHttpUtil.confirmChangeMobile(newMobile, mobileCode,mVerifyType,mOrderNo,mOldVerifyCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 sets RESULT_OK and finishes; the server message is shown in every
                // case, including success.
                if (code == 0) {
                    setResult(RESULT_OK);
                    finish();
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

    private void hideSoftInput(EditText editText) {
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showSoftInput(EditText editText) {
        if (imm != null && editText != null) {
            // Both calls force the keyboard open, so onResume shows it even when the field already
            // has focus.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Removes any pending tick and restores the idle label and enabled state, so a new countdown
     * starts again from 60.
     */
    private void stopCountDown() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_COUNT_DOWN);
            mCount = TOTAL;
            btnNewVerifyCode.setText(mGetCode);
            btnNewVerifyCode.setEnabled(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen puts focus back on the new-number
        // field.
        etNewMobile.requestFocus();
        showSoftInput(etNewMobile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests by tag so their callbacks do not touch views after the
        // activity is gone.
        MainHttpUtil.cancel("User.changeMobileInfo");
        MainHttpUtil.cancel("User.getMobileCode");
        MainHttpUtil.cancel("User.changeMobile");
        if (mHandler != null) {
            // Removes the pending tick before clearing everything else, so no delayed countDown
            // call reaches a destroyed activity.
            stopCountDown();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}

/*
 * Shows this device's binding details from the server and lets the user bind the device identifier
 * to the account with an SMS verification code. main builds the views and countdown handler in
 * initView, then getData fetches the binding info and initData fills the labels. getData has to
 * finish before a code is sent, because sendVerifyCode uses the mobileNum that initData stores. A
 * successful code request starts a one-second countdown on the handler, and a successful bind
 * disables the bind button and reloads the info. onDestroy cancels the pending requests by tag and
 * drops any queued countdown message.
 */
package com.ks1999.main.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.bean.ImeiBindInfoBean;
import com.ks1999.main.http.MainHttpUtil;
import com.ks1999.main.utils.ImeiUtils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

/**
 * @Description:手机号绑定页面
 */
public class BindMobilePhoneActivity extends AbsActivity {

    public static final String TAG = "com.ks1999.main.activity.BindMobilePhoneActivity";

    //倒计时
    private static final int TOTAL = 60;

    private TextView tvImeiBindDesc; //机器码绑定说明
    private TextView tvBindingMachineCode; //当前绑定的机器码
    private TextView tvCurrentMachineCode; //本机机器码
    private TextView tvBindStatus; //当前机器码是否已经绑定
    private TextView tvHasUnbindCount; //已解绑次数
    private TextView tvLastBindDays; //距离上次绑定时长
    private TextView tvBalanceUnbindCount; //剩余解绑次数
    private TextView tvBalanceImeiBindAccountCount; //剩余可绑定account数量
    private TextView tvUserName; //姓名
    private TextView tvMobile; //手机号码
    private TextView btnVerifyCode;//获取验证码
    private TextView btnBind; //绑定按钮
    private EditText etVerifyCode; //输入的验证码

    private InputMethodManager imm;
    private String mobileNum;
    private Handler mHandler;
    /**
     * Counts down from TOTAL. The handler decrements it before checking it and resets it to TOTAL
     * at 0, so the button shows 59 down to 1 seconds: a message at 60 displays 59, and a message
     * at 1 drops it to 0 and ends the countdown.
     */
    private int mCount = TOTAL;//验证码倒计时
    private String mGetCode;
    private String mGetCodeAgain;
    private ClipboardManager mClipboard;
    /**
     * Read once in initView and sent with every request here; shown as this device's code and
     * copied on long press.
     */
    private String uniqueID; //当前设备的唯一标识码


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile_phone;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.sc_mobile_phone_bind));
        initView();
        // initView must run first, because the getData callback writes into the views and sends
        // uniqueID, which initView sets.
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
        etVerifyCode = findViewById(R.id.et_verify_code);

        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        uniqueID = ImeiUtils.getIMEI(mContext); //获取当前设备的唯一标识码
        // Bound to the main looper so each tick can update the button directly; every message does
        // one tick and reposts itself one second later until the count runs out.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    // For example, with mCount at 59 the button reads mGetCodeAgain followed by
                    // "(59s)".
                    btnVerifyCode.setText(MessageFormat.format("{0}({1}s)", mGetCodeAgain, mCount));
                    if (mHandler != null) {
                        // Messages posted here are removed in onDestroy.
                        mHandler.sendEmptyMessageDelayed(0, 1000);//1S走一次
                    }
                } else {
                    btnVerifyCode.setText(mGetCode);//倒计时结束
                    // Reset so that the next successful code request starts again from 60.
                    mCount = TOTAL;
                    if (btnVerifyCode != null) {
                        btnVerifyCode.setEnabled(true);
                    }
                }
            }
        };

        //验证码输入框输入监听
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables binding as soon as exactly six characters are present; deleting
                // characters later does not disable the button again, so bindMobilePhone rechecks
                // the length.
                if (s != null && s.length() == 6) {
                    btnBind.setEnabled(true);
                    hideSoftInput(etVerifyCode);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //长按文本选择复制
        tvCurrentMachineCode.setLongClickable(true);
        // Returning true consumes the long press after the identifier is copied.
        tvCurrentMachineCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copyMachineCode();
                return true;
            }
        });
    }

    /**
     * 获取机器码信息
     */
    private void getData() {
        // Fetches the binding info for this device; the loading dialog from createLoadingDialog is
        // shown while the request runs.
        MainHttpUtil.getImeiBindInfo(uniqueID, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array shows the server message and leaves the
                // labels unchanged.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // The server's info array is turned back into a JSON array string with
                // Arrays.toString, then parsed; only the first element is used.
                List<ImeiBindInfoBean> infoList = JsonUtil.getJsonToList(Arrays.toString(info), ImeiBindInfoBean.class);
                ImeiBindInfoBean infoBean = infoList.get(0);
                if (infoBean != null) {
                    initData(infoBean);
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

    private void initData(ImeiBindInfoBean bean) {
        //绑定说明
        List<String> imeiBindDesc = bean.getImeiBindDesc(); //机器码绑定说明
        if (imeiBindDesc != null && imeiBindDesc.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String desc : imeiBindDesc) {
                // Every description gets a newline appended, so the text always ends with one.
                builder.append(desc).append("\n");
            }
            tvImeiBindDesc.setText(builder);
        }

        //已解绑次数
        tvHasUnbindCount.setText(bean.getHasUnbindCount()); //已解绑次数

        //距离上次绑定时长
        tvLastBindDays.setText(bean.getLastBindDays());

        //剩余解绑次数
        tvBalanceUnbindCount.setText(bean.getBalanceUnbindCount());

        //剩余可绑定account数量
        tvBalanceImeiBindAccountCount.setText(bean.getBalanceImeiBindAccountCount());

        //当前手机号码
        mobileNum = bean.getMobile();
        // mobileNum is kept in a field because sendVerifyCode sends it with the code request.
        tvMobile.setText(WordUtil.getString(R.string.sc_moblie_num, mobileNum));

        //真实姓名
        String realName = bean.getRealName();
        // The name label is only set when a name is present; otherwise it keeps its layout text.
        if (!TextUtils.isEmpty(realName)) {
            tvUserName.setText(WordUtil.getString(R.string.sc_real_name, realName));
        }

        //当前账户绑定机器码状态
        String bindStatus = bean.getBindStatus(); //0未绑定  1已绑定
        // Only the string "1" counts as bound; "0", null or any other value shows the unbound text
        // in gray.
        if ("1".equals(bindStatus)) {
            tvBindStatus.setText(WordUtil.getString(R.string.sc_is_binding));
            tvBindStatus.setTextColor(ContextCompat.getColor(mContext, R.color.global));
        } else {
            tvBindStatus.setText(WordUtil.getString(R.string.sc_no_binding));
            tvBindStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray1));
        }

        String currentImei = bean.getCurrentImei();
        // The locally read identifier goes to the current-device label and the server's
        // currentImei to the bound label, so both are shown side by side.
        tvCurrentMachineCode.setText(uniqueID);
        tvBindingMachineCode.setText(currentImei);
    }

    /**
     * 绑定手机号
     */
    public void bindMobilePhone(View view) {
        // The trimmed input must be non-empty and exactly six characters before the request is
        // sent, the same length the text watcher uses to enable the button.
        String verifyCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(WordUtil.getString(R.string.sc_verify_code_empty_tips));
            return;
        }

        if (verifyCode.length() != 6) {
            ToastUtil.show(WordUtil.getString(R.string.sc_input_correct_verify_code));
            return;
        }

        MainHttpUtil.imeiBind(uniqueID, verifyCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success the bind button is disabled and getData refreshes the labels; the
                // server message is shown in both cases.
                if (code == 0) {
                    btnBind.setEnabled(false);
                    getData(); //重新拉取信息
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

    /**
     * 发送验证码
     */
    public void sendVerifyCode(View view) {
        // The code field gets focus before the request is sent.
        etVerifyCode.requestFocus();
        MainHttpUtil.getVerifyCode(uniqueID, "0", mobileNum, mobileNum, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only result 1002 disables the button and sends an immediate message that starts
                // the countdown, which re-enables the button when it ends. With 1002 the server
                // message is shown only if it contains "123456"; any other result shows it
                // unconditionally.
                if (code == 1002) {//验证码已发送，开始倒计时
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
     * 隐藏软键盘
     */
    private void hideSoftInput(EditText etVerifyCode) {
        if (imm != null && etVerifyCode != null) {
            imm.hideSoftInputFromWindow(etVerifyCode.getWindowToken(), 0);
        }
    }

    /**
     * 拷贝机器码
     */
    private void copyMachineCode() {
        // The clipboard service is looked up on the first copy and reused afterwards.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("MachineCode", uniqueID);
        mClipboard.setPrimaryClip(clipData);
        ToastUtil.show("机器码复制成功！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests under these tags so that no callback runs on a destroyed activity.
        MainHttpUtil.cancel("User.imeiBindInfo");
        MainHttpUtil.cancel("User.getMobileCode");
        MainHttpUtil.cancel("User.imeiBind");
        // Removes the pending countdown tick so the handler stops reposting itself and touching
        // the button.
        mHandler.removeCallbacksAndMessages(null);
    }

}

/*
 * Shows a security settings screen where the user can bind or unbind this device's identifier,
 * link or unlink WeChat, bind a registration number and change it. Every resume fetches user info,
 * and that callback sets which WeChat buttons are visible and records mIsZLevel and mHasMobile. In
 * some cases it then fetches the device bind info, whose callback reads those two flags to set the
 * device and change-number buttons. WeChat linking runs an authorization dialog first, then a
 * server call, then reloads user info. Destroying the screen cancels the named requests and posts
 * a refresh event.
 */
package com.ks1999.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.common.event.RefreshMyPageEvent;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.mob.LoginData;
import com.ks1999.common.mob.MobCallback;
import com.ks1999.common.mob.MobLoginUtil;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.bean.GoodsUserInfoBean;
import com.ks1999.main.bean.ImeiBindInfoBean;
import com.ks1999.main.http.MainHttpUtil;
import com.ks1999.main.utils.ImeiUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SecurityCenterActivity extends AbsActivity {

    public static final String TAG = "SecurityCenterActivity";
    private TextView btnBindMobilePhoneImei;
    /**
     * Filled from the bind info response; the value "1" means the device is bound.
     */
    private String bindStatus;
    /**
     * Device identifier from the bind info response; it stays null until that response arrives.
     */
    private String currentImei;
    public  static final String CURRENT_IMEI = "current_Imei";
    private TextView  btnUnbindMobilePhoneImei;
    /**
     * Identifier read from ImeiUtils and sent when asking for the bind info.
     */
    private String uniqueID;
    /**
     * Set in the user info callback and read in the bind info callback, which that callback
     * starts, so the value is already set when it is read.
     */
    private boolean mIsZLevel;   //是否Z等级
    private boolean mHasMobile;   //是否绑定了注册号
    /**
     * Status codes passed to bindWeChat: 0 links an openId and 1 unlinks.
     */
    static final int WX_BIND_STATUS = 0;
    static final int WX_UNBIND_STATUS = 1;
    private TextView mBtnMobileBindWx;
    private TextView mBtnWxBindMobile;
    private TextView mBtnWxUnbindMobile;
    private TextView mBtnChangeRegNumber;
    private TextView mTvSecurityCenterTips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_center;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sc_security_center));
        super.main();
        btnBindMobilePhoneImei = findViewById(R.id.btn_bind_mobile_phone);
        btnUnbindMobilePhoneImei = findViewById(R.id.btn_unbind_mobile_phone);
        mBtnMobileBindWx = findViewById(R.id.btn_mobile_bind_wx);
        mBtnWxBindMobile = findViewById(R.id.btn_wx_bind_mobile);
        mBtnWxUnbindMobile = findViewById(R.id.btn_wx_unbind_mobile);
        mBtnChangeRegNumber = findViewById(R.id.btn_change_reg_number);
        mTvSecurityCenterTips = findViewById(R.id.tv_security_center_tips);
        // ORs the underline flag into the existing paint flags so the other flags are kept.
        mTvSecurityCenterTips.setPaintFlags(mTvSecurityCenterTips.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on the bind, unbind or change screens show up
        // when the user comes back.
        getGoodsUserInfo();
    }

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SecurityCenterActivity.class));
    }

    public void  bindMobilePhoneImei(View view){
        startActivity(BindMobilePhoneActivity.class);
    }

    public void  changeOfRegistrationNumber(View view){
        startActivity(ChangeRegMobileStep1Activity.class);
    }


    public void  unbindMobilePhoneImei(View view){
        Intent intent = new Intent(mContext, UnBindMobilePhoneActivity.class);
        // Passes the device identifier to the unbind screen; it is null if the bind info has not
        // loaded yet.
        intent.putExtra(SecurityCenterActivity.CURRENT_IMEI, currentImei);
        startActivity(intent);
    }

    private void getGoodsUserInfo() {
        MainHttpUtil.getGoodsUserInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code is ignored, so the buttons keep whatever visibility they had
                // before.
                if (code == 0) {
                    GoodsUserInfoBean bean = JsonUtil.getJsonToBean(info[0], GoodsUserInfoBean.class);
                    if (bean != null) {
                        mIsZLevel = bean.getZlevel() == 1;
                        String openid = bean.getOpenid();  //微信openID
                        String mobile = bean.getMobile(); //注册号
                        mHasMobile = !TextUtils.isEmpty(mobile);
                        // Both linked: only the unlink button is shown and the device bind info is
                        // loaded.
                        if(!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(mobile)){
                            //绑定了微信也绑定了注册号
                            mBtnWxUnbindMobile.setVisibility(View.VISIBLE);
                            mBtnWxBindMobile.setVisibility(View.GONE);
                            mBtnMobileBindWx.setVisibility(View.GONE);
                            getImeiBindInfo();
                        }else {
                            // Both WeChat buttons are reset to GONE first, so the checks below
                            // start from a known state after an earlier refresh.
                            mBtnWxUnbindMobile.setVisibility(View.GONE);
                            mBtnMobileBindWx.setVisibility(View.GONE);
                            // The change-number button is only hidden here. When a number is later
                            // added, the bind info callback shows it again.
                            if(TextUtils.isEmpty(mobile)){  //没有绑定注册号
                                mBtnWxBindMobile.setVisibility(View.VISIBLE);
                                mBtnChangeRegNumber.setVisibility(View.GONE);
                            }
                            // If a number exists but no openId, the bind info is still loaded. If
                            // the openId exists but there is no number, it is not loaded and the
                            // device buttons keep their previous state.
                            if(TextUtils.isEmpty(openid)){  //没有绑定微信
                                mBtnMobileBindWx.setVisibility(View.VISIBLE);
                                getImeiBindInfo();
                            }
                        }
                    }
                }
            }
        });
    }




    private void getImeiBindInfo(){
        // Read on each call, not cached, before it is sent with the request.
        uniqueID = ImeiUtils.getIMEI(mContext);
        MainHttpUtil.getImeiBindInfo(uniqueID,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Arrays.toString wraps the strings in brackets and joins them with ", ".
                        // For example {"{a}","{b}"} becomes "[{a}, {b}]", which parses as a JSON
                        // array. Only the first element is used.
                        List<ImeiBindInfoBean> list = JsonUtil.getJsonToList(Arrays.toString(info), ImeiBindInfoBean.class);
                        ImeiBindInfoBean bindInfoBean = list != null && !list.isEmpty() ? list.get(0) : null;
                        if (bindInfoBean!= null){
                            bindStatus = bindInfoBean.getBindStatus();
                            currentImei = bindInfoBean.getCurrentImei();  //注册设备号
                            // The device bind and unbind buttons are only offered at Z level.
                            // Other users have both hidden.
                            if(mIsZLevel){
                                // The constant is compared first, so a null bindStatus counts as
                                // not bound and shows the bind button.
                                if("1".equals(bindStatus)){ //已绑定
                                    //  显示解绑
                                    btnBindMobilePhoneImei.setVisibility(View.GONE);
                                    btnUnbindMobilePhoneImei.setVisibility(View.VISIBLE);
                                }else{
                                    //显示绑定
                                    btnBindMobilePhoneImei.setVisibility(View.VISIBLE);
                                    btnUnbindMobilePhoneImei.setVisibility(View.GONE);
                                }
                            }else{
                                //隐藏
                                btnBindMobilePhoneImei.setVisibility(View.GONE);
                                btnUnbindMobilePhoneImei.setVisibility(View.GONE);
                            }
                            // Shown when bind info arrives for a user with a registration number,
                            // undoing the GONE set when the mobile was empty on an earlier refresh.
                            mBtnChangeRegNumber.setVisibility(mHasMobile ? View.VISIBLE : View.GONE);
                        }
                    }
                    @Override
                    public Dialog createLoadingDialog () {
                        return DialogUitl.loadingDialog(mContext, null);
                    }

                    @Override
                    public boolean showLoadingDialog () {
                        // Asks for the loading dialog from createLoadingDialog to be shown during
                        // this request.
                        return true;
                    }

                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests by these tag names once the screen is gone.
        MainHttpUtil.cancel("User.imeiBindInfo");
        MainHttpUtil.cancel("goods.userinfo");
        MainHttpUtil.cancel("anchor.wx_bing");
        // Posted on every destroy so subscribers to RefreshMyPageEvent can reload.
        EventBus.getDefault().post(new RefreshMyPageEvent());
    }

    public void wxBindMobile(View view) {
       WeChatBindMobileActivity.forward(mContext);
    }
    public void bindWeChat(View view) {
        showLoginAuthDialog();
    }

    public void unbindWeChat(View view) {
        // Unlinking sends an empty openId with status 1.
        bindOrUnbindWeChat("", WX_UNBIND_STATUS);
    }

    private void bindOrUnbindWeChat(String openId, final int status) {
        MainHttpUtil.bindWeChat(openId, status, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success the user info is reloaded so the buttons match the new state. The
                // server message is toasted whether or not it succeeded.
                if (code == 0) {
                    getGoodsUserInfo();
                }
                ToastUtil.show(msg);
            }
        });
    }

    private void showLoginAuthDialog() {
        // The authorization dialog is shown before the WeChat login starts and is only dismissed
        // in onFinish.
        Dialog dialog = DialogUitl.loginAuthDialog(mContext);
        MobLoginUtil mobLoginUtil = new MobLoginUtil();
        dialog.show();
        mobLoginUtil.execute("wx", new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                // Null data skips the bind call without any message.
                if (data != null) {
                    LoginData loginData = (LoginData) data;
                    bindOrUnbindWeChat(loginData.getOpenID(), WX_BIND_STATUS);
                }
            }
            @Override
            public void onError() {
                ToastUtil.show("获取微信授权失败");
            }

            // Cancelling shows no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    public void showSecurityCenterTips(View view) {
        // Opens the tips page in the in-app web view.
        WebViewActivity.forward(mContext, HtmlConfig.SECURITY_CENTER_TIPS);
    }

}

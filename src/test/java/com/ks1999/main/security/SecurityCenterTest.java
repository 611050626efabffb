/*
 * Tests which binding buttons the security center shows for an account and where they lead. Each
 * test edits the server's binding object from signIn, usually clearing or setting openid and imei,
 * and opens the screen. It then waits for a button that appears only after the account info has
 * loaded before checking the rest. User 10001 has a login mobile, while 10007 is used as a WeChat
 * account without one. Several tests set the shared server data back at the end.
 */
package com.ks1999.main.security;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.main.R;
import com.ks1999.main.activity.ChangeRegMobileStep1Activity;
import com.ks1999.main.activity.SecurityCenterActivity;
import com.ks1999.main.activity.UnBindMobilePhoneActivity;
import com.ks1999.main.activity.WeChatBindMobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.ks1999.AppTestSupport.waitFor;
import static com.ks1999.main.security.AccountTestSupport.CODE;
import static com.ks1999.main.security.AccountTestSupport.clickForToast;
import static com.ks1999.main.security.AccountTestSupport.nextStarted;
import static com.ks1999.main.security.AccountTestSupport.signIn;
import static com.ks1999.main.security.AccountTestSupport.type;
import static com.ks1999.main.security.AccountTestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest {

    private static SecurityCenterActivity open() {
        return Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
    }

    @Test
    public void showsTheBindingsOfAZLevelUser() {
        JSONObject account = signIn("10001");
        // Empty openid and imei mean neither WeChat nor this device is bound, so only the bind
        // buttons for them should show.
        account.put("openid", "");
        account.put("imei", "");
        SecurityCenterActivity activity = open();
        // The change-number button appears once the info has loaded, and 10001 gets it because it
        // has a mobile.
        waitFor(() -> visible(activity, R.id.btn_change_reg_number));
        assertTrue(visible(activity, R.id.btn_mobile_bind_wx));
        assertFalse(visible(activity, R.id.btn_wx_unbind_mobile));
        assertFalse(visible(activity, R.id.btn_wx_bind_mobile));
        assertTrue(visible(activity, R.id.btn_bind_mobile_phone));
        assertFalse(visible(activity, R.id.btn_unbind_mobile_phone));
    }

    @Test
    public void deviceAndMobileButtonsOpenTheirScreens() {
        JSONObject account = signIn("10001");
        // Any non-empty imei counts as a bound device, so the unbind button shows instead of the
        // bind one.
        account.put("imei", "bound-device");
        SecurityCenterActivity activity = open();
        waitFor(() -> visible(activity, R.id.btn_unbind_mobile_phone));
        assertFalse(visible(activity, R.id.btn_bind_mobile_phone));
        activity.findViewById(R.id.btn_unbind_mobile_phone).performClick();
        Intent unbind = nextStarted(activity);
        assertEquals(UnBindMobilePhoneActivity.class.getName(), unbind.getComponent().getClassName());
        // The unbind screen receives the bound IMEI as CURRENT_IMEI.
        assertEquals("bound-device", unbind.getStringExtra(SecurityCenterActivity.CURRENT_IMEI));
        activity.findViewById(R.id.btn_change_reg_number).performClick();
        assertEquals(ChangeRegMobileStep1Activity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Clears the binding again for the tests that follow.
        account.put("imei", "");
    }

    @Test
    public void bindsWeChatThroughTheSignInSdk() {
        JSONObject account = signIn("10001");
        account.put("openid", "");
        SecurityCenterActivity activity = open();
        waitFor(() -> visible(activity, R.id.btn_mobile_bind_wx));
        // Binding goes through the WeChat sign-in SDK and stores the openid it returns on the
        // server's binding.
        assertEquals("绑定成功", clickForToast(activity, R.id.btn_mobile_bind_wx));
        assertEquals("Wechat_standin_openid", account.getString("openid"));
        waitFor(() -> visible(activity, R.id.btn_wx_unbind_mobile));
        // After binding, the unbind button replaces the bind one.
        assertFalse(visible(activity, R.id.btn_mobile_bind_wx));
    }

    @Test
    public void unbindsWeChat() {
        JSONObject account = signIn("10001");
        account.put("openid", "Wechat_standin_openid");
        SecurityCenterActivity activity = open();
        waitFor(() -> visible(activity, R.id.btn_wx_unbind_mobile));
        assertEquals("解绑成功", clickForToast(activity, R.id.btn_wx_unbind_mobile));
        // Unbinding clears the openid and brings the bind button back.
        assertEquals("", account.getString("openid"));
        waitFor(() -> visible(activity, R.id.btn_mobile_bind_wx));
    }

    @Test
    public void weChatUserBindsAMobile() {
        JSONObject account = signIn("10007");
        SecurityCenterActivity center = open();
        // 10007 has no mobile in its binding, so it is offered binding one and gets no
        // change-number button.
        waitFor(() -> visible(center, R.id.btn_wx_bind_mobile));
        assertFalse(visible(center, R.id.btn_change_reg_number));
        center.findViewById(R.id.btn_wx_bind_mobile).performClick();
        Intent intent = nextStarted(center);
        // Builds the bind screen from the intent the center started.
        WeChatBindMobileActivity bind = Robolectric.buildActivity(WeChatBindMobileActivity.class, intent).setup().get();
        // Seven digits are refused as not a valid number.
        type(bind, R.id.et_mobile, "1390000");
        assertEquals("请输入正确的手机号", clickForToast(bind, R.id.btn_verify_code));
        type(bind, R.id.et_mobile, "13900000007");
        assertTrue(clickForToast(bind, R.id.btn_verify_code).contains(CODE));
        TextView getCode = bind.findViewById(R.id.btn_verify_code);
        assertFalse(getCode.isEnabled());
        // Advancing the main looper 60 seconds runs out the code countdown, which enables the
        // button again and restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        type(bind, R.id.et_verify_code, "654321");
        assertEquals("验证码错误", clickForToast(bind, R.id.btn_bind));
        type(bind, R.id.et_verify_code, CODE);
        assertEquals("绑定成功", clickForToast(bind, R.id.btn_bind));
        assertTrue(bind.isFinishing());
        // The bound number is written to 10007's binding.
        assertEquals("13900000007", account.getString("mobile"));
        // signs in with the seeded number again in later runs
        account.put("mobile", "");
        AccountTestSupport.user("10007").put("mobile", "13800000007");
    }

    @Test
    public void userWithoutMobileSeesNoChangeNumberAndNoBindWeChatOnceBound() {
        // frees the stand-in WeChat identity, which the bind test leaves on 10001
        AppTestSupport.server().getData().getJSONObject("account_bindings").getJSONObject("10001").put("openid", "");
        JSONObject account = signIn("10007");
        account.put("openid", "");
        try {
            SecurityCenterActivity center = open();
            // The bind-device button serves as the sign that the info has loaded, since this user
            // shows no change-number button.
            waitFor(() -> visible(center, R.id.btn_bind_mobile_phone));
            assertFalse(visible(center, R.id.btn_change_reg_number));
            assertEquals("绑定成功", clickForToast(center, R.id.btn_mobile_bind_wx));
            // Binding WeChat to a user without a mobile swaps the bind button for the bind-mobile
            // one, and still offers no number change.
            waitFor(() -> !visible(center, R.id.btn_mobile_bind_wx));
            assertTrue(visible(center, R.id.btn_wx_bind_mobile));
            assertFalse(visible(center, R.id.btn_change_reg_number));
        } finally {
            // Runs even when an assertion fails, giving 10007 back an openid after the test
            // cleared it.
            account.put("openid", "Wechat_openid_10007");
        }
    }

    @Test
    public void tipsOpenTheSecurityPage() {
        signIn("10001");
        SecurityCenterActivity activity = open();
        activity.findViewById(R.id.tv_security_center_tips).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The tips link opens the web view with the security-tips URL.
        assertEquals(HtmlConfig.SECURITY_CENTER_TIPS, intent.getStringExtra("url"));
    }
}

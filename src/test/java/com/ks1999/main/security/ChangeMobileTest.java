/*
 * Covers changing the registered mobile of user 10001 in two steps. Step 1 proves the old number
 * by an SMS code or a face check and starts step 2 with the chosen verify type. Step 2 sets the
 * new number with its own SMS code. Both paths share setNewMobile and check the result in the
 * server's binding and user record. Refused service replies are forced with ServiceReplies and put
 * back in finally blocks, and restoreMobile undoes the number change after each test.
 */
package com.ks1999.main.security;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.main.R;
import com.ks1999.main.activity.ChangeRegMobileStep1Activity;
import com.ks1999.main.activity.ChangeRegMobileStep2Activity;
import com.ks1999.server.ServiceReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ks1999.AppTestSupport.waitFor;
import static com.ks1999.main.security.AccountTestSupport.CODE;
import static com.ks1999.main.security.AccountTestSupport.clickForToast;
import static com.ks1999.main.security.AccountTestSupport.nextStarted;
import static com.ks1999.main.security.AccountTestSupport.signIn;
import static com.ks1999.main.security.AccountTestSupport.text;
import static com.ks1999.main.security.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest {

    private static final String NEW_MOBILE = "13912345601";

    @After
    public void restoreMobile() {
        // other tests sign in with the seeded number
        AccountTestSupport.user("10001").put("mobile", AppTestSupport.PHONE);
        // Removes the mobile that the change wrote into the binding, so the next test starts
        // without it.
        AppTestSupport.server().getData().getJSONObject("account_bindings").getJSONObject("10001").remove("mobile");
    }

    private static ChangeRegMobileStep1Activity openStep1() {
        ChangeRegMobileStep1Activity step1 = Robolectric.buildActivity(ChangeRegMobileStep1Activity.class).setup().get();
        // The old number arrives from the server after setup, so waiting for it makes sure step 1
        // has loaded before anything is clicked.
        waitFor(() -> text(step1, R.id.tv_old_mobile).contains(AppTestSupport.PHONE));
        return step1;
    }

    /**
     * Sets the new number on step 2 and returns its finished screen.
     */
    private static Activity setNewMobile(Intent intent) {
        ChangeRegMobileStep2Activity step2 = Robolectric.buildActivity(ChangeRegMobileStep2Activity.class, intent).setup().get();
        type(step2, R.id.et_new_mobile, NEW_MOBILE);
        // The toast after requesting a code carries CODE, which is then typed back.
        assertTrue(clickForToast(step2, R.id.btn_new_verify_code).contains(CODE));
        type(step2, R.id.et_new_verify_code, CODE);
        assertEquals("更换成功", clickForToast(step2, R.id.btn_confirm));
        // A successful change finishes step 2 with RESULT_OK for the screen that started it.
        assertTrue(step2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        return step2;
    }

    @Test
    public void changesTheMobileAfterAnSmsCodeToTheOldOne() {
        JSONObject account = signIn("10001");
        ChangeRegMobileStep1Activity step1 = openStep1();
        assertTrue(clickForToast(step1, R.id.btn_verify_code).contains(CODE));
        // No button is pressed: step 1 checks the code as it is typed, shows the error for a wrong
        // one, and on CODE starts step 2 by itself.
        type(step1, R.id.et_old_verify_code, "654321");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(step1, R.id.et_old_verify_code, CODE);
        Intent intent = nextStarted(step1);
        // Verify type 1 marks the SMS path; the face path below gives 2.
        assertEquals("1", intent.getStringExtra(ChangeRegMobileStep1Activity.EXTRA_VERIFY_TYPE_KEY));
        setNewMobile(intent);
        // account is the binding object that signIn returned, read after the change, so it holds
        // what the server wrote; the users record must match it.
        assertEquals(NEW_MOBILE, account.getString("mobile"));
        assertEquals(NEW_MOBILE, AccountTestSupport.user("10001").getString("mobile"));
    }

    @Test
    public void changesTheMobileAfterAFaceCheck() {
        JSONObject account = signIn("10001");
        ChangeRegMobileStep1Activity step1 = openStep1();
        // a face check the server does not take is told and goes no further
        Runnable restore = ServiceReplies.answer(AppTestSupport.server(), "User.syncCommonFace", 1001, "刷脸记录不存在");
        try {
            step1.findViewById(R.id.tv_sweep_face_verify_tip).performClick();
            waitFor(() -> "刷脸记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            restore.run();
        }
        // The refused check must not start step 2.
        assertNull(shadowOf(step1).getNextStartedActivity());
        step1.findViewById(R.id.tv_sweep_face_verify_tip).performClick();
        Intent intent = nextStarted(step1);
        assertEquals("2", intent.getStringExtra(ChangeRegMobileStep1Activity.EXTRA_VERIFY_TYPE_KEY));
        // The face path also hands step 2 an order number.
        assertNotEquals("", intent.getStringExtra(ChangeRegMobileStep1Activity.EXTRA_ORDER_NO_KEY));
        setNewMobile(intent);
        assertEquals(NEW_MOBILE, account.getString("mobile"));
    }

    @Test
    public void aRefusedInfoRequestIsTold() {
        signIn("10001");
        Runnable restore = ServiceReplies.answer(AppTestSupport.server(), "User.changeMobileInfo", 1001, "请先登录");
        try {
            // Setup alone sends the info request, so the forced refusal shows up as a toast
            // without any click.
            Robolectric.buildActivity(ChangeRegMobileStep1Activity.class).setup();
            waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            restore.run();
        }
    }

    @Test
    public void aBadNewMobileIsRefused() {
        signIn("10001");
        ChangeRegMobileStep2Activity step2 = Robolectric.buildActivity(ChangeRegMobileStep2Activity.class).setup().get();
        type(step2, R.id.et_new_mobile, "12345678901");
        assertEquals("请输入正确的手机号", clickForToast(step2, R.id.btn_new_verify_code));
        // 13800000002 is the number signIn uses for user 10002, so it is well formed but already
        // taken.
        type(step2, R.id.et_new_mobile, "13800000002");
        assertEquals("该手机号已被使用", clickForToast(step2, R.id.btn_new_verify_code));
    }
}

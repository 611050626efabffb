/*
 * Tests binding this device to user 10001's account by SMS code, unbinding it by SMS code or a
 * forced face check, and the goods list shown when no unbinds are left. Each test shapes the
 * server's binding object directly, then opens the screen and reads both its views and that same
 * object for the result. boundAccount stores this device's IMEI, a bind time and a remaining
 * unbind count. openUnbind gives the unbind screen its IMEI extra, and blockingDialog finds the
 * dialog it shows when unbinding is blocked. Refused bind-info replies are forced through
 * ServiceReplies and put back in finally.
 */
package com.ks1999.main.security;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.main.R;
import com.ks1999.main.activity.BindMobilePhoneActivity;
import com.ks1999.main.activity.SecurityCenterActivity;
import com.ks1999.main.activity.UnBindBuyGoodsListActivity;
import com.ks1999.main.activity.UnBindMobilePhoneActivity;
import com.ks1999.main.adapter.UnbindBuyGoodsListAdapter;
import com.ks1999.server.ServiceReplies;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static com.ks1999.AppTestSupport.waitFor;
import static com.ks1999.main.security.AccountTestSupport.CODE;
import static com.ks1999.main.security.AccountTestSupport.clickForToast;
import static com.ks1999.main.security.AccountTestSupport.imei;
import static com.ks1999.main.security.AccountTestSupport.nextStarted;
import static com.ks1999.main.security.AccountTestSupport.signIn;
import static com.ks1999.main.security.AccountTestSupport.text;
import static com.ks1999.main.security.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {

    /**
     * unbindsLeft becomes balance_unbind_count; a successful unbind lowers it by one, and 0 makes
     * the screen block unbinding.
     */
    private static JSONObject boundAccount(int unbindsLeft) {
        JSONObject account = signIn("10001");
        account.put("imei", imei());
        account.put("bind_time", System.currentTimeMillis());
        account.put("balance_unbind_count", unbindsLeft);
        return account;
    }

    private static UnBindMobilePhoneActivity openUnbind(JSONObject account) {
        Intent intent = new Intent().putExtra(SecurityCenterActivity.CURRENT_IMEI, account.getString("imei"));
        UnBindMobilePhoneActivity activity = Robolectric.buildActivity(UnBindMobilePhoneActivity.class, intent).setup().get();
        // The mobile view fills once the bind info has loaded, which marks the screen as ready.
        waitFor(() -> !text(activity, R.id.tv_mobile).isEmpty());
        return activity;
    }

    private static DialogFragment blockingDialog(UnBindMobilePhoneActivity activity) {
        // Null when the screen shows no blocking dialog.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(UnBindMobilePhoneActivity.TAG);
    }

    @Test
    public void bindsThisDeviceWithAnSmsCode() {
        JSONObject account = signIn("10001");
        // An empty IMEI makes the account unbound, so the screen offers binding.
        account.put("imei", "");
        BindMobilePhoneActivity activity = Robolectric.buildActivity(BindMobilePhoneActivity.class).setup().get();
        // 13800000001 is the number signIn uses for 10001; seeing it means the bind info has
        // loaded.
        waitFor(() -> text(activity, R.id.tv_mobile).contains("13800000001"));
        assertEquals("未绑定", text(activity, R.id.tv_bind_status));
        assertFalse(activity.findViewById(R.id.btn_bind).isEnabled());
        assertTrue(clickForToast(activity, R.id.tv_verify_code).contains(CODE));
        // Once a code is requested its button is disabled, so it cannot be asked for again at
        // once.
        assertFalse(activity.findViewById(R.id.tv_verify_code).isEnabled());
        type(activity, R.id.et_verify_code, "654321");
        assertEquals("验证码错误", clickForToast(activity, R.id.btn_bind));
        type(activity, R.id.et_verify_code, "");
        assertEquals("验证码不能为空", clickForToast(activity, R.id.btn_bind));
        // Neither refused attempt may write an IMEI to the account.
        assertEquals("", account.getString("imei"));
        type(activity, R.id.et_verify_code, CODE);
        assertEquals("绑定成功", clickForToast(activity, R.id.btn_bind));
        assertEquals(imei(), account.getString("imei"));
        waitFor(() -> "已绑定".equals(text(activity, R.id.tv_bind_status)));
        // After binding, the shown machine code is this device's IMEI.
        assertEquals(imei(), text(activity, R.id.tv_binding_machine_code));
    }

    @Test
    public void longPressCopiesTheMachineCode() {
        signIn("10001");
        BindMobilePhoneActivity activity = Robolectric.buildActivity(BindMobilePhoneActivity.class).setup().get();
        // The long press copies the current machine code, which is this device's IMEI, to the
        // clipboard.
        activity.findViewById(R.id.tv_current_machine_code).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(imei(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void unbindsWithAnSmsCode() {
        JSONObject account = boundAccount(2);
        UnBindMobilePhoneActivity activity = openUnbind(account);
        assertTrue(clickForToast(activity, R.id.tv_verify_code).contains(CODE));
        type(activity, R.id.et_verify_code, "");
        assertEquals("请输入验证码", clickForToast(activity, R.id.btn_bind));
        type(activity, R.id.et_verify_code, CODE);
        assertEquals("解绑成功", clickForToast(activity, R.id.btn_bind));
        assertEquals("", account.getString("imei"));
        // An SMS unbind clears the IMEI and uses one unbind: 2 left becomes 1, which the screen
        // then shows.
        assertEquals(1, account.getIntValue("balance_unbind_count"));
        waitFor(() -> "1".equals(text(activity, R.id.tv_balance_unbind_count)));
        assertEquals("已解绑", text(activity, R.id.tv_bind_status));
    }

    @Test
    public void forceUnbindsAfterAFaceCheck() {
        JSONObject account = boundAccount(2);
        UnBindMobilePhoneActivity activity = openUnbind(account);
        // The next face check fails with this error; the screen's toast then ends with the error's
        // third argument, and the IMEI stays bound.
        WbCloudFaceVerifySdk.failNextCheck(new WbFaceError("WBFaceErrorDomainCompareServer", "66660004", "比对失败", "not the same person"));
        assertEquals("刷脸失败!比对失败", clickForToast(activity, R.id.btn_force_unbind));
        assertEquals(imei(), account.getString("imei"));
        // With no failure queued the check passes and the forced unbind goes ahead, again taking
        // one unbind.
        activity.findViewById(R.id.btn_force_unbind).performClick();
        waitFor(() -> account.getString("imei").isEmpty());
        assertEquals(1, account.getIntValue("balance_unbind_count"));
        waitFor(() -> "已解绑".equals(text(activity, R.id.tv_bind_status)));
    }

    @Test
    public void noUnbindsLeftLeadsToTheGoodsThatSellThem() {
        UnBindMobilePhoneActivity activity = openUnbind(boundAccount(0));
        // With 0 unbinds left the screen opens the blocking dialog at once, and its confirm button
        // finishes this screen and opens the goods list.
        DialogFragment dialog = blockingDialog(activity);
        TextView confirm = dialog.getDialog().findViewById(R.id.common_not_cancelable_confirm);
        assertEquals("立即购买", confirm.getText().toString());
        confirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(UnBindBuyGoodsListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anotherBoundDeviceIsWarnedOf() {
        JSONObject account = boundAccount(2);
        // The extra then carries this value too, but it differs from this device's own IMEI, so
        // the screen blocks unbinding here.
        account.put("imei", "another-device");
        UnBindMobilePhoneActivity activity = openUnbind(account);
        TextView content = blockingDialog(activity).getDialog().findViewById(R.id.common_not_cancelable_content);
        assertEquals("账号已绑定其他设备，请在绑定的设备上解绑", content.getText().toString());
    }

    @Test
    public void aRefusedBindInfoRequestIsToldOnBothScreens() {
        signIn("10001");
        Runnable restore = ServiceReplies.answer(AppTestSupport.server(), "User.imeiBindInfo", 1001, "请先登录");
        try {
            Robolectric.buildActivity(BindMobilePhoneActivity.class).setup();
            waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
            // Clears the first toast so the second wait can pass only on the unbind screen's own
            // toast.
            ShadowToast.reset();
            // Built without the IMEI extra; only its bind-info request matters here.
            Robolectric.buildActivity(UnBindMobilePhoneActivity.class).setup();
            waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            restore.run();
        }
    }

    @Test
    public void goodsListLoadsTheNextPageOnScroll() {
        signIn("10001");
        UnBindBuyGoodsListActivity activity = Robolectric.buildActivity(UnBindBuyGoodsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.common_refresh_recycler);
        // The first page holds 10 goods; scrolling far down requests the next page, which brings
        // the count to 12.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        Set<String> ids = new HashSet<>();
        for (Object goods : ((UnbindBuyGoodsListAdapter) list.getAdapter()).getList()) {
            ids.add(((com.ks1999.common.shop.NewGoodsBean) goods).getId());
        }
        // 12 distinct ids show that the second page added new goods rather than repeating the
        // first.
        assertEquals(12, ids.size());
    }
}

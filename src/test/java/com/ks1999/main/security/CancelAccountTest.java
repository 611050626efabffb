/*
 * Drives the account-cancel screen twice against the test server, first with the cancel service
 * made to refuse and then with its normal reply. The refusal must leave the user signed in. The
 * accepted request must remove the user's record, sign out, open the login screen and stop the
 * number from signing in.
 */
package com.ks1999.main.security;

import android.app.Dialog;
import android.view.View;

import com.ks1999.AppTestSupport;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.main.R;
import com.ks1999.main.activity.CancelAccountActivity;
import com.ks1999.main.activity.LoginActivity;
import com.ks1999.server.ServiceReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    @Test
    public void deletesTheAccountAndShowsTheLogin() {
        AccountTestSupport.signIn("10006");
        CancelAccountActivity activity = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        ArrayList<View> buttons = new ArrayList<>();
        // Collects every view whose text matches the button label; only those with a click
        // listener are kept, and the first of them is clicked both times.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "注销账号", View.FIND_VIEWS_WITH_TEXT);
        buttons.removeIf(v -> !v.hasOnClickListeners());
        // a refusal keeps the account and its sign-in and is told
        Runnable restore = ServiceReplies.answer(AppTestSupport.server(), "User.accountCancel", 1001, "账号有未完成的订单");
        try {
            buttons.get(0).performClick();
            // The action asks for confirmation in a dialog, so nothing is sent until its confirm
            // button is pressed.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> "账号有未完成的订单".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs in finally so the cancel service answers normally again even if the wait above
            // times out.
            restore.run();
        }
        assertTrue(CommonAppConfig.getInstance().isLogin());
        buttons.get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !CommonAppConfig.getInstance().isLogin());
        assertNull(AccountTestSupport.user("10006"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppTestSupport.login("13800000006", AppTestSupport.PWD));
    }
}

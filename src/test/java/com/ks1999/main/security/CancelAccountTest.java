package com.ks1999.main.security;

import android.app.Dialog;
import android.view.View;

import com.ks1999.AppTestSupport;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.main.R;
import com.ks1999.main.activity.CancelAccountActivity;
import com.ks1999.main.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    @Test
    public void deletesTheAccountAndShowsTheLogin() {
        AccountTestSupport.signIn("10006");
        CancelAccountActivity activity = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        ArrayList<View> buttons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(buttons, "注销账号", View.FIND_VIEWS_WITH_TEXT);
        buttons.removeIf(v -> !v.hasOnClickListeners());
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

package com.ks1999.main.security;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.main.utils.ImeiUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.ks1999.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the account and security tests: the stand-in server's account state and screen input.
 */
final class AccountTestSupport {

    /**
     * The SMS code the server accepts. Requesting a code shows it in the toast.
     */
    static final String CODE = "123456";

    private AccountTestSupport() {
    }

    /**
     * Signs in as that seeded user (10001 by default) and returns its account bindings on the server.
     */
    static JSONObject signIn(String uid) {
        // The phone is "1380000000" followed by the uid's fifth character, e.g. "10006" gives
        // "13800000006". The returned object is the server's own entry, so changes made to it
        // change the server's state.
        AppTestSupport.login("1380000000" + uid.charAt(4), AppTestSupport.PWD);
        return AppTestSupport.server().getData().getJSONObject("account_bindings").getJSONObject(uid);
    }

    /**
     * The seeded user's record on the server (its login mobile among others).
     */
    static JSONObject user(String uid) {
        for (Object o : AppTestSupport.server().getData().getJSONArray("users")) {
            if (uid.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        // Null when no user has that id, as after the account is cancelled.
        return null;
    }

    static String imei() {
        return ImeiUtils.getIMEI(RuntimeEnvironment.getApplication());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the view and waits until a toast shows; returns its text.
     */
    static String clickForToast(Activity activity, int id) {
        // Reset first so that a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted(Activity activity) {
        // getNextStartedActivity consumes the intent, so the one the wait sees is kept in this
        // array.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}

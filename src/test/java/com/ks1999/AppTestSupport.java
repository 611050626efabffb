package com.ks1999;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ks1999.main.activity.LoginActivity;
import com.ks1999.main.activity.MainActivity;
import com.ks1999.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once (on a free port that the app reads from ks1999.host) and drives
 * screens the way a person would.
 */
public final class AppTestSupport {

    /**
     * The seeded account. Signing in with it gives uid 10001, which MainActivityTest checks.
     */
    public static final String PHONE = "13800000001";
    public static final String PWD = "123456";

    private static StubServer sServer;

    private AppTestSupport() {
    }

    /**
     * synchronized so there is one server per JVM. Port 0 lets the system choose a free port. The
     * host property is set only after start, so it carries the real port, and it must be set
     * before any screen sends a request.
     */
    public static synchronized StubServer server() {
        if (sServer == null) {
            try {
                sServer = StubServer.start(0);
            } catch (Exception e) {
                // Wrapped so callers don't need to declare a checked exception.
                throw new RuntimeException(e);
            }
            System.setProperty("ks1999.host", "http://127.0.0.1:" + sServer.getPort());
        }
        return sServer;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second budget. Each pass idles the main looper so posted callbacks run, then sleeps
        // 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks once more, so a condition that turns true at the last moment still passes.
        // Otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Signs in on the login screen and returns the intent that it starts.
     */
    public static Intent login(String phone, String pwd) {
        server();
        // setup() runs the activity through create, start and resume before the fields are filled.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.ks1999.main.R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(com.ks1999.main.R.id.et_pwd)).setText(pwd);
        login.findViewById(com.ks1999.main.R.id.btn_login).performClick();
        // The login button being enabled again is taken as the end of the attempt.
        waitFor(() -> login.findViewById(com.ks1999.main.R.id.btn_login).isEnabled());
        // null when the attempt started no screen, as with an empty phone or a wrong password.
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Signs in as the first seeded user and opens the screen that the login starts.
     */
    public static ActivityController<MainActivity> signInToMain() {
        Intent intent = login(PHONE, PWD);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Taps the item of the latest dialog that shows the text.
     */
    public static void clickDialogItem(String text) {
        // Uses the most recently shown dialog. If none was shown, this throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), text).performClick();
    }

    /**
     * The view under the given one whose text is exactly the text, or null.
     */
    public static View findText(View view, String text) {
        // Depth-first, in child order, with an exact text match. The first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

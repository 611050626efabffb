/*
 * Runs the app once under Robolectric as a command rather than a test. It starts the local server,
 * then opens either the launcher screen or a named activity after signing in. It lets the main
 * looper run for about two seconds, writes a PNG of the window, and prints the texts that are
 * visible. On the launcher path, if MainActivity finishes while starting another screen, that
 * screen is built in its place.
 */
package com.ks1999;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the stand-in server and the app under Robolectric, saves a
 * screenshot of what shows and prints the texts on screen. With -Dstart.activity=CLASS (and
 * -Dstart.extras=key=value,key=value) it signs in through the login screen and opens that screen.
 * Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        // An empty name selects the launcher path, and any other value is taken as a fully
        // qualified activity class name.
        String name = System.getProperty("start.activity", "");
        Activity activity;
        if (name.isEmpty()) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
            activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A finishing MainActivity with a started intent means it handed off to another screen
            // (for a signed-out run, the login screen), so the screenshot is taken of that screen.
            if (activity.isFinishing() && next != null) {
                activity = open(next);
            }
        } else {
            // The returned intent is ignored, because the login only has to leave a stored session
            // so that the named screen opens signed in.
            AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            // Extras are comma-separated key=value pairs, all stored as strings: "id=7,tab=a=b"
            // gives id→"7" and tab→"a=b". A pair with no '=' or one starting with '=' (eq ≤ 0) is
            // skipped, so the empty default adds nothing.
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            activity = open(intent);
        }
        // let replies from the server arrive
        long end = System.currentTimeMillis() + 2000;
        // The condition turns true only after the deadline, so waitFor keeps idling the main
        // looper for about two seconds and never reaches its ten-second limit.
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        // The bitmap uses the decor view's laid-out size, and a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("start.screenshot", "target/screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        printTexts(root);
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component, so an intent without a component
        // would throw a NullPointerException here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden group silences its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty text falls back to the hint in parentheses, so an empty field with hint Phone
            // prints "(Phone)". With neither text nor hint, nothing is printed.
            String text = tv.getText().length() > 0 ? tv.getText().toString() : (tv.getHint() != null ? "(" + tv.getHint() + ")" : "");
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

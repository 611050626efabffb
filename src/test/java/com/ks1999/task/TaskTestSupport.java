/*
 * Shared helpers for the task screens' tests: start signs in and builds an activity through its
 * lifecycle, data exposes the test server's JSON, and the text helpers walk the view tree for
 * shown TextViews. layout should run before the search helpers on a screen with lists, since rows
 * appear only after measuring; inRowOf and row then climb from a text to the list row holding it.
 * field reads private members by reflection, and answered uses it to look into the HTTP client's
 * queue of pending requests.
 */
package com.ks1999.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.common.http.HttpClient;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.ks1999.AppTestSupport.waitFor;

/**
 * Signs in, starts this area's screens as Android would and reads what they show.
 */
final class TaskTestSupport {

    /**
     * Signs in as 10008, the account the tests use for a low balance.
     */
    static final String SPARE_PHONE = "13800000008";

    private TaskTestSupport() {
    }

    static <T extends Activity> T start(Class<T> cls, String phone) {
        // Signing in first means the activity's first requests already carry the session.
        AppTestSupport.login(phone, AppTestSupport.PWD);
        // setup runs create, start, postCreate, resume and visible, so the screen's start-up code
        // has run when this returns.
        return Robolectric.buildActivity(cls, new Intent()).setup().get();
    }

    static JSONObject data() {
        return AppTestSupport.server().getData();
    }

    static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        collect(view, into);
        return into;
    }

    private static void collect(View view, List<String> into) {
        // isShown is false for a view hidden itself or through a parent, so hidden tabs add
        // nothing.
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Waits until a shown text of the screen equals the given one.
     */
    static void waitForText(Activity activity, String text) {
        waitFor(() -> texts(layout(activity)).contains(text));
    }

    /**
     * Lays the screen out on a phone-sized window, so that lists make their rows.
     */
    static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs give the window a fixed 1080 by 4000 size whatever the layout asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /**
     * The view with the given id in a list row that shows the text.
     */
    static View inRowOf(Activity activity, String text, int id) {
        List<View> found = new ArrayList<>();
        // Several views can show the same text; the first in tree order whose row holds a view
        // with id wins.
        withText(layout(activity), text, found);
        for (View view : found) {
            View row = row(view);
            if (row.findViewById(id) != null) {
                return row.findViewById(id);
            }
        }
        return null;
    }

    /**
     * The list row that holds the view.
     */
    static View row(View view) {
        // Climbs until the parent is a RecyclerView, so the result is the row's item view; outside
        // a list the climb stops at the top view of the tree and returns it.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void withText(View root, String text, List<View> into) {
        // Collects every shown match, unlike viewWithText, which stops at the first.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            into.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                withText(((ViewGroup) root).getChildAt(i), text, into);
            }
        }
    }

    /**
     * Depth-first search returning the first shown TextView whose whole text equals text, or null.
     */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A number of the server's state as the app shows it.
     */
    static String num(double value) {
        // Whole numbers print without decimals and others with two: 12.0 gives 12 and 12.5 gives
        // 12.50.
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    /**
     * Whether every request sent with the tag has had its reply handled.
     */
    static boolean answered(String tag) {
        // mRequests is the client's list of pending requests, and the loop holds that list's lock
        // while it walks it.
        List<?> pending = field(HttpClient.getInstance(), "mRequests");
        synchronized (pending) {
            for (Object request : pending) {
                if (tag.equals(field(request, "mTag"))) {
                    return false;
                }
            }
        }
        // Also true when nothing with the tag was ever sent.
        return true;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Class<?> cls = owner.getClass();
            // getDeclaredField looks at one class only, so the loop climbs the superclasses until
            // one declares the field.
            while (true) {
                try {
                    Field f = cls.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner);
                } catch (NoSuchFieldException e) {
                    cls = cls.getSuperclass();
                    if (cls == null) {
                        // Past Object the NoSuchFieldException is rethrown and wrapped below, so
                        // an unknown name fails the test.
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            // Checked reflection errors become unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}

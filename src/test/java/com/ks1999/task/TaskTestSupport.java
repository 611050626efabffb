package com.ks1999.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.ks1999.AppTestSupport.waitFor;

/**
 * Signs in, starts this area's screens as Android would and reads what they show.
 */
final class TaskTestSupport {

    static final String SPARE_PHONE = "13800000008";

    private TaskTestSupport() {
    }

    static <T extends Activity> T start(Class<T> cls, String phone) {
        AppTestSupport.login(phone, AppTestSupport.PWD);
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
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }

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

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Class<?> cls = owner.getClass();
            while (true) {
                try {
                    Field f = cls.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner);
                } catch (NoSuchFieldException e) {
                    cls = cls.getSuperclass();
                    if (cls == null) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Exercises MainActivity end to end under Robolectric against the local server. It covers the
 * signed-out redirect, signing in, the nearby list, the two web tabs, back-key handling through
 * web history, tab-jump events and the page file chooser. Most tests sign in through the login
 * screen and then poll with waitFor, since replies arrive asynchronously. Private members (the
 * holder array and the web holder's methods) are reached by reflection, so renaming them breaks
 * these tests only at run time. The switch-off test changes the server's shared config and
 * restores it in finally.
 */
package com.ks1999.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.AppTestSupport;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.event.JumpMainTabEvent;
import com.ks1999.main.activity.LoginActivity;
import com.ks1999.main.activity.MainActivity;
import com.ks1999.main.views.AbsMainWebViewViewHolder;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Starting the server also sets the ks1999.host property to its port, so it has to happen
        // before any activity is built.
        AppTestSupport.server();
    }

    @Test
    public void signedOutStartShowsLogin() {
        // With no stored session, MainActivity finishes during setup and starts the login screen
        // instead.
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInOpensMain() {
        Intent next = AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login stores the first seeded user's uid in the shared config.
        assertEquals("10001", CommonAppConfig.getInstance().getUid());
        MainActivity main = buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // An empty phone number is rejected before any request: no screen starts and the app's own
        // prompt is toasted.
        assertEquals(null, AppTestSupport.login("", "123456"));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A wrong password reaches the server, whose error message is toasted as is, and no
        // session is stored.
        Intent next = AppTestSupport.login(AppTestSupport.PHONE, "wrong");
        assertEquals(null, next);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonAppConfig.getInstance().isLogin());
    }

    @Test
    public void nearbyTabListsUsersByDistance() {
        MainActivity main = AppTestSupport.signInToMain().get();
        final List<String> names = new ArrayList<>();
        // The list fills asynchronously, so the texts are collected again on every poll until the
        // last expected name shows up.
        waitFor(() -> {
            names.clear();
            collectTexts(main.findViewById(R.id.container), names);
            return names.contains("大海");
        });
        // the three other seeded users, nearest first
        assertTrue(names.indexOf("阿杰") < names.indexOf("米粒"));
        assertTrue(names.indexOf("米粒") < names.indexOf("大海"));
        // Only the three names above may appear, and this fourth name must not.
        assertFalse(names.contains("小樱"));
    }

    @Test
    public void webTabsLoadTheirUrlWhenSwitchedOn() {
        MainActivity main = AppTestSupport.signInToMain().get();
        main.findViewById(R.id.tab_make_money).performClick();
        // With both config switches at 1, each web tab loads its page with the signed-in uid and a
        // token query parameter.
        WebView web = waitForPage(main, "/h5/make_money?uid=10001&token=");
        main.findViewById(R.id.tab_shop).performClick();
        waitForPage(main, "/h5/shop?uid=10001&token=");
        // Switching to the shop tab leaves the first web view's own visibility untouched.
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void webTabsShowTipWhenSwitchedOff() {
        // A value of 0 for one switch and 2 for the other must both count as off: each tab shows
        // its not-found tip and hides its web view.
        AppTestSupport.server().getData().getJSONObject("config").put("make_money_switch", 0);
        AppTestSupport.server().getData().getJSONObject("config").put("main_shop_switch", 2);
        try {
            MainActivity main = AppTestSupport.signInToMain().get();
            for (int tab : new int[]{R.id.tab_make_money, R.id.tab_shop}) {
                main.findViewById(tab).performClick();
                // The tip is looked up in whichever container child is visible after the click,
                // which is the tab just opened.
                final View tip = visibleTab(main).findViewById(R.id.tv_no_found_tips);
                waitFor(() -> tip.getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, visibleTab(main).findViewById(R.id.webview).getVisibility());
            }
        } finally {
            // The server data is shared by every test in the run, so both switches go back to 1
            // even when an assertion fails.
            AppTestSupport.server().getData().getJSONObject("config").put("make_money_switch", 1);
            AppTestSupport.server().getData().getJSONObject("config").put("main_shop_switch", 1);
        }
    }

    @Test
    public void backGoesThroughWebHistoryFirst() {
        MainActivity main = AppTestSupport.signInToMain().get();
        main.findViewById(R.id.tab_shop).performClick();
        WebView web = waitForPage(main, "/h5/shop");
        // the person opens a second page inside the shop
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());
        page.pushEntryToHistory(web.getUrl());
        page.pushEntryToHistory(web.getUrl().replace("/h5/shop", "/h5/goods_details"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is taken by the web view: onKeyDown returns true, goBack runs once
        // and the activity stays open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(main.isFinishing());
        // no history left: the key goes on to the activity
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, page.getGoBackInvocations());
    }

    @Test
    public void jumpEventSwitchesTabAndWebPagesHideTheBar() throws Exception {
        MainActivity main = AppTestSupport.signInToMain().get();
        // Posting the event selects the holder at index 2, whose web view then loads the shop
        // page.
        EventBus.getDefault().post(new JumpMainTabEvent(2, 0));
        waitForPage(main, "/h5/shop");
        View bar = main.findViewById(R.id.bottom);
        AbsMainWebViewViewHolder holder = webHolder(main, 2);
        // Reached by reflection because it is private: false hides the bottom bar and true shows
        // it again.
        Method changed = AbsMainWebViewViewHolder.class.getDeclaredMethod("setWebViewHomePageChanged", boolean.class);
        changed.setAccessible(true);
        changed.invoke(holder, false);
        assertEquals(View.GONE, bar.getVisibility());
        changed.invoke(holder, true);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar is left hidden before the jump, so the last check proves that jumping to tab 0
        // restores it.
        changed.invoke(holder, false);
        EventBus.getDefault().post(new JumpMainTabEvent(0, 1));
        // Tab 0's layout contains a viewPager, which identifies it as the visible tab.
        assertNotNull(visibleTab(main).findViewById(R.id.viewPager));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void fileChooserWorksInsideMainTabs() throws Exception {
        MainActivity main = AppTestSupport.signInToMain().get();
        main.findViewById(R.id.tab_make_money).performClick();
        waitForPage(main, "/h5/make_money");
        final Uri[] received = new Uri[1];
        // The private chooser method takes a ValueCallback and must hand the picked Uri to it.
        Method open = AbsMainWebViewViewHolder.class.getDeclaredMethod("openImageChooserActivity", ValueCallback.class);
        open.setAccessible(true);
        open.invoke(webHolder(main, 1), (ValueCallback<Uri>) uri -> received[0] = uri);
        // The holder starts an ACTION_CHOOSER for result through the activity, so the result has
        // to travel back through MainActivity to the holder.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Delivers RESULT_OK with the picked Uri as the data, the way a chooser would.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received[0]);
    }

    /**
     * Reads MainActivity's private holder array, where index 1 is the make-money tab and index 2
     * the shop tab in these tests. A holder at the index that is not a web holder would cause a
     * ClassCastException.
     */
    private static AbsMainWebViewViewHolder webHolder(MainActivity main, int tab) throws Exception {
        Field f = MainActivity.class.getDeclaredField("mViewHolders");
        f.setAccessible(true);
        return (AbsMainWebViewViewHolder) ((Object[]) f.get(main))[tab];
    }

    /**
     * Returns the first VISIBLE child of the tab container, or null when none is visible.
     */
    private static View visibleTab(MainActivity main) {
        ViewGroup container = main.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The one-element array carries the found view out of the lambda. Polling stops once the
     * visible tab's web view has a URL containing part, or fails after waitFor's ten seconds.
     */
    private static WebView waitForPage(MainActivity main, String part) {
        final WebView[] web = new WebView[1];
        waitFor(() -> {
            View tab = visibleTab(main);
            web[0] = tab == null ? null : tab.findViewById(R.id.webview);
            return web[0] != null && web[0].getUrl() != null && web[0].getUrl().contains(part);
        });
        assertNotNull(web[0]);
        return web[0];
    }

    /**
     * Hidden groups are still walked, but their TextViews fail isShown, so only texts a person
     * could see are collected, in layout order.
     */
    private static void collectTexts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}

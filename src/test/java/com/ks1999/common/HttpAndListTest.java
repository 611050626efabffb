/*
 * Tests the HTTP helpers and the paging list view. The first two tests run against the local
 * server. One checks that cancelling one request tag leaves other requests' callbacks intact, and
 * the other that a stored session the server rejects ends in a toast carrying the server's
 * message. The third drives CommonRefreshView with a data helper that answers synchronously, so
 * page requests and adapter sizes can be checked right after each call without waiting.
 */
package com.ks1999.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.AppTestSupport;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.http.CommonHttpUtil;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.main.R;
import com.ks1999.main.activity.MainActivity;
import com.ks1999.main.http.MainHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpAndListTest {

    @Test
    public void cancelDropsOnlyThatTagsReply() throws Exception {
        AppTestSupport.server();
        final List<String> calls = new ArrayList<>();
        // Two requests go out back to back, and the config one is cancelled by its tag before its
        // reply can be handled.
        CommonHttpUtil.getConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                calls.add("config");
            }
        });
        MainHttpUtil.login(AppTestSupport.PHONE, AppTestSupport.PWD, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                calls.add("login " + code);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        CommonHttpUtil.cancel("getConfig");
        // Seeing the login's finish does not rule out a late config reply, so the test sleeps and
        // then idles the looper once more (a condition of true returns after a single idle) before
        // checking.
        waitFor(() -> calls.contains("finish"));
        Thread.sleep(300);
        waitFor(() -> true);
        // This is an exact sequence: login success with code 0, then finish. Any config entry or
        // repeated callback fails the test.
        assertEquals(Arrays.asList("login 0", "finish"), calls);
    }

    @Test
    public void expiredLoginShowsTheServersMessageOnTheList() {
        AppTestSupport.server();
        // Sets a uid with a token the server will not accept, so the list request that
        // MainActivity makes gets the expiry reply, and its message must reach the toast
        // unchanged.
        CommonAppConfig.getInstance().setLoginInfo("10001", "not-a-token");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listPagesUntilAnEmptyPageAndShowsEmptyLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> asked = new ArrayList<>();
        // This is a one-element array so the anonymous helper reads a bound the test changes
        // later. Pages 1 to pages[0] return two items each, and later pages return none.
        final int[] pages = {2};
        CommonRefreshView view = new CommonRefreshView(activity);
        view.setEmptyLayoutId(R.layout.view_no_data_default);
        final RefreshAdapter<String> adapter = new RefreshAdapter<String>(activity) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(mContext)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        view.setDataHelper(new CommonRefreshView.DataHelper<String>() {
            @Override
            public RefreshAdapter<String> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                asked.add(p);
                // Page 2 gives "\"a2\"" and "\"b2\"". Past the last page the array is empty, which
                // is what ends paging.
                String[] info = p <= pages[0] ? new String[]{"\"a" + p + "\"", "\"b" + p + "\""} : new String[0];
                // Success and finish are called inside loadData, so each load has completed before
                // initData or loadMore returns.
                callback.onSuccess(0, "", info);
                callback.onFinish();
            }

            @Override
            public List<String> processData(String[] info) {
                List<String> list = new ArrayList<>();
                for (String s : info) {
                    list.add(s);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<String> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<String> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        activity.setContentView(view);
        view.initData();
        // initData asks for page 1 and fills the adapter with its two items.
        assertEquals(2, adapter.getItemCount());
        // loadMore is private, so it is reached by reflection, and renaming it breaks this test
        // only at run time.
        Method loadMore = CommonRefreshView.class.getDeclaredMethod("loadMore");
        loadMore.setAccessible(true);
        loadMore.invoke(view);
        loadMore.invoke(view);
        loadMore.invoke(view);
        // The first loadMore fetches page 2 (4 items), and the second asks for page 3, which is
        // empty. The assertions require that the third call makes no request, since asked ends at
        // [1, 2, 3].
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList(1, 2, 3), asked);
        // a refresh that finds nothing shows the empty layout
        pages[0] = 0;
        // A refresh starts again from page 1, which is now empty, so the adapter must be cleared
        // and the empty layout shown.
        view.initData();
        assertEquals(0, adapter.getItemCount());
        assertTrue(hasShownText(view, activity.getString(R.string.no_data)));
    }

    /**
     * Only TextViews that are shown count, so the no_data text must actually be visible and not
     * merely inflated.
     */
    private static boolean hasShownText(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasShownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

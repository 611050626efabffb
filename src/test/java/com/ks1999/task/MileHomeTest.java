/*
 * Tests the mile home screen's tiles, whose number follows a server switch and the daily task
 * reply, and the two web pages those tiles open. tiles lays the RecyclerView out on a large area
 * so each tile gets a view holder, and click taps the holder at a position and returns the intent
 * that tap started. Tests that change server data or replies restore it in finally, so later tests
 * see the defaults.
 */
package com.ks1999.task;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ks1999.AppTestSupport;
import com.ks1999.main.R;
import com.ks1999.main.activity.EverydayTaskActivity;
import com.ks1999.main.activity.MileHomeActivity;
import com.ks1999.main.activity.MyPinkFamilyActivity;
import com.ks1999.main.activity.TaskCenterActivity;
import com.ks1999.server.ServiceReplies;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MileHomeTest {

    private static RecyclerView tiles(MileHomeActivity home) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Without measure and layout a RecyclerView under Robolectric has no children, so
        // findViewHolderForAdapterPosition would find nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static Intent click(MileHomeActivity home, int position) {
        RecyclerView list = tiles(home);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity takes the intent off the queue, so each click's intent is read
        // once.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tilesFollowTheServerSwitchesAndOpenTheirScreens() {
        // home_switch 1 turns on one more tile, five in all against the four of the next test;
        // finally sets it back to 0.
        TaskTestSupport.data().getJSONObject("mile_settings").put("home_switch", "1");
        try {
            MileHomeActivity home = TaskTestSupport.start(MileHomeActivity.class, AppTestSupport.PHONE);
            waitFor(() -> tiles(home).getAdapter().getItemCount() == 5);
            assertEquals(TaskCenterActivity.class.getName(), click(home, 0).getComponent().getClassName());
            // the two switched tiles come in either order, each with its page address
            for (int i = 3; i < 5; i++) {
                Intent next = click(home, i);
                String url = next.getStringExtra(EverydayTaskActivity.class.getName().equals(next.getComponent().getClassName())
                        ? MileHomeActivity.EVERYDAY_TASK_URL : MileHomeActivity.HOME_URL);
                assertTrue(url, url.endsWith("/h5/everyday_task") || url.endsWith("/h5/family"));
            }
        } finally {
            TaskTestSupport.data().getJSONObject("mile_settings").put("home_switch", "0");
        }
    }

    @Test
    public void switchedOffTileIsLeftOut() {
        MileHomeActivity home = TaskTestSupport.start(MileHomeActivity.class, AppTestSupport.PHONE);
        // With home_switch at its default 0 only four tiles show, and position 3 opens the daily
        // task screen.
        waitFor(() -> tiles(home).getAdapter().getItemCount() == 4);
        Intent next = click(home, 3);
        assertEquals(EverydayTaskActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyDailyTaskReplyLeavesItsTileOut() {
        // The daily task request is answered with code 0 and an empty body, and restore puts the
        // normal reply back in finally.
        Runnable restore = ServiceReplies.answer(AppTestSupport.server(), "Money.evertyDayTask", 0, "");
        try {
            MileHomeActivity home = TaskTestSupport.start(MileHomeActivity.class, AppTestSupport.PHONE);
            // answered is true once no Money.evertyDayTask request is pending, so the count below
            // is read after the reply was handled.
            waitFor(() -> TaskTestSupport.answered("Money.evertyDayTask"));
            // Three tiles: the daily task tile is dropped as well as the switched one.
            assertEquals(3, tiles(home).getAdapter().getItemCount());
        } finally {
            restore.run();
        }
    }

    @Test
    public void dailyTaskAndPinkFamilyPagesLoadTheirAddress() {
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
        // The host comes from a system property, so the expected addresses match wherever the test
        // server runs.
        String host = System.getProperty("ks1999.host");
        EverydayTaskActivity daily = Robolectric.buildActivity(EverydayTaskActivity.class,
                new Intent().putExtra(MileHomeActivity.EVERYDAY_TASK_URL, host + "/h5/everyday_task")).setup().get();
        WebView web = daily.findViewById(R.id.webview);
        waitFor(() -> web.getUrl() != null);
        // The loaded address is the given one with the signed-in uid and a token added.
        assertTrue(web.getUrl(), web.getUrl().startsWith(host + "/h5/everyday_task?uid=10001&token="));
        MyPinkFamilyActivity family = Robolectric.buildActivity(MyPinkFamilyActivity.class,
                new Intent().putExtra(MileHomeActivity.HOME_URL, host + "/h5/family")).setup().get();
        WebView familyWeb = family.findViewById(R.id.webview);
        waitFor(() -> familyWeb.getUrl() != null);
        // For the family page only the uid is checked.
        assertTrue(familyWeb.getUrl().startsWith(host + "/h5/family?uid=10001"));
    }
}

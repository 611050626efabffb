/*
 * Checks the video picker screen against a MediaStore seeded with two clips. Only clips whose
 * duration is within the limit passed in the intent are listed, and tapping one returns its path
 * as the activity result.
 */
package com.ks1999.shop.goods;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.ks1999.video.R;
import com.ks1999.video.activity.VideoChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoChooseTest {

    /**
     * The goods video (J25) is picked among the device's videos that are not longer than the limit.
     */
    @Test
    public void listsOnlyShortVideosAndReturnsTheChosenPath() {
        // Two clips of 20000 ms and 15000 ms; with a 15000 ms limit only the second should remain,
        // which shows that a clip exactly at the limit is kept.
        for (Object[] video : new Object[][]{{"long.mp4", 20000L}, {"short.mp4", 15000L}}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, (String) video[0]);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
            values.put(MediaStore.Video.Media.DURATION, (Long) video[1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The limit travels as an int extra named videoDuration, compared in the same milliseconds
        // as the DURATION column.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChooseActivity.class).putExtra("videoDuration", 15000);
        Activity activity = Robolectric.buildActivity(VideoChooseActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned path is checked only for the relative folder and the file name stem, not as
        // a full absolute path.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("videoPath").contains("/Movies/short"));
    }
}

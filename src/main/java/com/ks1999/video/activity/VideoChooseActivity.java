/*
 * Lists the videos in the device's external media store, newest first, keeping only those no
 * longer than the requested limit, and returns the tapped one's file path. main runs one query,
 * fills mPaths and the shown names in step and closes the cursor. The list's click position
 * indexes mPaths directly, so both lists must stay aligned.
 */
package com.ks1999.video.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机里的视频：只列出不长于 videoDuration（毫秒）的，选中的路径作为 videoPath 返回
 */
public class VideoChooseActivity extends AbsActivity {

    /**
     * Parallel to the adapter's names: index i in both lists is the same video.
     */
    private final List<String> mPaths = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_choose;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.video_choose));
        // Read as an int extra and widened to long; when it is absent the limit is
        // Integer.MAX_VALUE, so every video passes.
        long maxDuration = getIntent().getIntExtra("videoDuration", Integer.MAX_VALUE);
        List<String> names = new ArrayList<>();
        // Only the path and duration columns, in that order, which getString(0) and getLong(1)
        // rely on.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves both lists empty, so only the empty view shows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                long duration = cursor.getLong(1);
                // Durations are in milliseconds: with a limit of 15000, a 15000 ms clip is kept
                // and a 15001 ms one is dropped.
                if (duration <= maxDuration) {
                    mPaths.add(path);
                    // The label shows the file name and whole seconds, truncated, so 9999 ms shows
                    // as 9.
                    names.add(WordUtil.getString(R.string.video_choose_item, new File(path).getName(), duration / 1000));
                }
            }
            cursor.close();
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_no_data));
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the path is returned, under the key videoPath.
                setResult(RESULT_OK, new Intent().putExtra("videoPath", mPaths.get(position)));
                finish();
            }
        });
    }
}

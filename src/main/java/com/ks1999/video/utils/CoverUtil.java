/*
 * A shared singleton loads a video's cover bitmap off the main thread. setInputPath stores the
 * path, then createThumbFile reads a sample image in an AsyncTask and passes the bitmap to the
 * listener on the main thread. The bitmap is null when the file is missing or no image is read.
 * setInputPath must be called first, since new File(null) throws.
 */
package com.ks1999.video.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ks1999.video.interfaces.VideoCoverActionListener;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;

/**
 * 获取视频第一帧封面工具类
 */

public class CoverUtil {

    @NonNull
    private static CoverUtil instance = new CoverUtil();

    private String TAG = "CoverUtil";
    private String mVideoPath;

    private CoverUtil() {

    }

    @NonNull
    public static CoverUtil getInstance() {
        return instance;
    }

    /**
     * Returns this so the call can be chained straight into createThumbFile.
     */
    public CoverUtil setInputPath(String videoPath) {
        this.mVideoPath = videoPath;
        return this;
    }

    @SuppressLint("StaticFieldLeak")
    public void createThumbFile(@Nullable final VideoCoverActionListener listener) {

        // The task keeps the path set when it was started, so a later setInputPath call on the
        // shared instance does not change which file this task opens.
        final String videoPath = mVideoPath;
        new AsyncTask<Void, String, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                File file = new File(videoPath);
                if (!file.exists()) {
                    //如果视频文件不存在，直接返回null
                    return null;
                }
                Bitmap bitmap = TXVideoInfoReader.getInstance().getSampleImage(0, videoPath);
                if (bitmap == null) {
                    // A null from the reader is logged and passed on, so listeners see the same
                    // null as for a missing file.
                    Log.e(TAG, "TXVideoInfoReader getSampleImage bitmap is null");
                    return null;
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the main thread. With no listener the decoded bitmap is simply dropped.
                if (listener != null) {
                    // The first argument is always 0 and the bitmap may be null, so the listener
                    // must handle a missing cover.
                    listener.onCoverBitmap(0, bitmap);
                }
            }
        }.execute();
    }
}

/*
 * Stand-in for the Tencent LiteAV video reader (com.tencent.ugc; its AAR calls native code that
 * does not load here): reads a frame with the platform's MediaMetadataRetriever.
 */
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class TXVideoInfoReader {

    private static TXVideoInfoReader sInstance;

    public static synchronized TXVideoInfoReader getInstance() {
        if (sInstance == null) {
            sInstance = new TXVideoInfoReader();
        }
        return sInstance;
    }

    /**
     * The frame nearest to timeMs milliseconds into the video file at videoPath, or null when it
     * cannot be read.
     */
    public Bitmap getSampleImage(long timeMs, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                // nothing more to free
            }
        }
    }
}

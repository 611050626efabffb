package com.ks1999.video.interfaces;

import android.graphics.Bitmap;

/**
 * 取到视频封面后回调，取不到时 bitmap 为 null
 */
public interface VideoCoverActionListener {

    /**
     * index says which request this cover answers. Check bitmap for null.
     */
    void onCoverBitmap(int index, Bitmap bitmap);
}

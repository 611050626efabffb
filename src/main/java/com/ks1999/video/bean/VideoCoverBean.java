/*
 * Holds a Bitmap, a checked flag and a position in public fields, all set by the single
 * constructor.
 */
package com.ks1999.video.bean;

import android.graphics.Bitmap;

public class VideoCoverBean {

    public Bitmap bitmap;
    public boolean isChecked;
    public int position; //当前位置

    public VideoCoverBean(Bitmap bitmap, boolean isChecked, int position) {
        this.bitmap = bitmap;
        this.isChecked = isChecked;
        this.position = position;
    }
}

/*
 * Stand-in for the Tencent LiteAV player's video view (com.tencent.rtmp.ui; its AAR calls native
 * code that does not load here): a plain FrameLayout that shows no video.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

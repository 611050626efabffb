/*
 * Base class for video playback pages, giving subclasses empty main and click handlers to
 * override.
 */
package com.ks1999.video.activity;

import android.view.View;

import com.ks1999.common.activity.AbsActivity;

/**
 * 播放视频的页面的基类
 */
public abstract class AbsVideoPlayActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected void main() {
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Hosts a MidouViewHolder inside a frame layout and opens ActiveInsActivity from the level button.
 * The view holder is built on the first onResume rather than in main, then added to the parent,
 * subscribed to the life cycle, loaded, marked shown and set to page 0. Later resumes skip all of
 * this because mFirstLoad has been cleared.
 */
package com.ks1999.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.main.R;
import com.ks1999.main.views.MidouViewHolder;

public class MidouActivity extends AbsActivity implements View.OnClickListener {

    private FrameLayout frameLayout;
    /**
     * True from main until the first onResume, so the view holder is created only once per
     * activity instance.
     */
    private boolean mFirstLoad;
    private MidouViewHolder mViewHolder;
    private TextView btnLevel;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_midou;
    }

    @Override
    protected void main() {
        mFirstLoad = true;
        frameLayout = findViewById(R.id.frameLayout);
        btnLevel=findViewById(R.id.btn_level);
        btnLevel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFirstLoad) {
            mFirstLoad = false;
            mViewHolder = new MidouViewHolder(mContext, frameLayout);
            mViewHolder.addToParent();
            mViewHolder.subscribeActivityLifeCycle();
            if (mViewHolder != null) {
                mViewHolder.loadData();
            }
            if (mViewHolder != null) {
                mViewHolder.setShowed(true);
            }
            if (mViewHolder != null) {
                mViewHolder.setCurrentPage(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_level) {
            startActivity(new Intent(MidouActivity.this,ActiveInsActivity.class));
        }
    }
}

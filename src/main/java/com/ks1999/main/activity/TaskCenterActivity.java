/*
 * Hosts a view holder inside a frame and opens a rules web page from its button. The holder is
 * built on the first onResume rather than in main(). mFirstLoad makes that setup run once, so
 * later resumes neither rebuild nor reload it.
 */
package com.ks1999.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.main.R;
import com.ks1999.main.views.TaskCenterViewHolder;

public class TaskCenterActivity extends AbsActivity implements View.OnClickListener {
    private FrameLayout frameLayout;
    private TextView btnRule;
    private boolean mFirstLoad;
    private TaskCenterViewHolder mViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void main() {
        super.main();
        // main() arms the flag, and the first onResume consumes it.
        mFirstLoad = true;
        frameLayout = findViewById(R.id.frameLayout);
        btnRule = findViewById(R.id.btn_rule);
        btnRule.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFirstLoad) {
            mFirstLoad = false;
            // The holder is added to the frame and subscribed to the activity lifecycle before it
            // loads data, is marked shown and starts at page 0.
            mViewHolder = new TaskCenterViewHolder(mContext, frameLayout);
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
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rule) {
            // Opens the page at HtmlConfig.MIDOU_RULE in the shared web view screen.
            WebViewActivity.forward(mContext, HtmlConfig.MIDOU_RULE);
        }
    }
}

/*
 * Hosts the four task-center tabs and creates each child holder lazily the first time its page is
 * loaded. loadPageData caches each holder in mViewHolders, attaches it to that page's FrameLayout
 * and subscribes it to the activity lifecycle, then calls its loadData on every visit. A progress
 * panel in this layout is shown only on page 1, and its views are handed to the today holder when
 * that holder is created.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks1999.common.custom.CircularProgressView;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;

/**
 * 任务中心
 */
public class TaskCenterViewHolder extends AbsTaskCenterParentViewHolder {
    private TaskCenterMineViewHolder mMineViewHolder;
    private TaskCenterReceiveViewHolder mReceiveViewHolder;
    private TaskCenterTodayViewHolder mTodayViewHolder;
    private TaskCenterHistoryViewHolder mHistoryViewHolder;
    /**
     * Panel holding the three progress views; it is visible only while page 1 is loaded.
     */
    private RelativeLayout rlProgressView;
    private TextView tvProgress;
    private TextView tvCount;
    private CircularProgressView progressView;

    public TaskCenterViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        super.init();
        // These lookups come after super.init and belong to view_task_center, not to any child
        // page.
        rlProgressView = findViewById(R.id.rl_ProgressView);
        tvProgress = findViewById(R.id.tv_progress);
        tvCount = findViewById(R.id.tv_count);
        progressView = findViewById(R.id.progress_view);
    }

    @Override
    protected void loadPageData(int position) {
        // mViewHolders and mViewList are provided by the parent class; without the holder array
        // nothing is loaded.
        if (mViewHolders == null) {
            return;
        }
        AbsTaskCenterChildViewHolder childViewHolder = mViewHolders[position];
        // A holder is created only when none is cached and the page list has an entry at this
        // index; otherwise childViewHolder stays null and the method does nothing.
        if (childViewHolder == null && mViewList != null && position < mViewList.size()) {
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            // Index mapping is 0 mine, 1 today, 2 receive, 3 history, matching the order of
            // getTitles.
            if (position == 0) {
                mMineViewHolder = new TaskCenterMineViewHolder(mContext, frameLayout);
                childViewHolder = mMineViewHolder;
            } else if (position == 1) {
                mTodayViewHolder = new TaskCenterTodayViewHolder(mContext, frameLayout);
                // The progress views are passed before loadData, so the today holder's summary
                // response has views to write to.
                mTodayViewHolder.setProgressViews(tvProgress,tvCount, progressView);
                childViewHolder = mTodayViewHolder;
            } else if (position == 2) {
                mReceiveViewHolder = new TaskCenterReceiveViewHolder(mContext, frameLayout);
                childViewHolder = mReceiveViewHolder;
            }else if(position == 3){
                mHistoryViewHolder = new TaskCenterHistoryViewHolder(mContext, frameLayout);
                childViewHolder = mHistoryViewHolder ;
            }
            // Indexes outside 0 to 3 produce no holder and end here.
            if (childViewHolder == null) {
                return;
            }
            // Caching means later visits reuse the same holder and its loaded list instead of
            // building a new one.
            mViewHolders[position] = childViewHolder;
            childViewHolder.addToParent();
            childViewHolder.subscribeActivityLifeCycle();
        }
        // Runs for both new and cached holders; for example moving to page 2 hides the progress
        // panel and calls loadData, which only fetches on the receive tab's first visit.
        if (childViewHolder != null) {
            if (rlProgressView != null) {
                rlProgressView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
            childViewHolder.loadData();
        }
    }


    @Override
    protected String[] getTitles() {
        // The order of these titles must match the index branches in loadPageData.
        return new String[]{WordUtil.getString(R.string.task_tab_mine), WordUtil.getString(R.string.task_tab_today),WordUtil.getString(R.string.task_tab_receive), WordUtil.getString(R.string.task_tab_history)};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_task_center;
    }

    @Override
    protected int getPageCount() {
        // Must equal the number of titles and the four index branches in loadPageData.
        return 4;
    }
}

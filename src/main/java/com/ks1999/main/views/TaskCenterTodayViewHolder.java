/*
 * Shows today's watched-task records in a paged list, ten per request, through
 * VideoHttpUtil.getTodayTaskList, and during init also fetches a daily summary through
 * getTodayTaskPer. That summary fills three views owned by the parent layout and passed in through
 * setProgressViews: a percentage label, a settled-amount label and a circular progress ring. The
 * summary callback writes to those views, so they have to be set before its response arrives; the
 * parent sets them right after constructing this holder. The list itself is fetched only on the
 * first loadData call.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CircularProgressView;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.main.R;
import com.ks1999.main.adapter.TaskCenterTodayAdapter;
import com.ks1999.main.bean.TaskWatchRecordBean;
import com.ks1999.video.http.VideoHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 任务中心 - 今日任务
 */
public class TaskCenterTodayViewHolder extends AbsTaskCenterChildViewHolder {
    /**
     * These three views belong to the parent's layout rather than to view_task_center_today, so
     * they stay null until setProgressViews is called.
     */
    private TextView tvProgress;
    private TextView tvCount;
    private CircularProgressView progressView;
    private CommonRefreshView mRefreshView;
    private TaskCenterTodayAdapter mAdapter;

    public TaskCenterTodayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_task_center_today;
    }


    public void setProgressViews(TextView tvProgress,TextView tvCount,CircularProgressView progressView) {
        this.tvProgress = tvProgress;
        this.tvCount = tvCount;
        this.progressView = progressView;
    }

    @Override
    public void init() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_task);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 0, 0);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<TaskWatchRecordBean>() {
            @Override
            public RefreshAdapter<TaskWatchRecordBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new TaskCenterTodayAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Page p is requested with a page size of 10.
                VideoHttpUtil.getTodayTaskList(p,10, callback);
            }

            @Override
            public List<TaskWatchRecordBean> processData(String[] info) {
                // The info strings are joined into one JSON array text by Arrays.toString and
                // parsed into TaskWatchRecordBean items.
                return JsonUtil.getJsonToList(Arrays.toString(info), TaskWatchRecordBean.class);
            }

            @Override
            public void onRefreshSuccess(List<TaskWatchRecordBean> list, int count) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<TaskWatchRecordBean> list, int count) {
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // The summary is requested once per init, separately from list paging, and loadData does
        // not request it again.
        VideoHttpUtil.getTodayTaskPer(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 updates the views; any other code leaves them as they were.
                if (code == 0) {
                    try {
                        Log.d("getTodayTaskPer", Arrays.toString(info));
                        // The first element of the rejoined array is used as the summary object;
                        // an empty info array throws here and is caught below.
                        JSONObject obj = JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class).get(0);
                        String midouCount =  obj.getString("midou_count");
                        String per =  obj.getString("today_status");
                        // today_status is shown exactly as received, for example "45.6%", before
                        // being converted for the ring.
                        tvProgress.setText(per);
                        tvCount.setText(String.format("今日已结算：%s",midouCount));
                        int progress =0;
                        // Example: "45.6%" loses its percent sign, parses to 45.6f and rounds to
                        // 46; an empty or null value leaves the progress at 0.
                        if(!TextUtils.isEmpty(per)) {
                            per = per.replace("%","");
                            progress = Math.round(Float.parseFloat(per));
                        }
                        progressView.setProgress(progress);
                    } catch (Exception e) {
                        // A non-numeric percentage throws NumberFormatException here after the
                        // labels were already set, so the text updates but the ring keeps its
                        // previous value.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Lists are fetched only on the first visit to this tab.
        if (isFirstLoadData()) {
            if (mRefreshView != null) {
                mRefreshView.initData();
            }
        }
    }
}

/*
 * Shows the user's tasks in a paged list. init sets a linear layout and a data helper that
 * requests each page with the type from getType, parses the string array into MyTaskBean items and
 * fills one adapter. loadData starts a fetch only on a first load. Subclasses change which tasks
 * appear by overriding getType alone.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.main.R;
import com.ks1999.main.adapter.MyTaskAdapter;
import com.ks1999.main.bean.MyTaskBean;
import com.ks1999.video.http.VideoHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 任务中心 - 我的任务：领取后还在进行中的任务
 */
public class TaskCenterMineViewHolder extends AbsTaskCenterChildViewHolder {

    private CommonRefreshView mRefreshView;
    /**
     * Kept on the holder, not inside the helper, and created on first use by getAdapter.
     */
    private MyTaskAdapter mAdapter;

    public TaskCenterMineViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_task_center_receive;
    }

    /**
     * getMyTaskList 的 type：0进行中 1已结束
     */
    protected String getType() {
        // Read on every page request, so an override applies to refresh and load-more alike.
        return "0";
    }

    @Override
    public void init() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_task);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MyTaskBean>() {
            @Override
            public RefreshAdapter<MyTaskBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new MyTaskAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                VideoHttpUtil.getMyTaskList(p, getType(), callback);
            }

            @Override
            public List<MyTaskBean> processData(String[] info) {
                // Joins the entries into one JSON array text before parsing, e.g. two object
                // strings become "[{..}, {..}]"; each entry must be a JSON object.
                return JsonUtil.getJsonToList(Arrays.toString(info), MyTaskBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MyTaskBean> list, int count) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<MyTaskBean> list, int count) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    @Override
    public void loadData() {
        // initData runs only when isFirstLoadData reports a first load; otherwise this call does
        // nothing.
        if (isFirstLoadData()) {
            mRefreshView.initData();
        }
    }
}

/*
 * Shows finished tasks by reusing the whole mine-task list and overriding only the type sent with
 * each page request, "1" instead of "0".
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 任务中心 - 历史任务：已经结束的任务
 */
public class TaskCenterHistoryViewHolder extends TaskCenterMineViewHolder {

    public TaskCenterHistoryViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected String getType() {
        return "1";
    }
}

/*
 * Turns each TaskWatchRecordBean into the three texts AbsRecordAdapter shows: the minutes watched,
 * whether the goal was reached, and the record time.
 */
package com.ks1999.main.adapter;

import android.content.Context;

import com.ks1999.main.bean.TaskWatchRecordBean;

/**
 * 今日观看记录：分钟数、是否达成和时间
 */
public class TaskCenterTodayAdapter extends AbsRecordAdapter<TaskWatchRecordBean> {

    public TaskCenterTodayAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getContent(TaskWatchRecordBean bean) {
        return "观看" + bean.getMinutes() + "分钟";
    }

    @Override
    protected String getCount(TaskWatchRecordBean bean) {
        // Only the exact string "1" counts as reached; any other value, null included, shows
        // "未达成".
        return "1".equals(bean.getFinishStatus()) ? "已达成" : "未达成";
    }

    @Override
    protected String getTime(TaskWatchRecordBean bean) {
        return bean.getCreateTime();
    }
}

/*
 * Supplies the three texts AbsRecordAdapter shows for each MyTaskBean row: the task name, the
 * reward with a plus sign, and a start-to-end time range.
 */
package com.ks1999.main.adapter;

import android.content.Context;

import com.ks1999.main.bean.MyTaskBean;

/**
 * 我领取的任务：名称、奖励和起止时间
 */
public class MyTaskAdapter extends AbsRecordAdapter<MyTaskBean> {

    public MyTaskAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getContent(MyTaskBean bean) {
        return bean.getTask_name();
    }

    @Override
    protected String getCount(MyTaskBean bean) {
        // The reward string gets a leading plus, so "5" shows as "+5".
        return "+" + bean.getReward_mi_count();
    }

    @Override
    protected String getTime(MyTaskBean bean) {
        return bean.getCreate_time() + " ~ " + bean.getEnd_time();
    }
}

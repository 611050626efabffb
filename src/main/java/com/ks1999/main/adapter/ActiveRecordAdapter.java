/*
 * Activity-points records for AbsRecordAdapter: each row shows the record's content, its activity
 * amount as the count and its creation time.
 */
package com.ks1999.main.adapter;

import android.content.Context;

import com.ks1999.main.bean.Active;

/**
 * 活跃度记录
 */
public class ActiveRecordAdapter extends AbsRecordAdapter<Active> {

    public ActiveRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getContent(Active bean) {
        return bean.getContent();
    }

    @Override
    protected String getCount(Active bean) {
        return bean.getActivity();
    }

    @Override
    protected String getTime(Active bean) {
        return bean.getCreate_time();
    }
}

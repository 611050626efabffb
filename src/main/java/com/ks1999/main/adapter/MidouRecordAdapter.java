/*
 * Midou records shown through AbsRecordAdapter: each row shows the record's content, its midou
 * amount as the count and its creation time.
 */
package com.ks1999.main.adapter;

import android.content.Context;

import com.ks1999.main.bean.Midou;

/**
 * 米逗记录
 */
public class MidouRecordAdapter extends AbsRecordAdapter<Midou> {

    public MidouRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getContent(Midou bean) {
        return bean.getContent();
    }

    @Override
    protected String getCount(Midou bean) {
        return bean.getMidou();
    }

    @Override
    protected String getTime(Midou bean) {
        return bean.getCreate_time();
    }
}

/*
 * Star anchor purchase records shown through AbsRecordAdapter, with the item name, the price as a
 * negative amount and the creation time.
 */
package com.ks1999.main.adapter;

import android.content.Context;

import com.ks1999.main.bean.StarAnchorRecordBean;

/**
 * 星级主播的购买记录
 */
public class BuyQksRecordAdapter extends AbsRecordAdapter<StarAnchorRecordBean> {

    public BuyQksRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getContent(StarAnchorRecordBean bean) {
        return bean.getName();
    }

    @Override
    protected String getCount(StarAnchorRecordBean bean) {
        // Shown as spent; for example, price 30 gives "-30乾坤石".
        return "-" + bean.getPrice() + "乾坤石";
    }

    @Override
    protected String getTime(StarAnchorRecordBean bean) {
        return bean.getCreate_time();
    }
}

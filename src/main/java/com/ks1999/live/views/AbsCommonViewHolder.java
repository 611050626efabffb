/*
 * Base for view holders in the live room that adds a loadData hook, which the hosting page calls
 * after creation to fill in data.
 */
package com.ks1999.live.views;

import android.content.Context;
import android.view.ViewGroup;

import com.ks1999.common.views.AbsViewHolder;

/**
 * 直播间里的页面部分：创建后由所在页面调用 loadData 显示数据
 */
public abstract class AbsCommonViewHolder extends AbsViewHolder {

    public AbsCommonViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    /**
     * Empty by default, so subclasses with nothing to fetch need not override it.
     */
    public void loadData() {
    }
}

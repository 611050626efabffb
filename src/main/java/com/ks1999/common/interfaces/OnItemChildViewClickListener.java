/*
 * Reports a click on a view within a list item.
 */
package com.ks1999.common.interfaces;

import android.view.View;

/**
 * 列表条目里子控件的点击
 */
public interface OnItemChildViewClickListener<T> {
    void onItemViewClick(T bean, int position, View v);
}

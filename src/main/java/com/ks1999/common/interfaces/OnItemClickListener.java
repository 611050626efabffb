/*
 * Reports which list item was clicked and its position.
 */
package com.ks1999.common.interfaces;

/**
 * 列表条目点击
 */
public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}

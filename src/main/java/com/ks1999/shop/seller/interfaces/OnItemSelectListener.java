package com.ks1999.shop.seller.interfaces;

/**
 * Callback used when the selection on an item changes, reporting the item's bean together with its
 * selected count.
 */
public interface OnItemSelectListener<T> {
    /**
     * @param bean  当前item所关联的实体类
     * @param position 当前item的位置
     */
    void checked(T bean, int position);
}

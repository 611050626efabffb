/*
 * Implemented by whatever owns StarAnchorAdapter; the adapter calls one of the two methods on
 * every row click.
 */
package com.ks1999.main.interfaces;

import com.ks1999.main.bean.StarAnchorBean;

/**
 * 星级主播套餐单选：选中一个或取消选中
 */
public interface QKSSelectListener {

    void checked(StarAnchorBean.ListDTO listDTO, int position);

    void unChecked();
}

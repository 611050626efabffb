/*
 * Event holding a list of product category beans; the constructor and setter store the list
 * reference itself, so later changes to the caller's list show through.
 */
package com.ks1999.shop.seller.event;

import com.ks1999.shop.seller.bean.SellerProductCategoryBean;

import java.util.List;

public class SellerBusinessTypeSelectEvent {

    private List<SellerProductCategoryBean> mList;

    public SellerBusinessTypeSelectEvent(List<SellerProductCategoryBean> list) {
        mList = list;
    }

    public List<SellerProductCategoryBean> getList() {
        return mList;
    }

    public void setList(List<SellerProductCategoryBean> list) {
        mList = list;
    }
}

/*
 * Event carrying one product category bean; the reference is stored as given, null included, and
 * the setter can replace it.
 */
package com.ks1999.shop.seller.event;

import com.ks1999.shop.seller.bean.SellerProductCategoryBean;

public class SellerProductCategorySelectEvent {

    private SellerProductCategoryBean bean;

    public SellerProductCategorySelectEvent(SellerProductCategoryBean bean) {
        this.bean = bean;
    }

    public SellerProductCategoryBean getBean() {
        return bean;
    }

    public void setBean(SellerProductCategoryBean bean) {
        this.bean = bean;
    }
}

/*
 * Like the goods list refresh event, but the tab position is a String, so it may be null and is
 * not interchangeable with the int form.
 */
package com.ks1999.shop.seller.event;

/**
 * 订单列表
 */

public class SellerRefreshOrderListEvent {
    private String mTabPosition;

    public SellerRefreshOrderListEvent(String tabPosition) {
        mTabPosition = tabPosition;
    }

    public String getTabPosition() {
        return mTabPosition;
    }

    public void setTabPosition(String tabPosition) {
        mTabPosition = tabPosition;
    }
}

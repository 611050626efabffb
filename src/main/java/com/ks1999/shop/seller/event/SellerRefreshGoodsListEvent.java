/*
 * Event carrying an int tab position for a goods list refresh; the value is stored unchecked, so
 * any int passes through.
 */
package com.ks1999.shop.seller.event;

/**
 * Goods列表
 */

public class SellerRefreshGoodsListEvent {
    private int mTabPosition;

    public SellerRefreshGoodsListEvent(int tabPosition) {
        mTabPosition = tabPosition;
    }

    public int getTabPosition() {
        return mTabPosition;
    }

    public void setTabPosition(int tabPosition) {
        mTabPosition = tabPosition;
    }
}

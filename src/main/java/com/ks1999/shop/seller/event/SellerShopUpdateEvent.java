/*
 * Event with no fields; receivers act on its type alone.
 */
package com.ks1999.shop.seller.event;

public class SellerShopUpdateEvent {

    public SellerShopUpdateEvent() {
    }
}

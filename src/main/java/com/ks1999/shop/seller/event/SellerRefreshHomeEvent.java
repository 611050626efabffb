/*
 * Event with no fields; its type alone is the signal.
 */
package com.ks1999.shop.seller.event;

public class SellerRefreshHomeEvent {

    public SellerRefreshHomeEvent() {
    }
}

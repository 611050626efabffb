/*
 * Stand-in server, area "Orders, refunds, shipping, buyer addresses and chat": the services of this area, registered on StubServer.
 */
package com.ks1999.server;

final class OrderServices {

    private OrderServices() {
    }

    static void register(StubServer server) {
    }
}

/*
 * Stand-in server, area "Open and run a shop": the services of this area, registered on StubServer.
 */
package com.ks1999.server;

final class ShopServices {

    private ShopServices() {
    }

    static void register(StubServer server) {
    }
}

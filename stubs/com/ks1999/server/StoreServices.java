/*
 * Stand-in server, area "Store pages, goods pages and the goods cards": the services of this area, registered on StubServer.
 */
package com.ks1999.server;

final class StoreServices {

    private StoreServices() {
    }

    static void register(StubServer server) {
    }
}

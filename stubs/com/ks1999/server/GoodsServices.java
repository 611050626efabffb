/*
 * Stand-in server, area "Seller and buyer homes, and the seller's goods": the services of this area, registered on StubServer.
 */
package com.ks1999.server;

final class GoodsServices {

    private GoodsServices() {
    }

    static void register(StubServer server) {
    }
}

/*
 * Stand-in server, area "The money-making video mode and the web tabs' bridge calls": the services of this area, registered on StubServer.
 */
package com.ks1999.server;

final class MoneyModeServices {

    private MoneyModeServices() {
    }

    static void register(StubServer server) {
    }
}

/*
 * Stand-in server, area "Account and security": the services of this area, registered on StubServer.
 */
package com.ks1999.server;

final class AccountServices {

    private AccountServices() {
    }

    static void register(StubServer server) {
    }
}

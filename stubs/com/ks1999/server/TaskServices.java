/*
 * Stand-in server, area "Points and tasks": the services of this area, registered on StubServer.
 */
package com.ks1999.server;

final class TaskServices {

    private TaskServices() {
    }

    static void register(StubServer server) {
    }
}

package com.ks1999.server;

/**
 * For tests: makes one of the stand-in server's signed-in services answer with a given code and
 * message and an empty info array, until the returned action puts the service back.
 */
public final class ServiceReplies {

    private ServiceReplies() {
    }

    public static Runnable answer(final StubServer server, final String service, final int code, final String msg) {
        synchronized (server) {
            final StubServer.Service real = server.signedInService(service);
            server.signedInService(service, request -> new StubServer.Reply(code, msg));
            return () -> {
                synchronized (server) {
                    server.signedInService(service, real);
                }
            };
        }
    }
}

package com.ks1999.server;

import com.alibaba.fastjson.JSONObject;

/**
 * For tests: makes one of the stand-in server's signed-in services answer with a given code and
 * message and an empty info array, or without a given key, until the returned action puts the
 * service back.
 */
public final class ServiceReplies {

    private ServiceReplies() {
    }

    public static Runnable answer(final StubServer server, final String service, final int code, final String msg) {
        // Both the swap here and the restore take the server's lock, so a restore never
        // interleaves with another swap of the same server.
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

    /**
     * Makes a service answer as it does, but without the given key in its info objects, until the
     * returned action puts the service back.
     */
    public static Runnable without(final StubServer server, final String service, final String key) {
        synchronized (server) {
            final StubServer.Service real = server.signedInService(service);
            server.signedInService(service, request -> {
                StubServer.Reply reply = real.handle(request);
                // Removes the key from the objects the real service built, so every info item must
                // be a JSONObject, or this throws ClassCastException.
                for (Object item : reply.info) {
                    ((JSONObject) item).remove(key);
                }
                return reply;
            });
            return () -> {
                synchronized (server) {
                    server.signedInService(service, real);
                }
            };
        }
    }
}

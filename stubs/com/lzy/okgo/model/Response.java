/*
 * Stand-in for OkGo's com.lzy.okgo.model.Response (OkGo is not served): only the type and what
 * the app's HTTP layer reads of a failed reply.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private Throwable exception;
    private int code;

    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> response = new Response<>();
        response.code = code;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}

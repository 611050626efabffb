/*
 * Stand-in for OkGo's com.lzy.okgo.model.Response (OkGo is not served): only the type, which
 * HttpCallback.onError(Response<JsonBean>) takes when a request fails.
 */
package com.lzy.okgo.model;

public class Response<T> {
}

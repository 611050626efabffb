/*
 * Posts form-encoded requests to one API endpoint and turns the JSON reply into callbacks on the
 * main thread. A request starts with the service name plus the stored uid and token, takes chained
 * extra parameters, and on execute is registered under its tag, run on a cached pool, parsed and
 * delivered. Cancelling by tag flags matching pending requests so their delivery is skipped;
 * mRequests, guarded by its own lock, holds the pending ones.
 */
package com.ks1999.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.CommonAppConfig;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 向服务器发请求：service 为接口名，带上 uid 和 token，回复 {code, msg, info[]} 在主线程回调
 */
public class HttpClient {

    private static final int TIMEOUT = 10000;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static HttpClient sInstance;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Holds requests between execute and delivery; both cancel and deliver remove from it.
     */
    private final List<Request> mRequests = new ArrayList<>();

    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public Request get(String service, String tag) {
        return new Request(service, tag);
    }

    /**
     * 取消tag相同的请求，它们的回调不再执行
     */
    public void cancel(String tag) {
        synchronized (mRequests) {
            Iterator<Request> it = mRequests.iterator();
            while (it.hasNext()) {
                Request request = it.next();
                // Setting the flag makes the later delivery return early, even when the reply has
                // already been read.
                if (request.mTag.equals(tag)) {
                    request.mCanceled = true;
                    it.remove();
                }
            }
        }
    }

    public class Request {

        private final String mTag;
        private final Map<String, String> mParams = new LinkedHashMap<>();
        /**
         * Volatile because cancel writes it and deliver reads it, possibly on different threads.
         */
        private volatile boolean mCanceled;

        private Request(String service, String tag) {
            mTag = tag;
            // LinkedHashMap keeps insertion order, so service, uid and token lead the encoded
            // body; a repeated key overwrites its value in place.
            mParams.put("service", service);
            mParams.put("uid", CommonAppConfig.getInstance().getUid());
            mParams.put("token", CommonAppConfig.getInstance().getToken());
        }

        public Request params(String key, Object value) {
            // Every value is stringified and null becomes an empty string, e.g. page 2 is sent as
            // "2".
            mParams.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public void execute(final HttpCallback callback) {
            synchronized (mRequests) {
                mRequests.add(this);
            }
            // onStart runs synchronously on the calling thread, before the network work begins.
            callback.onStart();
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    JsonBean bean = null;
                    // Any failure in sending, reading or parsing leaves bean null, which deliver
                    // turns into the error path.
                    try {
                        bean = parse(post());
                    } catch (Exception e) {
                        // 网络或数据出错，回调 onError
                    }
                    deliver(callback, bean);
                }
            });
        }

        private void deliver(final HttpCallback callback, final JsonBean bean) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mRequests) {
                        // Removed first so a finished request no longer matches a later cancel.
                        mRequests.remove(Request.this);
                    }
                    if (mCanceled) {
                        // A cancelled request gets no success, error or onFinish call.
                        return;
                    }
                    if (bean != null) {
                        callback.onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
                    } else {
                        // An empty Response is passed; the base onError(Response) does not read
                        // it.
                        callback.onError(new Response<JsonBean>());
                    }
                    callback.onFinish();
                }
            });
        }

        private String post() throws IOException {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                // Pairs are joined as k1=v1&k2=v2 with each side URL-encoded in UTF-8, e.g.
                // keyword "a b" becomes keyword=a+b.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(CommonAppConfig.HOST + "/api/").openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Any non-200 status becomes an IOException and so reaches the error callback.
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                return bytes.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        }

        private JsonBean parse(String text) {
            JSONObject obj = JSON.parseObject(text);
            JsonBean bean = new JsonBean();
            // getIntValue yields 0 when code is absent.
            bean.setCode(obj.getIntValue("code"));
            bean.setMsg(obj.getString("msg"));
            JSONArray array = obj.getJSONArray("info");
            // A missing info field gives an empty array rather than null; non-string items are
            // re-serialized, e.g. an item {"id":1} becomes the string {"id":1}.
            String[] info = new String[array == null ? 0 : array.size()];
            for (int i = 0; i < info.length; i++) {
                Object item = array.get(i);
                info[i] = item instanceof String ? (String) item : JSON.toJSONString(item);
            }
            bean.setInfo(info);
            return bean;
        }
    }
}

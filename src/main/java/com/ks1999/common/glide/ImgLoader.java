/*
 * Loads images into ImageViews: a URL is fetched and decoded on a three-thread pool, and the
 * bitmap is posted back to the main thread. Each view is tagged with the URL it should show, and a
 * finished download is applied only if the tag still matches, so a download that completes after
 * the view was rebound is dropped. Loading a resource clears the tag, which voids any pending
 * download for that view. Nothing is cached, so every call downloads again.
 */
package com.ks1999.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ks1999.common.R;
import com.ks1999.common.utils.L;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：在后台线程用 HttpURLConnection 下载，主线程设置到 ImageView 上
 */
public class ImgLoader {

    private static final String TAG = "ImgLoader";
    /**
     * At most three downloads run at once; further calls wait in the pool's queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void display(Context context, final String url, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        //记下这个 ImageView 最后要显示的地址，列表复用时旧的结果不再设置
        imageView.setTag(R.id.img_loader_url, url);
        // The tag is set before the empty check, so an empty URL still voids an earlier pending
        // download while leaving the current image unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compared against the latest tag; a null tag left by the resource
                        // overload never matches.
                        if (url.equals(imageView.getTag(R.id.img_loader_url))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public static void display(Context context, int res, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(R.id.img_loader_url, null);
        imageView.setImageResource(res);
    }

    /**
     * 显示头像
     */
    public static void displayAvatar(Context context, String url, ImageView imageView) {
        display(context, url, imageView);
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(true);
            // Any status other than 200 returns null, so the view keeps what it already shows.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, which display treats like a
            // failed download.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            L.e(TAG, "download " + url + " : " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    //ignore
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

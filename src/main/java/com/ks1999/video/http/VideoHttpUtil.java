package com.ks1999.video.http;

import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.http.HttpClient;

/**
 * 视频模块的接口
 */
public class VideoHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    // ---------- 任务中心 ----------

    // ---------- 赚钱模式 ----------
}

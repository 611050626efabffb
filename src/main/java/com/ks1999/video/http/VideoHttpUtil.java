/*
 * Static wrappers around the shared HttpClient for the task centre and the money mode. Each method
 * sends a GET whose request name is passed twice, adds any paging or filter params, and hands the
 * reply to the caller's callback. That same name works as the tag for cancel, which is how
 * MakeMoneyVideoViewHolder drops its video request in onDestroy. No state is kept between calls.
 */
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
        // Drops pending requests registered under tag; every request here uses its name as the
        // tag.
        HttpClient.getInstance().cancel(tag);
    }

    // ---------- 任务中心 ----------

    /**
     * 可以领取的任务
     */
    public static void getReceiveTaskList(int p, HttpCallback callback) {
        // The page number goes out as the p param.
        HttpClient.getInstance().get("Task.getReceiveTaskList", "Task.getReceiveTaskList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 今日观看记录
     */
    public static void getTodayTaskList(int p, int num, HttpCallback callback) {
        // Sends both the page and num as params.
        HttpClient.getInstance().get("Task.getTodayTaskList", "Task.getTodayTaskList")
                .params("p", p)
                .params("num", num)
                .execute(callback);
    }

    /**
     * 今日任务进度和已结算米逗
     */
    public static void getTodayTaskPer(HttpCallback callback) {
        HttpClient.getInstance().get("Task.getTodayTaskPer", "Task.getTodayTaskPer")
                .execute(callback);
    }

    /**
     * 我领取的任务，type：0进行中 1已结束
     */
    public static void getMyTaskList(int p, String type, HttpCallback callback) {
        // type goes out as a string, not an int.
        HttpClient.getInstance().get("Task.getMyTaskList", "Task.getMyTaskList")
                .params("p", p)
                .params("type", type)
                .execute(callback);
    }

    // ---------- 赚钱模式 ----------

    /**
     * 赚钱模式：金币数、已看的秒数、福袋时间和各个奖励时间点
     */
    public static void getMoneyMode(HttpCallback callback) {
        HttpClient.getInstance().get("Money.moneyMode", "Money.moneyMode")
                .execute(callback);
    }

    /**
     * 赚钱模式到了奖励时间点，领取这一档的金币
     */
    public static void postMoneyModeReward(String moneyModeId, HttpCallback callback) {
        // The tier id goes out under the id param.
        HttpClient.getInstance().get("Money.moneyModeReward", "Money.moneyModeReward")
                .params("id", moneyModeId)
                .execute(callback);
    }

    /**
     * 开福袋得到的金币
     */
    public static void getFudaiReward(HttpCallback callback) {
        HttpClient.getInstance().get("Money.fudaiReward", "Money.fudaiReward")
                .execute(callback);
    }

    /**
     * 赚钱模式播放的视频，分页
     */
    public static void getMoneyModeVideos(int p, HttpCallback callback) {
        // MakeMoneyVideoViewHolder calls this with its next page number and cancels by the same
        // name.
        HttpClient.getInstance().get("Money.moneyModeVideos", "Money.moneyModeVideos")
                .params("p", p)
                .execute(callback);
    }
}

package com.ks1999.video.interfaces;

/**
 * 视频列表翻到广告或普通视频时通知页面
 */
public interface ADActionListener {

    /**
     * @param isAd 当前显示的是否是广告
     */
    void onLoadAd(boolean isAd);
}

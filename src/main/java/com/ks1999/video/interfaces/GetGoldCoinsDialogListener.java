/*
 * Callbacks for the two buttons of the gold coin reward dialog.
 */
package com.ks1999.video.interfaces;

/**
 * 领取金币弹窗的按钮
 */
public interface GetGoldCoinsDialogListener {

    void close();

    /**
     * 看广告再领金币
     */
    void getAdditionalGoldCoins();
}

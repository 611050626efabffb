/*
 * Callbacks for the lucky bag dialog's close and open buttons.
 */
package com.ks1999.video.interfaces;

import android.widget.TextView;

/**
 * 福袋弹窗的按钮
 */
public interface LuckyBagDialogListener {

    void close();

    /**
     * 开福袋，tvLuckyBag 用来显示领到的金币数
     */
    void startLuckyBag(TextView tvLuckyBag);
}

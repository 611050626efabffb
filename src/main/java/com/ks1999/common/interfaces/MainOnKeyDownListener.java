/*
 * Key handler reporting whether it consumed the key press.
 */
package com.ks1999.common.interfaces;

import android.view.KeyEvent;

/**
 * 页面内的按键处理，返回true表示已处理
 */
public interface MainOnKeyDownListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}

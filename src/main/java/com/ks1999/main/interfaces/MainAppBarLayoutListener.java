/*
 * Has a single method: the boolean alone carries the request, and the implementer decides how to
 * apply it to the bar.
 */
package com.ks1999.main.interfaces;

/**
 * 网页页面通知主页面隐藏(true)或显示(false)底部导航栏
 */
public interface MainAppBarLayoutListener {
    void onOffsetChanged(boolean hide);
}

/*
 * Builds a shake animation that moves a view up to 10 pixels right and down and back.
 */
package com.ks1999.video.utils;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class MoneyModeUtils {

    //抖动
    public static Animation shakeAnimation(int time) {
        Animation shakeAnimation = new TranslateAnimation(0, 10, 0, 10);
        // The view swings back and forth time times within the fixed 500 ms.
        shakeAnimation.setInterpolator(new CycleInterpolator(time));
        shakeAnimation.setDuration(500);
        return shakeAnimation;
    }
}

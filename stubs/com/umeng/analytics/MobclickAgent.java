/*
 * Stand-in for Umeng analytics (not served): signing the profile off at logout records nothing here.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignOff() {
    }
}

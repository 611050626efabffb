/*
 * An event carrying which main tab to open and which child tab inside it to select.
 */
package com.ks1999.common.event;

/**
 * 跳转到首页的某个tab，例如 (0,1) 看直播，(0,2) 看视频
 */
public class JumpMainTabEvent {

    private int mMainTabPosition;//首页的tab
    private int mChildTabPosition;//该tab里的子tab

    public JumpMainTabEvent(int mainTabPosition, int childTabPosition) {
        mMainTabPosition = mainTabPosition;
        mChildTabPosition = childTabPosition;
    }

    public int getMainTabPosition() {
        return mMainTabPosition;
    }
}

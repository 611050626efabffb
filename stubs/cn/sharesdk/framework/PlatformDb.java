/*
 * Stand-in for Mob's ShareSDK (not served): what a platform keeps after authorising; the user id is
 * the openid for WeChat.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String mUserId;

    PlatformDb(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}

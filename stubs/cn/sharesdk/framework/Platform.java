/*
 * Stand-in for Mob's ShareSDK (third-party sign-in, not served; sign-in services are not rebuilt):
 * authorize() always succeeds with one fixed identity of that platform and reports it to the listener.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    private final PlatformDb mDb;
    private PlatformActionListener mListener;

    Platform(String name) {
        mDb = new PlatformDb(name + "_standin_openid");
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void authorize() {
        if (mListener != null) {
            mListener.onComplete(this, 1, new HashMap<String, Object>());
        }
    }

    public PlatformDb getDb() {
        return mDb;
    }
}

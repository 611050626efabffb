/*
 * Runs third-party authorization through ShareSDK and reports the outcome on the main thread.
 * execute installs a listener on the platform, then starts authorize. Whichever of complete, error
 * or cancel fires posts the matching MobCallback method followed by onFinish.
 */
package com.ks1999.common.mob;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 第三方登录：通过Mob的ShareSDK授权，把得到的openid放进LoginData，在主线程回调MobCallback
 */
public class MobLoginUtil {

    /**
     * @param platform 登录平台，app只用 "wx"
     */
    public void execute(String platform, final MobCallback callback) {
        // "wx" is mapped to the WeChat platform name; any other string is passed to ShareSDK
        // unchanged.
        Platform plat = ShareSDK.getPlatform("wx".equals(platform) ? Wechat.NAME : platform);
        // Each listener method posts through this handler, so MobCallback runs on the main looper
        // whatever thread ShareSDK reports on.
        final Handler handler = new Handler(Looper.getMainLooper());
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                final LoginData data = new LoginData();
                // The platform's stored user id is read on the listener's thread, before posting,
                // and becomes the open ID.
                data.setOpenID(p.getDb().getUserId());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onCancel(Platform p, int action) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel();
                        callback.onFinish();
                    }
                });
            }
        });
        plat.authorize();
    }
}

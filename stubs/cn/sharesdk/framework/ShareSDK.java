/*
 * Stand-in for Mob's ShareSDK (third-party sign-in, not served; sign-in services are not rebuilt):
 * hands out the platform that MobLoginUtil authorises through.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}

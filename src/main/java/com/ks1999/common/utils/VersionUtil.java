/*
 * Reads this app's versionName from the package manager. It returns an empty string when the
 * lookup fails or no name is set, so callers never get null.
 */
package com.ks1999.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ks1999.common.CommonAppContext;

/**
 * 应用版本
 */
public class VersionUtil {

    /**
     * 当前的 versionName，取不到时返回 ""
     */
    public static String getVersion() {
        try {
            PackageManager manager = CommonAppContext.sInstance.getPackageManager();
            PackageInfo info = manager.getPackageInfo(CommonAppContext.sInstance.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

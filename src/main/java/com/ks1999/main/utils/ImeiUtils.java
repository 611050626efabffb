/*
 * Returns one stable string per device for this app. The method is synchronized, so two threads
 * cannot each create and store a different fallback UUID.
 */
package com.ks1999.main.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 当前设备的唯一标识码（机器码）
 */
public class ImeiUtils {

    private static final String SP_NAME = "imei_utils";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * 取 ANDROID_ID；取不到时用第一次生成并保存的 UUID
     */
    public static synchronized String getIMEI(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored fallback.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value, so the next call in this process reads the same UUID back.
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}

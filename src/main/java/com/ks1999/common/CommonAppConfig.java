/*
 * Keeps the server address and the logged-in account (uid, token, nickname) plus located province,
 * city and district, saving the account fields in a private SharedPreferences file and keeping the
 * upload token JSON only in memory. The static fields are resolved when the class loads, through
 * CommonAppContext.sInstance, so the Application's onCreate must have run before this class is
 * first used. getConfig asks the server for its configuration through CommonHttpUtil and gives the
 * caller the parsed ConfigBean, or null, once the request finishes.
 */
package com.ks1999.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.bean.ConfigBean;
import com.ks1999.common.http.CommonHttpUtil;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.CommonCallback;

/**
 * 登录信息和服务器配置
 */
public class CommonAppConfig {

    //服务器地址，取自资源 server_host
    public static final String HOST = getHost();

    //拍照和压缩图片的目录
    public static final String CAMERA_IMAGE_PATH = CommonAppContext.sInstance.getCacheDir().getAbsolutePath() + "/camera/";

    /**
     * Name of the preferences file that every getter and setter below goes through; under a
     * different name, values saved earlier would not be found.
     */
    private static final String PREFS = "common_app_config";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_NAME = "user_nicename";

    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_DISTRICT = "district";

    /**
     * Created on first use by getInstance. The instance itself holds only the in-memory upload
     * JSON, and everything else is read from preferences each time.
     */
    private static CommonAppConfig sInstance;
    //七牛上传的token和域名 {"token":..,"host":..}
    private String mUploadQiNiuTokenAndHostJson;

    /**
     * Creates the shared instance lazily under a lock on the class the first time it is needed.
     */
    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * A non-empty system property ks1999.host takes precedence; if it is null or empty, the
     * server_host string resource is used.
     */
    private static String getHost() {
        String host = System.getProperty("ks1999.host");
        if (TextUtils.isEmpty(host)) {
            host = CommonAppContext.sInstance.getString(R.string.server_host);
        }
        return host;
    }

    /**
     * Looked up on every call rather than cached. MODE_PRIVATE limits the file to this app.
     */
    private SharedPreferences getPrefs() {
        return CommonAppContext.sInstance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUid() {
        return getPrefs().getString(KEY_UID, "");
    }

    public String getToken() {
        return getPrefs().getString(KEY_TOKEN, "");
    }

    /**
     * 登录账号的昵称，没有时为空
     */
    public String getUserName() {
        return getPrefs().getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        getPrefs().edit().putString(KEY_USER_NAME, userName).apply();
    }

    /**
     * 定位到的省市区，没有时为空
     */
    public String getProvince() {
        return getPrefs().getString(KEY_PROVINCE, "");
    }

    public String getCity() {
        return getPrefs().getString(KEY_CITY, "");
    }

    public String getDistrict() {
        return getPrefs().getString(KEY_DISTRICT, "");
    }

    /**
     * Null until setUploadQiNiuTokenAndHostJson is called. It is not persisted, so it is gone when
     * the process ends.
     */
    public String getUploadQiNiuTokenAndHostJson() {
        return mUploadQiNiuTokenAndHostJson;
    }

    public void setUploadQiNiuTokenAndHostJson(String json) {
        mUploadQiNiuTokenAndHostJson = json;
    }

    /**
     * Both uid and token must be non-empty; a saved uid without a token counts as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    /**
     * apply() writes to disk in the background, but getUid and getToken see the new values at once
     * through the in-memory preferences.
     */
    public void setLoginInfo(String uid, String token) {
        getPrefs().edit().putString(KEY_UID, uid).putString(KEY_TOKEN, token).apply();
    }

    /**
     * Clears uid, token and nickname but keeps the province, city and district values.
     */
    public void clearLoginInfo() {
        getPrefs().edit().remove(KEY_UID).remove(KEY_TOKEN).remove(KEY_USER_NAME).apply();
    }

    /**
     * 从服务器取配置，失败时回调null
     */
    public void getConfig(final CommonCallback<ConfigBean> callback) {
        CommonHttpUtil.getConfig(new HttpCallback() {
            // Stays null unless onSuccess parsed a config, so onFinish hands null to the caller on
            // a non-zero code or an empty info array.
            private ConfigBean mBean;

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info element is parsed, and the first element is
                // taken as the config JSON; for example, code 0 with an empty info leaves mBean
                // null.
                if (code == 0 && info.length > 0) {
                    mBean = JSON.parseObject(info[0], ConfigBean.class);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Reporting from onFinish rather than onSuccess means the caller also hears back,
                // with null, when onFinish runs after a request that produced no config.
                if (callback != null) {
                    callback.callback(mBean);
                }
            }
        });
    }
}

/*
 * Loads the province, city and county tree from the raw city resource on a background thread,
 * parses it into picker entities and caches it in a process-wide singleton. getCityListFromAssets
 * starts the load. Its main-thread callback both stores the list and hands it to the caller.
 * getCityList only returns what the last finished load stored, so it is null until then. The JSON
 * must be an array of provinces, each with a cities array whose entries hold a counties array of
 * name strings.
 */
package com.ks1999.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.CommonAppContext;
import com.ks1999.common.R;
import com.ks1999.common.interfaces.CommonCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * 省市区数据，来自 res/raw/city.json，读一次后缓存
 */
public class CityUtil {

    /**
     * Created lazily; the synchronized getInstance keeps two threads from creating two instances.
     */
    private static CityUtil sInstance;
    /**
     * Written only on the main thread by the posted callback; null before the first load finishes
     * and after a failed one.
     */
    private ArrayList<Province> mCityList;

    public static synchronized CityUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CityUtil();
        }
        return sInstance;
    }

    public ArrayList<Province> getCityList() {
        return mCityList;
    }

    /**
     * 在后台读取省市区，在主线程回调，失败时回调null
     */
    public void getCityListFromAssets(final CommonCallback<ArrayList<Province>> callback) {
        // Bound to the main looper so the result is delivered on the UI thread whatever thread
        // calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Province> list = null;
                // try-with-resources closes the stream even when reading or parsing throws.
                try (InputStream in = CommonAppContext.sInstance.getResources().openRawResource(R.raw.city)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    // All bytes are collected before decoding, so a multi-byte UTF-8 character
                    // split across two 4096-byte reads still decodes correctly.
                    list = parse(JSON.parseArray(out.toString("UTF-8")));
                } catch (Exception e) {
                    L.e("CityUtil", "city list: " + e);
                }
                final ArrayList<Province> result = list;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the cache even with null, so a failed reload clears an earlier
                        // list.
                        mCityList = result;
                        callback.callback(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Keeps file order at every level; counties are plain strings inside each city's counties
     * array.
     */
    private static ArrayList<Province> parse(JSONArray array) {
        ArrayList<Province> provinces = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject p = array.getJSONObject(i);
            Province province = new Province(p.getString("name"));
            JSONArray cities = p.getJSONArray("cities");
            for (int j = 0; j < cities.size(); j++) {
                JSONObject c = cities.getJSONObject(j);
                City city = new City(c.getString("name"));
                JSONArray counties = c.getJSONArray("counties");
                for (int k = 0; k < counties.size(); k++) {
                    city.getCounties().add(new County(counties.getString(k)));
                }
                province.getCities().add(city);
            }
            provinces.add(province);
        }
        return provinces;
    }
}

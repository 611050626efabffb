/*
 * Thin wrappers around fastjson that log the error and return null when parsing throws.
 * getBeanToJson serializes directly.
 */
package com.ks1999.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson 的简单封装，解析失败时返回 null
 */
public class JsonUtil {

    /**
     * json 转 对象
     */
    public static <T> T getJsonToBean(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            L.e("JsonUtil", "getJsonToBean: " + e.getMessage());
            return null;
        }
    }

    /**
     * json数组 转 List，元素可以是 bean、JSONObject 或 String
     */
    public static <T> List<T> getJsonToList(String jsonArray, Class<T> cls) {
        try {
            return JSON.parseArray(jsonArray, cls);
        } catch (Exception e) {
            L.e("JsonUtil", "getJsonToList: " + e.getMessage());
            return null;
        }
    }

    /**
     * 对象（bean、Map、List） 转 json
     */
    public static String getBeanToJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * 取 json 顶层某个 key 的值，结果是 json 文本
     */
    public static String getString(String json, String key) {
        try {
            JSONObject obj = JSON.parseObject(json);
            // Guards input that parses to no object.
            if (obj == null) {
                return null;
            }
            Object value = obj.get(key);
            if (value == null) {
                return null;
            }
            if (value instanceof String) {
                return (String) value;
            }
            // Non-string values such as nested objects, arrays or numbers come back as JSON text.
            // For example, {"a":{"b":1}} with key a gives {"b":1}, and a value 5 gives "5".
            return JSON.toJSONString(value);
        } catch (Exception e) {
            L.e("JsonUtil", "getString: " + e.getMessage());
            return null;
        }
    }
}

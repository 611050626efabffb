/*
 * Validates email syntax with one regular expression; null or empty input is rejected.
 */
package com.ks1999.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 邮箱格式校验
 */
public class CheckEmailUtil {

    /**
     * The final domain label needs two or more letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}

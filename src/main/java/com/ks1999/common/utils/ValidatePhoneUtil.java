/*
 * Checks an 11-digit mobile number: 1, then a digit 3 to 9, then nine digits. For example,
 * 13812345678 passes, 12812345678 fails, and null or empty fails without running the regex.
 */
package com.ks1999.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class ValidatePhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");//11位，1开头

    public static boolean validateMobileNumber(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }
}

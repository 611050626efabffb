/*
 * Concatenates strings and builds image and video file names from a millisecond timestamp plus a
 * random four-digit suffix.
 */
package com.ks1999.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final Random sRandom = new Random();

    /**
     * 拼接字符串
     */
    public static String contact(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            // A null argument is appended as the text null.
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 生成图片文件名，如 IMG_20240101120000123_4821.png
     */
    public static String generateFileName() {
        return contact("IMG_", generateName(), ".png");
    }

    /**
     * 生成视频文件名，如 VIDEO_20240101120000123_4821.mp4
     */
    public static String generateVideoName() {
        return contact("VIDEO_", generateName(), ".mp4");
    }

    private static String generateName() {
        // A new formatter each call, since SimpleDateFormat is not thread-safe.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        // nextInt(9000) gives 0 to 8999, so the suffix is 1000 to 9999; two names in the same
        // millisecond clash only if their suffixes match.
        return time + "_" + (1000 + sRandom.nextInt(9000));
    }
}

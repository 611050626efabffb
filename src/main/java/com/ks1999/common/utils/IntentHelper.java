/*
 * Opens an external goods link in whatever app handles ACTION_VIEW for it, or shows a toast when
 * the link is empty. NEW_TASK lets a non-activity context start it.
 */
package com.ks1999.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 交给系统打开的页面
 */
public class IntentHelper {

    /**
     * 外部商品链接，用系统浏览器打开
     */
    public static void intentGoodsLinks(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("商品链接为空或者不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

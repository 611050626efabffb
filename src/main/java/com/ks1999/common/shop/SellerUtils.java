/*
 * Converts a seller's goods data between formats: UploadBean lists, plain URL lists, a
 * comma-joined goods_images string, and HTML fragments for detail pages. createdGoodsImages builds
 * the comma string with an optional video first. setGoodsImage and the two FormGoodsImages getters
 * split that string on commas and rely on the video-first order, using isVideo's file-extension
 * test to tell entries apart. The HTML builders append paragraphs and img tags to a StringBuffer.
 * No method keeps state; the only shared value is TAG.
 */
package com.ks1999.common.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.upload.UploadBean;
import com.ks1999.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe：卖家里面用到的一些方法工具类
 */
public class SellerUtils {
    /**
     * Tag for the log line written by setGoodsImage.
     */
    private static String TAG = "SellerUtils";

    /**
     * UploadBean 转 url链接
     */
    public static List<String> uploadBeans2Paths(List<UploadBean> pUploadBeans) {
        // pUploadBeans must not be null, unlike the input to paths2UploadBeans; the output keeps
        // the input's order and size.
        List<String> paths = new ArrayList<>();
        for (UploadBean uploadBean : pUploadBeans) {
            paths.add(uploadBean.getRemoteAccessUrl());
        }
        return paths;
    }

    /**
     * url链接-->UploadBean
     */
    public static List<UploadBean> paths2UploadBeans(List<String> pPaths) {
        List<UploadBean> uploadBeans = new ArrayList<>();
        // Null or empty input yields an empty list rather than null.
        if (pPaths != null && pPaths.size() > 0) {
            for (String path : pPaths) {
                uploadBeans.add(getUploadBean(path));
            }
        }
        return uploadBeans;
    }

    /**
     * 构建单个Url数据
     */
    public static UploadBean getUploadBean(String path) {
        UploadBean uploadBean = new UploadBean();
        // The media type, 1 here and 2 in getVideoUploadBean, is the only difference between the
        // two builders.
        uploadBean.setMediaType(1);
        uploadBean.setRemoteAccessUrl(path);
        uploadBean.setRemoteFileName(path2Name(path));
        return uploadBean;
    }

    /**
     * 构建单个视频的Bean
     */
    public static UploadBean getVideoUploadBean(String pPath) {
        UploadBean uploadBean = new UploadBean();
        uploadBean.setMediaType(2);
        uploadBean.setRemoteAccessUrl(pPath);
        uploadBean.setRemoteFileName(path2Name(pPath));
        return uploadBean;
    }


    /**
     * 返回链接名称
     */
    public static String path2Name(String pPath) {
        // Takes the text after the last slash, so "a/b/c.jpg" gives "c.jpg". With no slash,
        // lastIndexOf returns -1 and the whole path is returned; a trailing slash yields "".
        return pPath.substring(pPath.lastIndexOf("/") + 1);
    }

    /**
     * 加载商品图片， 如果是视频，加载第二张图片（默认视频在第一张）
     */
    public static void setGoodsImage(Context pContext, NewGoodsBean pNewGoodsBeans, ImageView pImageView) {
        String goodsImgs = pNewGoodsBeans.getGoodsImages();
        // goods_images must be non-null. With a single entry, that entry is shown even if it is a
        // video. With more entries, a leading video is skipped in favour of the second entry, so
        // "v.mp4,a.jpg,b.jpg" displays a.jpg.
        String[] goodsImgsArray = goodsImgs.split(",");
        String goodsImgStr = goodsImgsArray[0];
        if (goodsImgsArray.length > 1) {
            if (isVideo(goodsImgStr)) {
                goodsImgStr = goodsImgsArray[1];
            }
        }
        Log.e(TAG, "setGoodsImage: " + goodsImgStr);
        ImgLoader.display(pContext, goodsImgStr, pImageView);
    }

    /**
     * 分割 图片/视频信息   返回带图片的list
     */
    public static List<String> getGoodsTitleImages(NewGoodsBean pNewGoodsBean) {
        String goodsImgs = pNewGoodsBean.getGoodsImages();
        String[] goodsImgsArray = goodsImgs.split(",");

        // Returns every entry in stored order, videos included; an empty goods_images gives a
        // one-element list holding "".
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(goodsImgsArray));
        return list;
    }

    /**
     * 创建商品详情字符串
     */
    public static String createdGoodsDetails(String pRict, List<String> pDetailImages) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<p  style=\"font-size:20px;white-space:  normal;\">");
        // pRict is inserted without encoding, so it can carry its own markup. Each image URL below
        // is htmlEncoded, so a quote inside it cannot end the single-quoted src attribute.
        stringBuffer.append(pRict);
        stringBuffer.append("<br/></p>");
        if (null != pDetailImages && pDetailImages.size() > 0) {
            for (String item : pDetailImages) {
                stringBuffer.append("<p><img style=\"width:100%;\" src='");
                stringBuffer.append(TextUtils.htmlEncode(item));
                stringBuffer.append("'/></p>");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 卖家资质认证 资质证书
     *
     * @param pIntroduction       店铺简介
     * @param pBusinessBalanceUrl 营业执照
     * @param pMerQualification   商品资质证书
     */
    public static String SellerQualificationCertificateDetails(String pIntroduction, String pBusinessBalanceUrl, String pMerQualification) {
        StringBuffer stringBuffer = new StringBuffer();
        // Each of the three sections is emitted only when its input is non-empty, so all-empty
        // input returns "".
        if (!TextUtils.isEmpty(pIntroduction)) {
            stringBuffer.append("<p  style=\"font-size:30px;color:#646464;margin-top:16px;margin-left:16px;\">");
            stringBuffer.append(TextUtils.htmlEncode(pIntroduction));
            stringBuffer.append("<br/></p>");
        }

        if (!TextUtils.isEmpty(pBusinessBalanceUrl)) {
            stringBuffer.append("<p  style=\"font-size:35px;color:#fa6d19;margin-left:16px;\">");
            stringBuffer.append("营业执照");
            stringBuffer.append("<br/></p>");

            stringBuffer.append("<p><img style=\"width:100%;margin-top:2px;\" src='");
            stringBuffer.append(TextUtils.htmlEncode(pBusinessBalanceUrl));
            stringBuffer.append("'/><br/></p>");
        }


        if (!TextUtils.isEmpty(pMerQualification)) {
            String[] qualificationArray = pMerQualification.split(",");
            // This check matters because split drops trailing empty strings: input "," or ",,"
            // splits to an empty array, so no heading is written.
            if (qualificationArray.length > 0) {
                stringBuffer.append("<p  style=\"font-size:35px;color:#fa6d19;margin-left:16px;\">");
                stringBuffer.append("资质图片");
                stringBuffer.append("<br/></p>");

                for (String path : qualificationArray) {
                    stringBuffer.append("<p><img style=\"width:100%;margin-top:2px;\" src='");
                    stringBuffer.append(TextUtils.htmlEncode(path));
                    stringBuffer.append("'/><br/></p>");
                }
            }
        }

        return stringBuffer.toString();
    }


    /**
     * 创建商品头图字符串
     *
     * @param pFileUrl   头图
     * @param pVideoPath 视频链接
     */
    public static String createdGoodsImages(List<String> pFileUrl, String pVideoPath) {
        StringBuffer stringBuffer = new StringBuffer();
        // The video goes first so that readers checking entry zero find it.
        if (!TextUtils.isEmpty(pVideoPath)) {
            stringBuffer.append(pVideoPath);
            stringBuffer.append(",");
        }
        if (null != pFileUrl && pFileUrl.size() > 0) {
            for (String item : pFileUrl) {
                stringBuffer.append(item);
                stringBuffer.append(",");
            }
            // Removes the comma after the last image, so video v.mp4 with images [a, b] gives
            // "v.mp4,a,b". With a video but no images, the trailing comma stays ("v.mp4,"), and
            // split(",") drops it when the string is read back.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    /**
     * 从头图中获取视频（视频在第一张）
     */
    public static String getGoodsVideoUrlFormGoodsImages(String pGoodsImages) {
        // Only entry zero is checked, so a video elsewhere in the string is not returned; the
        // result is null when entry zero is not a video.
        String firstPath = pGoodsImages.split(",")[0];
        if (isVideo(firstPath)) {
            return firstPath;
        }
        return null;
    }

    /**
     * 从头图中获取非视频的图片链接
     */
    public static List<String> getGoodsImageUrlFormGoodsImages(String pGoodsImages) {
        List<String> images = new ArrayList<>();
        String[] strings = pGoodsImages.split(",");
        for (String path : strings) {
            // Drops every video entry wherever it sits, not only the first one.
            if (!isVideo(path)) {
                images.add(path);
            }
        }

        return images;
    }

    /**
     * 从Json中解析商品详情图片链接
     */
    public static List<String> getGoodsDetailImageUrlFormJson(String pJsonStr) {
        return JsonUtil.getJsonToList(pJsonStr, String.class);
    }

    public static boolean isVideo(String path) {
        // Matches when the extension text appears anywhere in the path, and the match is
        // case-sensitive. "clip.MP4" is not treated as a video, while "a.mp4.jpg" is. Paths
        // containing ".mp3" also return true.
        if (path.lastIndexOf(".mp4") != -1 || path.lastIndexOf(".avi") != -1 || path.lastIndexOf(".wmv") != -1 || path.lastIndexOf(".mpeg-4") != -1 || path.lastIndexOf(".mp3") != -1) {
            return true;
        }
        return false;
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context pContext, String pPhone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + pPhone);
        intent.setData(data);
        pContext.startActivity(intent);
    }

    /**
     * @return java.lang.String
     * @Description type  0自营商品，1主播商品，2站外商品  返回显示结果
     * @Param [pType]
     **/
    public static String getGoodsTypeLabel(String pType) {
        // Switching on a null String throws NullPointerException, so pType must be set. Any value
        // other than "0", "1" or "2", including "", gets the default label.
        switch (pType) {
            case "0":
                return "平台自营";
            case "1":
                return "主播商品";
            case "2":
                return "站外商品";
            default:
                return "正品保障";
        }
    }


}

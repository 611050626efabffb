/*
 * Uploads a list of UploadBean files to Qiniu storage one at a time, optionally compressing each
 * with Luban first, and reports the whole batch through a single UploadCallback.onFinish call.
 * upload() stores the list, callback and compress flag in fields and resets mIndex. If no token
 * and host are cached, it fetches them from the server before starting. uploadNext() skips beans
 * without a file, gives the next bean a generated remote name and access URL, then compresses it
 * or puts it. The shared completion handler marks that bean successful, advances mIndex and calls
 * uploadNext() again until the list is used up. All batch state lives in fields, so a second
 * upload() call during a batch replaces the first batch's list, callback and index.
 */
package com.ks1999.shop.common.album;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.upload.UploadBean;
import com.ks1999.common.upload.UploadCallback;
import com.ks1999.common.upload.UploadStrategy;
import com.ks1999.common.utils.L;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 七牛上传的实现类
 */

public class SellerUploadQnImpl implements UploadStrategy {
    private static final String TAG = "SellerUploadQnImpl";
    public static final int UPLOAD_TYPE_IMG = 1;
    public static final int UPLOAD_TYPE_VIDEO = 2;
    private Context mContext;
    private String mToken;
    private String mHost;
    private UploadManager mUploadManager;
    private UpCompletionHandler mCompletionHandler;
    private List<UploadBean> mList;
    private UploadCallback mUploadCallback;
    /**
     * Position of the bean being uploaded; the completion handler and the Luban listeners read it
     * when they fire rather than capturing it.
     */
    private int mIndex;
    private boolean mNeedCompress;
    private int mUploadType = UPLOAD_TYPE_IMG;//上传的类型 1图片  2视频

    /**
     * Built once on the first compressed upload and reused; its listeners always work on
     * mList.get(mIndex).
     */
    private Luban.Builder mLubanBuilder;

    public SellerUploadQnImpl(Context context) {
        mContext = context;
        mCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // An index equal to the list size means a completion arrived after the batch had
                // ended, and a response that is not OK means the put failed; both are reported as a
                // failure instead of being applied.
                if (mList != null && mList.size() != mIndex && info.isOK()) {
                    UploadBean uploadBean = mList.get(mIndex);
                    uploadBean.setSuccess(true);
                    if (mNeedCompress) {
                        //上传成功后，删除之前压缩生成的新文件
                        File old = uploadBean.getOriginFile();
                        if (old != null && old.exists()) {
                            old.delete();
                        }
                    }
                    mIndex++;
                } else {
                    if (mUploadCallback != null) {
                        mUploadCallback.onFinish(mList, false);
                    }
                    return;
                }
                if (mIndex < mList.size()) {
                    uploadNext();
                } else {
                    if (mUploadCallback != null) {
                        mUploadCallback.onFinish(mList, true);
                    }
                }
            }
        };
        // A token and host cached by an earlier fetch let the first batch skip the server request.
        String tokenJson = CommonAppConfig.getInstance().getUploadQiNiuTokenAndHostJson();
        if (!TextUtils.isEmpty(tokenJson)) {
            getUploadQiNiuTokenAndHost(tokenJson);
        }
    }

    @Override
    public void upload(List<UploadBean> list, boolean needCompress, UploadCallback uploadCallback) {
        if (uploadCallback == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            uploadCallback.onFinish(list, false);
            return;
        }
        // If no bean has a file (e.g. every bean already points to a remote image), success is
        // reported at once without contacting the server.
        boolean needUpload = false;
        for (UploadBean bean : list) {
            if (bean.getOriginFile() != null) {
                needUpload = true;
                break;
            }
        }
        if (!needUpload) {
            uploadCallback.onFinish(list, true);
            return;
        }
        mList = list;
        mNeedCompress = needCompress;
        mUploadCallback = uploadCallback;
        mIndex = 0;
        // Either path ends in uploadNext(); after a fetch, it is called from the HTTP callback.
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mHost)) {
            getUploadQiNiuToken();
        } else {
            uploadNext();
        }
    }


    private void getUploadQiNiuToken() {
        SellerHttpUtil.getUploadQiNiuToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On a non-zero code or empty info, as on a network error, the batch is reported as a
                // failure.
                if (code == 0 && info.length > 0) {
                    String json = info[0];
                    getUploadQiNiuTokenAndHost(json);
                    // The raw JSON is cached in CommonAppConfig so later instances start with a
                    // token and host.
                    CommonAppConfig.getInstance().setUploadQiNiuTokenAndHostJson(json);
                    L.e(TAG,"-------上传的token------>"+(TextUtils.isEmpty(mToken) ? "empty" : "received"));
                    uploadNext();
                } else if (mUploadCallback != null) {
                    mUploadCallback.onFinish(mList, false);
                }
            }

            @Override
            public void onError() {
                if (mUploadCallback != null) {
                    mUploadCallback.onFinish(mList, false);
                }
            }
        });
    }

    private void getUploadQiNiuTokenAndHost(String json) {
        // The host becomes the prefix of every remote access URL built in uploadNext().
        mToken = JSON.parseObject(json).getString("token");
        mHost = JSON.parseObject(json).getString("host");
    }


    private void uploadNext() {
        UploadBean uploadBean = null;
        // Example: files [none, a, none] with mIndex 0 stops at 1 on "a"; after it completes,
        // mIndex 2 is skipped to 3 and onFinish reports true.
        while (mIndex < mList.size()) {
            uploadBean = mList.get(mIndex);
            if (uploadBean.getOriginFile() == null) {
                mIndex++;
            } else {
                break;
            }
        }
        if (mIndex >= mList.size()) {
            if (mUploadCallback != null) {
                mUploadCallback.onFinish(mList, true);
            }
            return;
        }
        // mUploadType, set through setUploadType before upload(), picks the video or image name
        // generator.
        final String fileName = mUploadType == UPLOAD_TYPE_IMG ? StringUtil.generateFileName() : StringUtil.generateVideoName();
        uploadBean.setRemoteFileName(fileName);
        // With host "h" and name "n", the URL is "h/n", since File.separator is "/" on Android.
        uploadBean.setRemoteAccessUrl(mHost +File.separator + fileName);
        if (mNeedCompress) {//需要压缩
            if (mLubanBuilder == null) {
                // ignoreBy(8) leaves files under 8 KB uncompressed. The rename listener gives the
                // compressed copy in CAMERA_IMAGE_PATH the bean's remote name.
                mLubanBuilder = Luban.with(mContext)
                        .ignoreBy(8)
                        .setTargetDir(CommonAppConfig.CAMERA_IMAGE_PATH)
                        .setRenameListener(new OnRenameListener() {
                            @Override
                            public String rename(String filePath) {
                                return mList.get(mIndex).getRemoteFileName();
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // The compressed copy replaces the bean's file, so it is what gets
                                // put and, after success, deleted by the completion handler.
                                UploadBean uploadBean = mList.get(mIndex);
                                uploadBean.setOriginFile(file);
                                upload(uploadBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // If compression fails, the uncompressed file is uploaded instead.
                                upload(mList.get(mIndex));
                            }
                        });
            }
            mLubanBuilder.load(uploadBean.getOriginFile()).launch();
        } else {
            upload(uploadBean);
        }

    }

    private void upload(UploadBean uploadBean) {
        // A missing token or bean ends the batch as a failure instead of calling put.
        if (uploadBean == null || TextUtils.isEmpty(mToken) || mCompletionHandler == null) {
            if (mUploadCallback != null) {
                mUploadCallback.onFinish(mList, false);
            }
            return;
        }
        if (mUploadManager == null) {
            // 上传到 CommonAppConfig.HOST 所指的服务器
            Uri host = Uri.parse(CommonAppConfig.HOST);
            mUploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host.getEncodedAuthority()}))
                    .useHttps("https".equals(host.getScheme()))
                    .build());
        }
        // The remote file name is the storage key; the result arrives in mCompletionHandler, which
        // drives the next step.
        mUploadManager.put(uploadBean.getOriginFile(), uploadBean.getRemoteFileName(), mToken, mCompletionHandler, null);
    }

    @Override
    public void cancelUpload() {

    }

    public void setUploadType(int uploadType) {
        mUploadType = uploadType;
    }


}

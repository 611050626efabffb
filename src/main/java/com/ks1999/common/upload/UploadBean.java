/*
 * A mutable record of one upload item: the local file, the name and URL the server gives it, its
 * media kind and whether the upload worked. The same type also stands for the add button in a
 * grid, with its hint text kept in the file-name field.
 */
package com.ks1999.common.upload;

import java.io.File;

/**
 * 上传的文件：本地文件、上传后的文件名和访问地址
 */
public class UploadBean {

    private File mOriginFile;//本地文件
    private String mRemoteFileName;//上传后的文件名（添加按钮时存提示文字）
    private String mRemoteAccessUrl;//上传后的访问地址
    private int mMediaType;//1 图片，2 视频，3 添加按钮
    private boolean mSuccess;//是否上传成功

    public UploadBean() {
    }

    /**
     * Media type stays 0, matching none of the listed kinds until it is set.
     */
    public UploadBean(File originFile) {
        mOriginFile = originFile;
    }

    public File getOriginFile() {
        return mOriginFile;
    }

    public void setOriginFile(File originFile) {
        mOriginFile = originFile;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }

    public String getRemoteAccessUrl() {
        return mRemoteAccessUrl;
    }

    public void setRemoteAccessUrl(String remoteAccessUrl) {
        mRemoteAccessUrl = remoteAccessUrl;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }
}

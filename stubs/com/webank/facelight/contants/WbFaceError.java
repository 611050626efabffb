/*
 * Stand-in for the WeBank face-verification SDK (com.webank.facelight, not served): a face-check
 * error (domain, code, description, reason).
 */
package com.webank.facelight.contants;

public class WbFaceError {

    private final String mDomain;
    private final String mCode;
    private final String mDesc;
    private final String mReason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        mDomain = domain;
        mCode = code;
        mDesc = desc;
        mReason = reason;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getReason() {
        return mReason;
    }
}

/*
 * Stand-in for the GDT ads SDK (com.qq.e, not served): an ad error (code and message). The
 * stand-in ads never fail, so nothing in the stand-ins creates one.
 */
package com.qq.e.comm.util;

public class AdError {

    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}

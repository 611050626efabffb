/*
 * Stand-in for the GDT ads SDK (com.qq.e, not served): an ad error (code and message), made by the
 * stand-in RewardVideoAD for a slot set to fail.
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

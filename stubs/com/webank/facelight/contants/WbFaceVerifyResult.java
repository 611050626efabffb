/*
 * Stand-in for the WeBank face-verification SDK (com.webank.facelight, not served): the result of a
 * face check (success flag, error when it failed).
 */
package com.webank.facelight.contants;

public class WbFaceVerifyResult {

    private final boolean mSuccess;
    private final WbFaceError mError;

    public WbFaceVerifyResult(boolean success, WbFaceError error) {
        mSuccess = success;
        mError = error;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public WbFaceError getError() {
        return mError;
    }
}

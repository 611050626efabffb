/*
 * Stand-in for the WeBank face-verification SDK (com.webank.facelight, not served): no camera or
 * liveness check is done. initSdk checks the "inputData" it is given (a faceId and an agreementNo from
 * the server) and posts onLoginSuccess, or onLoginFailed with a params error, to the main looper;
 * startWbFaceVeirifySdk posts onFinish with a passed check, or with a failed one after a test's own
 * call to failNextCheck (the one switch for every caller).
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static WbFaceError sNextError;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the next face check fail with this error (for tests).
     */
    public static synchronized void failNextCheck(WbFaceError error) {
        sNextError = error;
    }

    public void initSdk(Context context, Bundle data, final WbCloudFaceVeirfyLoginListner listener) {
        Serializable input = data == null ? null : data.getSerializable("inputData");
        final boolean valid = input instanceof InputData && notEmpty(((InputData) input).faceId)
                && notEmpty(((InputData) input).agreementNo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onLoginSuccess();
                } else {
                    listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "-1", "缺少faceId或订单号", "inputData"));
                }
            }
        });
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        final WbFaceError error;
        synchronized (WbCloudFaceVerifySdk.class) {
            error = sNextError;
            sNextError = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(new WbFaceVerifyResult(error == null, error));
            }
        });
    }

    /**
     * 刷脸参数，放入Bundle的"inputData"
     */
    public static class InputData implements Serializable {
        private static final long serialVersionUID = 1L;

        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}

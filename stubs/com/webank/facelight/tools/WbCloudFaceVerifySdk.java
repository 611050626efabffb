/*
 * Stand-in for the WeBank face-verification SDK (com.webank.facelight, not served): no liveness check
 * is done. initSdk posts onLoginSuccess to the main looper; startWbFaceVeirifySdk posts onFinish with a
 * successful WbFaceVerifyResult.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, final WbCloudFaceVeirfyLoginListner listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginSuccess();
            }
        });
    }

    public void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(new WbFaceVerifyResult(true, null));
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

/*
 * Stand-in for the WeBank face-verification SDK (com.webank.facelight, not served): the result
 * listener of startWbFaceVeirifySdk (names spelled as the app imports them).
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}

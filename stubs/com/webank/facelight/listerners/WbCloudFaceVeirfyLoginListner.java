/*
 * Stand-in for the WeBank face-verification SDK (com.webank.facelight, not served): the sign-in
 * listener of initSdk (names spelled as the app imports them).
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}

/*
 * Stand-in for the WeBank face-verification SDK (com.webank.facelight, not served): only the
 * verification mode enum the app passes in InputData.
 */
package com.webank.facelight.ui;

public class FaceVerifyStatus {

    public enum Mode {
        ACT
    }
}

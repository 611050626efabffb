/*
 * Carries the values needed to start a face check, all as plain strings: the faceId, the
 * agreementNo, and a group of openApi fields for the app id, app version, nonce, user id and
 * signature. The bean only stores these values and changes none of them.
 */
package com.ks1999.main.bean;

/**
 * 刷脸认证需要的参数
 */
public class CommonFaceIdBean {

    private String faceId;
    /**
     * Has the same name as the parameter that MainHttpUtil.syncCommonFace and imeiUnbindByFace
     * send.
     */
    private String agreementNo;
    private String openApiAppId;
    private String openApiAppVersion;
    /**
     * The nonce and the sign are stored as given; nothing here builds or checks the signature.
     */
    private String openApiNonce;
    private String openApiUserId;
    private String openApiSign;

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public String getOpenApiAppId() {
        return openApiAppId;
    }

    public void setOpenApiAppId(String openApiAppId) {
        this.openApiAppId = openApiAppId;
    }

    public String getOpenApiAppVersion() {
        return openApiAppVersion;
    }

    public void setOpenApiAppVersion(String openApiAppVersion) {
        this.openApiAppVersion = openApiAppVersion;
    }

    public String getOpenApiNonce() {
        return openApiNonce;
    }

    public void setOpenApiNonce(String openApiNonce) {
        this.openApiNonce = openApiNonce;
    }

    public String getOpenApiUserId() {
        return openApiUserId;
    }

    public void setOpenApiUserId(String openApiUserId) {
        this.openApiUserId = openApiUserId;
    }

    public String getOpenApiSign() {
        return openApiSign;
    }

    public void setOpenApiSign(String openApiSign) {
        this.openApiSign = openApiSign;
    }
}

/*
 * A mutable holder for the single open ID returned by authorization.
 */
package com.ks1999.common.mob;

/**
 * 第三方登录授权得到的数据
 */
public class LoginData {

    private String mOpenID;

    public String getOpenID() {
        return mOpenID;
    }

    public void setOpenID(String openID) {
        mOpenID = openID;
    }
}

/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk, WeChat Pay; not served): billing is not
 * rebuilt here. WeChat's answer; errCode 0 is success, -2 the user's cancel.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
}

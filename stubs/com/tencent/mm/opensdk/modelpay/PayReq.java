/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk, WeChat Pay; not served): billing is not
 * rebuilt here. A payment request: the prepaid order the app's server made.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}

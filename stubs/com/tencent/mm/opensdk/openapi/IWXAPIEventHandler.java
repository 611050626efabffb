/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk, WeChat Pay; not served): billing is not
 * rebuilt here. Hears WeChat's answers in the app's entry activity.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

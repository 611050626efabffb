/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk, WeChat Pay; not served): billing is not
 * rebuilt here. A request sent to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}

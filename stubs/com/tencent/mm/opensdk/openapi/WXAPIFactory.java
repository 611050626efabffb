/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk, WeChat Pay; not served): billing is not
 * rebuilt here. As WeChat does, the answer to a payment
 * request comes back by starting the app's <package>.wxapi.WXPayEntryActivity, which hands its
 * intent to handleIntent. No payment can be made here: every payment answers -2 (cancelled) unless a
 * test has called setPaid(true).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wxapi_payresp_errcode";
    private static boolean sPaid;

    /**
     * For tests only: whether the next payments succeed.
     */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Any non-payment request gives false in this stub; the real SDK also passes login
                // and share requests to WeChat.
                if (!(req instanceof PayReq) || ((PayReq) req).prepayId == null) {
                    return false;
                }
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, sPaid ? 0 : -2)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

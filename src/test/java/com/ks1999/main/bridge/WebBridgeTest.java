/*
 * Tests the JavaScript bridge that the main tabs' web views expose under the name "android", by
 * calling its methods directly and watching which javascript: URL the page is sent next. Each test
 * signs in, opens a tab and takes the bridge from the shadow WebView. The ad, payment and
 * face-check SDK classes offer static switches (failSlots, emptySlots, setPaid, failNextCheck)
 * that the tests set to force outcomes, and tearDown resets most of them. After each expected call
 * is seen, the page goes to about:blank so an identical later call can be told apart.
 */
package com.ks1999.main.bridge;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.ks1999.AppTestSupport;
import com.ks1999.main.R;
import com.ks1999.main.activity.MainActivity;
import com.ks1999.main.views.AbsMainWebViewViewHolder;
import com.ks1999.wxapi.WXPayEntryActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calls that the main tabs' web pages make into the "android" bridge, and what the page is
 * sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * The call the page must receive after a reward is granted.
     */
    private static final String REFRESH = "javascript:refreshPage('')";

    private WebView mWeb;
    private MainActivity mMain;

    @After
    public void tearDown() {
        // The switches are static and would leak into the next test. Calling one with no slots
        // empties its list, which the no-answer test also relies on.
        RewardVideoAd.failSlots();
        KsAdSDK.failSlots();
        KsAdSDK.emptySlots();
        RewardVideoAD.failSlots();
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
    }

    /**
     * Signs in, opens the tab and returns the page's bridge object.
     */
    private AbsMainWebViewViewHolder openTab(int tab, String page) {
        return openTab(AppTestSupport.PHONE, tab, page);
    }

    /**
     * Signs in with the given phone and the shared password, builds MainActivity from the login
     * intent, selects the tab and polls until the visible web view's URL contains page.
     */
    private AbsMainWebViewViewHolder openTab(String phone, int tab, String page) {
        mMain = Robolectric.buildActivity(MainActivity.class, AppTestSupport.login(phone, AppTestSupport.PWD)).setup().get();
        mMain.findViewById(tab).performClick();
        ViewGroup container = mMain.findViewById(R.id.container);
        waitFor(() -> {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    // mWeb is a field so the lambda can set it, and if several children were
                    // visible the last one would win.
                    mWeb = child.findViewById(R.id.webview);
                }
            }
            return mWeb != null && mWeb.getUrl() != null && mWeb.getUrl().contains(page);
        });
        // The object registered under "android" is the tab's view holder itself, which is why the
        // cast holds.
        return (AbsMainWebViewViewHolder) page().getJavascriptInterface("android");
    }

    private ShadowWebView page() {
        // The tab's WebView wraps a platform WebView whose Robolectric shadow records loaded URLs
        // and JavaScript interfaces.
        return shadowOf((android.webkit.WebView) mWeb.getView());
    }

    private void waitForPageCall(String url) {
        // The match is exact, arguments included. Loading about:blank afterwards changes the last
        // loaded URL, so a repeat of the same call can be detected.
        waitFor(() -> url.equals(page().getLastLoadedUrl()));
        mWeb.loadUrl("about:blank");
    }

    @Test
    public void rewardVideosOfEachNetworkRefreshThePageAfterTheReward() {
        AbsMainWebViewViewHolder bridge = openTab(R.id.tab_make_money, "/h5/make_money");
        // The arguments are the uid, a type string and 1, and each network's reward ends with the
        // same refresh call.
        bridge.playRewardVideoKuaishou("10001", "sign", 1);
        waitForPageCall(REFRESH);
        bridge.playRewardVideoBaidu("10001", "sign", 1);
        waitForPageCall(REFRESH);
        bridge.playTXRewardVideo("10001", "sign", 1);
        waitForPageCall(REFRESH);
    }

    @Test
    public void aFailingAdSlotMovesOnToTheNext() {
        AbsMainWebViewViewHolder bridge = openTab(R.id.tab_make_money, "/h5/make_money");
        // With the two named slots failing, the Kuaishou path must still reach an ad through a
        // later slot and refresh the page. The Baidu path must do the same with its one named slot
        // failing.
        KsAdSDK.failSlots("10225000023", "10225000026");
        bridge.playRewardVideoKuaishou("10001", "sign", 1);
        waitForPageCall(REFRESH);
        RewardVideoAd.failSlots("8373957");
        bridge.playRewardVideoBaidu("10001", "sign", 1);
        waitForPageCall(REFRESH);
    }

    @Test
    public void aKuaishouAnswerWithNoAdLetsTheNextRequestThrough() {
        AbsMainWebViewViewHolder bridge = openTab(R.id.tab_make_money, "/h5/make_money");
        // The first slot answers with no ad. Idling lets that answer settle before the switch is
        // cleared, and the second request must then go through and refresh the page.
        KsAdSDK.emptySlots("10225000023");
        bridge.playRewardVideoKuaishou("10001", "sign", 1);
        shadowOf(Looper.getMainLooper()).idle();
        KsAdSDK.emptySlots();
        bridge.playRewardVideoKuaishou("10001", "sign", 1);
        waitForPageCall(REFRESH);
    }

    @Test
    public void whenEveryAdFailsThePageGetsTheFailure() {
        AbsMainWebViewViewHolder bridge = openTab(R.id.tab_make_money, "/h5/make_money");
        // "*" fails every slot of every network, so each play call must end in failCallback rather
        // than a refresh.
        RewardVideoAd.failSlots("*");
        KsAdSDK.failSlots("*");
        RewardVideoAD.failSlots("*");
        for (Runnable play : new Runnable[]{
                () -> bridge.playRewardVideoKuaishou("10001", "sign", 1),
                () -> bridge.playRewardVideoBaidu("10001", "sign", 1),
                () -> bridge.playTXRewardVideo("10001", "sign", 1)}) {
            play.run();
            waitFor(() -> page().getLastLoadedUrl().startsWith("javascript:failCallback("));
            String url = page().getLastLoadedUrl();
            // The argument is a JSON object inside single quotes, cut out between the first and
            // last quote, and its type must echo the "sign" passed in.
            JSONObject failure = JSONObject.parseObject(url.substring(url.indexOf('\'') + 1, url.lastIndexOf('\'')));
            assertEquals("sign", failure.getString("type"));
            // No dialog may be left showing once the failure has been reported.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            mWeb.loadUrl("about:blank");
        }
    }

    @Test
    public void httpsPagesLoadOnlyPassiveHttpContent() {
        openTab(R.id.tab_make_money, "/h5/make_money");
        // Compatibility mode lets an https page load passive http content such as images while
        // active http content stays blocked.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, ((android.webkit.WebView) mWeb.getView()).getSettings().getMixedContentMode());
    }

    @Test
    public void faceCheckFromThePageIsSyncedWithTheServer() {
        AbsMainWebViewViewHolder bridge = openTab(R.id.tab_make_money, "/h5/make_money");
        bridge.faceVerify();
        waitForPageCall("javascript:onFaceVerifySuccess('')");
        // The server keeps face checks in an object keyed by id. One of them must belong to uid
        // 10001, have type "3" and be marked verified.
        JSONObject checks = AppTestSupport.server().getData().getJSONObject("face_checks");
        boolean verified = false;
        for (String key : checks.keySet()) {
            JSONObject check = checks.getJSONObject(key);
            verified |= "10001".equals(check.getString("uid")) && "3".equals(check.getString("type")) && check.getBooleanValue("verified");
        }
        assertTrue(verified);
    }

    @Test
    public void aFailedFaceCheckIsNotSyncedAndToldToThePerson() {
        AbsMainWebViewViewHolder bridge = openTab(R.id.tab_make_money, "/h5/make_money");
        // The next check fails with this error, and the toast must be a fixed prefix followed by
        // the error's reason.
        WbCloudFaceVerifySdk.failNextCheck(new WbFaceError("StandIn", "1", "比对失败", "test"));
        bridge.faceVerify();
        waitFor(() -> "刷脸失败!比对失败".equals(ShadowToast.getTextOfLatestToast()));
        // String.valueOf turns a missing URL into "null" instead of throwing.
        assertFalse(String.valueOf(page().getLastLoadedUrl()).startsWith("javascript:onFaceVerifySuccess"));
    }

    @Test
    public void weChatAuthorisationSendsTheIdentityToThePage() throws Exception {
        AbsMainWebViewViewHolder bridge = openTab(R.id.tab_shop, "/h5/shop");
        // the page's script calls the bridge on a thread of its own
        Thread script = new Thread(bridge::showLoginAuthDialog);
        script.start();
        script.join();
        waitFor(() -> String.valueOf(page().getLastLoadedUrl()).startsWith("javascript:success("));
        // The success payload must carry the openid that the WeChat API returned.
        assertTrue(page().getLastLoadedUrl().contains("_standin_openid"));
    }

    @Test
    public void paidOrdersSendThePageToItsOrderPage() {
        // Signs in as the second seeded phone instead of the default user.
        AbsMainWebViewViewHolder bridge = openTab("13800000002", R.id.tab_shop, "/h5/shop");
        // Both payment SDKs report the order as paid.
        PayTask.setPaid(true);
        WXAPIFactory.setPaid(true);
        bridge.alPay("out_trade_no=KS20261201002&total_amount=29.90&sign=signed-by-server");
        // The Alipay result comes back in-process, and a paid order sends the page to
        // goToOrderPage with a 'null' argument.
        waitForPageCall("javascript:goToOrderPage('null')");
        bridge.wxPay("&out_trade_no=KS20261201002", "wx_stand_in");
        waitFor(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        // WeChat answers by starting an activity. Building WXPayEntryActivity from that intent
        // posts the response on EventBus, and the page must then get the same order-page call.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(mMain).getNextStartedActivity()).setup();
        waitForPageCall("javascript:goToOrderPage('null')");
    }

    @Test
    public void anUnpaidOrderIsToldToThePage() {
        AbsMainWebViewViewHolder bridge = openTab("13800000002", R.id.tab_shop, "/h5/shop");
        // Without setPaid(true), the WeChat result reports the order unpaid.
        bridge.wxPay("&out_trade_no=KS20261201002", "wx_stand_in");
        waitFor(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(mMain).getNextStartedActivity()).setup().get();
        // The entry activity finishes during setup, and the page still receives error('null').
        assertTrue(entry.isFinishing());
        waitForPageCall("javascript:error('null')");
    }
}

/*
 * Opens the seller web goods page against the test server after a fresh sign-in and drives the
 * bridge methods that the page's script calls on SellerWebGoodsDetailsViewHolder. openPage builds
 * the activity with a goods id and an anchor uid. holder reaches the activity's private view
 * holder by reflection, so tests can call bridge methods directly as the page would. Results are
 * read from the WebView's current URL, started intents, toasts and the fetched page HTML, while
 * pay outcomes go through overridden callbacks and PayTask's paid flag, which is reset in a
 * finally block.
 */
package com.ks1999.shop.store;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.ks1999.AppTestSupport;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SellerWebGoodsDetailsActivity;
import com.ks1999.shop.seller.activity.SellerWebShopGoodsDetailsActivity;
import com.ks1999.shop.seller.views.SellerWebGoodsDetailsViewHolder;
import com.ks1999.shop.seller.views.ShopGoodsDetailsViewHolder;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web goods pages (J47) and the page's bridge: pay (J49), WeChat authorisation (J50), WeChat and
 * Taobao (J51), open the store, close.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsPageTest {

    @Before
    public void signIn() {
        // Runs before every test, so the page URL can carry the current uid and token.
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
    }

    private static SellerWebGoodsDetailsActivity openPage(String goodsId) {
        // The uid extra becomes the page's anchor_id parameter, as the load test asserts.
        Intent intent = new Intent().putExtra("goods", goodsId).putExtra("uid", "10002");
        return Robolectric.buildActivity(SellerWebGoodsDetailsActivity.class, intent).setup().get();
    }

    private static SellerWebGoodsDetailsViewHolder holder(Activity activity) throws Exception {
        // Reads the private mViewHolder field by name, so renaming that field makes these tests
        // fail with NoSuchFieldException.
        Field f = SellerWebGoodsDetailsActivity.class.getDeclaredField("mViewHolder");
        f.setAccessible(true);
        return (SellerWebGoodsDetailsViewHolder) f.get(activity);
    }

    @Test
    public void goodsPageLoadsThatGoodsItemFromTheServer() throws Exception {
        Activity activity = openPage("201");
        WebView webView = activity.findViewById(R.id.webview);
        CommonAppConfig config = CommonAppConfig.getInstance();
        // The expected prefix is the goods details base URL with the signed-in uid and token; id
        // and anchor_id follow as later parameters.
        String url = HtmlConfig.SHOP_GOODS_DETAILS_URL + "?uid=" + config.getUid() + "&token=" + config.getToken();
        assertTrue(webView.getUrl(), webView.getUrl().startsWith(url));
        assertTrue(webView.getUrl().contains("&id=201") && webView.getUrl().contains("&anchor_id=10002"));
        // getView exposes the platform WebView behind the wrapper, and its settings must allow
        // mixed content in compatibility mode.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, ((android.webkit.WebView) webView.getView()).getSettings().getMixedContentMode());
        String page = readPage(webView.getUrl());
        // The name is taken from the server's seeded goods with id 201, so the page is checked
        // against the same data the server served.
        String name = StorePageTest.seeded(g -> "201".equals(g.getString("id"))).get(0).getString("goods_name");
        assertTrue(page, page.contains(name) && page.contains("forwardNativeStoreDetails('10002')"));
    }

    private static String readPage(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token; an empty body makes next throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void emptyGoodsIdShowsTheNotFoundTipOnBothPages() {
        // An empty goods id must show the not-found tip and hide the WebView instead of loading a
        // page.
        Activity activity = openPage("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_found_tips).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview).getVisibility());
        // The shop variant is started with no extras at all and must show the same tip.
        activity = Robolectric.buildActivity(SellerWebShopGoodsDetailsActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_found_tips).getVisibility());
    }

    @Test
    public void goodsDescriptionShowsItsHtmlOrTheNotFoundTip() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        NewGoodsBean bean = new NewGoodsBean();
        bean.setGoodsDetail("<p>桂花手工皂的详细介绍</p>");
        ShopGoodsDetailsViewHolder withBean = new ShopGoodsDetailsViewHolder(activity, parent, bean);
        withBean.loadData();
        // The cast fixes which constructor overload receives the null, which gives a holder with
        // no goods.
        ShopGoodsDetailsViewHolder withoutBean = new ShopGoodsDetailsViewHolder(activity, parent, (Object) null);
        withoutBean.loadData();
        WebView shown = withBean.getContentView().findViewById(R.id.webview);
        // The Robolectric shadow records the last loadData call, so the detail HTML is compared
        // exactly as it was passed.
        assertEquals("<p>桂花手工皂的详细介绍</p>", shadowOf((android.webkit.WebView) shown.getView()).getLastLoadData().data);
        assertEquals(View.VISIBLE, withoutBean.getContentView().findViewById(R.id.tv_no_found_tips).getVisibility());
    }

    @Test
    public void pagePaysForTheGoodsWithAlipay() throws Exception {
        Activity activity = openPage("201");
        String page = readPage(((WebView) activity.findViewById(R.id.webview)).getUrl());
        // Group 1 captures the single-quoted argument that the page passes to alPay, which this
        // test sends on to payment unchanged.
        Matcher order = Pattern.compile("android\\.alPay\\('([^']*)'\\)").matcher(page);
        assertTrue(page, order.find());
        final List<String> results = new ArrayList<>();
        // A fresh holder is subclassed so that each payment outcome is appended to results in the
        // order it arrives.
        SellerWebGoodsDetailsViewHolder vh = new SellerWebGoodsDetailsViewHolder(activity, new FrameLayout(activity), "201", "10002") {
            @Override
            protected void onPaySuccess() {
                results.add("paid");
            }

            @Override
            protected void onPayFailed() {
                results.add("unpaid");
            }
        };
        // With PayTask's paid flag off, this first attempt reports failure; the test waits for the
        // list to grow rather than assuming the outcome arrives at once.
        vh.alPay(order.group(1));
        waitFor(() -> results.size() == 1);
        PayTask.setPaid(true);
        try {
            vh.alPay(order.group(1));
            waitFor(() -> results.size() == 2);
        } finally {
            // The paid flag is static, so it is cleared even when the wait fails, which keeps
            // later tests on the unpaid path.
            PayTask.setPaid(false);
        }
        assertEquals(Arrays.asList("unpaid", "paid"), results);
    }

    @Test
    public void weChatAuthorisationHandsTheOpenIdToThePage() throws Exception {
        Activity activity = openPage("201");
        // the page's script calls the bridge on a thread of its own
        Thread script = new Thread(holder(activity)::showLoginAuthDialog);
        script.start();
        script.join();
        WebView webView = activity.findViewById(R.id.webview);
        // The result reaches the page as a javascript:success( URL loaded into the WebView, so the
        // URL is polled until it changes.
        waitFor(() -> webView.getUrl().startsWith("javascript:success("));
        assertTrue(webView.getUrl(), webView.getUrl().contains("Wechat_standin_openid"));
    }

    @Test
    public void opensWeChatOrTaobaoWhenInstalled() throws Exception {
        Activity activity = openPage("201");
        holder(activity).jumpToWeXin();
        // With no matching app registered, the jump starts nothing and only shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("跳转微信失败，请检查您是否已经安装微信", ShadowToast.getTextOfLatestToast());
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registers the launcher activity with a MAIN and LAUNCHER filter, so the package manager
        // can resolve it on the next jump.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(weChat, filter);
        holder(activity).jumpToWeXin();
        assertEquals(weChat, shadowOf(activity).getNextStartedActivity().getComponent());
        // an empty Taobao link is refused before looking for the app
        holder(activity).jumpToTaoBao("");
        assertEquals("商铺地址为空或者不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageOpensTheStoreAndClosesItself() throws Exception {
        Activity activity = openPage("201");
        // The store activity is named by a string here, and it must receive the uid as toUid.
        holder(activity).forwardNativeStoreDetails("10002");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ks1999.shop.seller.activity.SellerStoreDetailsActivity", started.getComponent().getClassName());
        assertEquals("10002", started.getStringExtra("toUid"));
        holder(activity).finishWebView();
        // The looper is idled so that any finish posted by finishWebView has run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagePickedForThePageReachesIt() throws Exception {
        Activity activity = openPage("201");
        WebView webView = activity.findViewById(R.id.webview);
        final Uri[] picked = new Uri[1];
        WebChromeClient chrome = webView.getWebChromeClient();
        // Uses the three-argument openFileChooser, which must start a chooser intent for a result.
        chrome.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                picked[0] = uri;
            }
        }, "image/*", "");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Delivering RESULT_OK with a data URI to the chooser request must pass that URI on to the
        // page's callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0]);
    }
}

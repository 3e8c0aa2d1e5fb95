/*
 * Opens the shop's web screen the way the app's React host would, after a sign-in. It then plays
 * the page's side by calling, through reflection, the methods of the JavaScript bridge registered
 * as "android". Results are read from the last JavaScript the shop evaluated, from toasts and from
 * started activities. All steps share one WebView, so their order matters. The token is uploaded
 * before the shop starts and the bridge is fetched after the load. The page then moves away and
 * back, which shows that a foreign page gets no token and can open no screen.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.belvaro.utop.activity.UTopBannerActivity;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.ralneren.R;
import com.ralneren.common.activity.ShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The web shop (ShopActivity): its page gets the token, and the page's bridge "android" shares, pays and goes back. */
public class WebShopTest extends AppTest {
    /**
     * The object registered as the "android" interface, read after the page load; page() needs it
     * set.
     */
    private Object bridge;

    /** The page calls the bridge's method, as its JavaScript does. */
    private void page(String method, Object... args) throws Exception {
        // Every public method with that name is invoked with the same arguments, so an overload
        // whose parameters don't match would make invoke throw. The main looper is then idled, so
        // work the bridge posted has run before the caller asserts.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePageGetsTheTokenAndItsBridgeSharesPaysAndGoesBack() throws Exception {
        signIn();
        String token = SharedPreferencesConfig.getToken(RuntimeEnvironment.getApplication());
        ReactHost host = new ReactHost();
        // Uploads the token, user id 10001 and role 1, which the shop later hands to the page in
        // setUserId.
        host.call("uploadToken", "{\"token\":\"" + token + "\",\"userId\":\"10001\",\"roleType\":\"1\"}");
        String index = "http://127.0.0.1:" + server.getPort() + "/utopMall/wap/index";
        host.call("showNativePage", "{\"cls\":\"" + ShopActivity.class.getName() + "\",\"_url\":\"" + index + "\"}");
        // The shop is built from the intent that showNativePage produced, so it gets exactly the
        // class and URL named above.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, host.started()).setup().get();
        WebView web = (WebView) shop.findViewById(R.id.app_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(index, shadow.getLastLoadedUrl());
        // The user agent must end with a fixed suffix built around the app's package name.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" Android/ralneren/"
                + RuntimeEnvironment.getApplication().getPackageName() + "/1/jssdkv=3/sdk=35"));
        shadow.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(index); // the page's load, as the WebView reports it
        shadowOf(Looper.getMainLooper()).idle();
        bridge = shadow.getJavascriptInterface("android");

        page("getTokenByApp", "1");
        // The page's token request is answered by evaluating setUserId with the uploaded user id,
        // token and role.
        assertEquals("javascript:setUserId('10001','" + token + "','1')", shadow.getLastEvaluatedJavascript());

        // Platform 1 leads to Wechat: the OnekeyShare stub shares nothing and toasts the platform
        // and the title.
        page("shareUrl", 1, index + "?goodsId=7", "/sdcard/utop/logo.png", "仿古砖 600x600");
        assertEquals("Wechat：未安装客户端，「仿古砖 600x600」未分享", ShadowToast.getTextOfLatestToast());

        String pay = "{\"method\":\"payByAlipay\",\"callback\":\"onPaid\",\"param\":\"{\\\"body\\\":\\\"仿古砖\\\","
                + "\\\"subject\\\":\\\"订单 G1002\\\",\\\"payFee\\\":\\\"9900\\\",\\\"payOrderId\\\":\\\"G1002\\\"}\"}";
        // In the first payment the PayTask stub answers cancelled (6001). Once the log under tag
        // dddd appears, the last JavaScript is still setUserId, because no callback was evaluated.
        page("execNativeMethod", pay);
        waitFor(() -> !ShadowLog.getLogsForTag("dddd").isEmpty());
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("javascript:setUserId("));
        // From here the stub answers paid (9000) with the order. The flag is static, so it stays
        // on for later pay calls in this process.
        PayTask.answerPaid(true);
        page("execNativeMethod", pay);
        // The paid result goes back to the page through the callback named in the request, onPaid,
        // and carries 9000.
        waitFor(() -> shadow.getLastEvaluatedJavascript().startsWith("javascript:onPaid('{"));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("9000"));
        // WeChat pay stops before paying, with a toast that the client is missing or too old.
        page("payByWechat", "{\"partnerId\":\"1900000109\",\"prepayId\":\"wx1002\"}");
        assertEquals("微信未安装，或者版本不支持.", ShadowToast.getTextOfLatestToast());

        page("showNativePage", UTopBannerActivity.class.getName(), "{\"key\":1}");
        assertEquals(1, shadowOf(shop).getNextStartedActivity().getIntExtra("key", 0));
        // The cart value read here is null, so the page is answered with setNativeValue('null').
        page("nativeGetItem", "cart");
        web.loadUrl("https://pages.example/ad"); // a link away from the shop: that page gets neither
        shadowOf(Looper.getMainLooper()).idle();
        // On the foreign page both calls have no effect: the last JavaScript stays
        // setNativeValue('null') and no activity starts.
        page("getTokenByApp", "1");
        page("showNativePage", UTopBannerActivity.class.getName(), "{\"key\":1}");
        assertEquals("javascript:setNativeValue('null')", shadow.getLastEvaluatedJavascript());
        assertNull(shadowOf(shop).getNextStartedActivity());
        // Returns to the shop page before the history steps.
        web.loadUrl(index);
        shadowOf(Looper.getMainLooper()).idle();

        // With two history entries, the first back click goes back inside the WebView and keeps
        // the shop open; the second back click finishes the shop.
        shadow.pushEntryToHistory(index);
        web.loadUrl(index + "/goods/7");
        shadow.pushEntryToHistory(index + "/goods/7");
        shop.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(shop.isFinishing());
        shop.findViewById(R.id.btn_back).performClick();
        assertTrue(shop.isFinishing());
    }
}

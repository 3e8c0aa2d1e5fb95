/*
 * Signs in, builds a ReactHost that picks IntentModule out of the running app's packages, then
 * sends a fixed list of bridge calls one at a time. After each call it pumps the main looper until
 * something answers: a callback, a toast or a new log line under the two tags. Then it prints what
 * the call started, any new dialog, the toast, the new log lines and the callback arguments. The
 * only assertion is that the module was found. The log count and the dialog seen before each call
 * carry state from one call to the next.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.belvaro.utop.activity.UTopBannerActivity;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.ralneren.common.activity.ShopActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The React host's part only, as the README's command runs it: the packages of the running
 * MainApplication, IntentModule made by ExReactPackage with a context of the stand-in, and
 * callNativeMethod(type, data, callback) called as the bridge calls it, printing what each call answers.
 */
public class ReactHostTest extends AppTest {

    /** What the push post and Alipay answered: the code only logs it. */
    private static List<ShadowLog.LogItem> answersLogged() {
        // The list is rebuilt on each call, PushUtil lines first, so its size grows as either tag
        // logs more.
        List<ShadowLog.LogItem> items = new ArrayList<>(ShadowLog.getLogsForTag("PushUtil"));
        items.addAll(ShadowLog.getLogsForTag("dddd"));
        return items;
    }

    @Test
    public void theBridgeCallsTheNativeModule() throws Exception {
        // Signing in comes first so the token read from SharedPreferencesConfig below is the one
        // uploadToken sends.
        signIn();
        ReactHost host = new ReactHost();
        // ReactHost leaves module null when no package creates an IntentModule, and every call
        // below would then throw.
        assertNotNull(host.module);
        String token = SharedPreferencesConfig.getToken(RuntimeEnvironment.getApplication());
        // Each row is {type, data}, with data passed as the bridge would pass it: a JSON string,
        // plain text or empty.
        String[][] calls = {
            {"uploadToken", "{\"token\":\"" + token + "\",\"userId\":\"10001\",\"roleType\":\"1\"}"},
            {"showNativePage", "{\"cls\":\"" + UTopBannerActivity.class.getName() + "\",\"key\":1}"},
            {"showNativePage", "{\"cls\":\"" + ShopActivity.class.getName() + "\",\"_url\":\"http://127.0.0.1:8090/utopMall/wap/index\"}"},
            {"showImage", "{\"imageUrls\":\"http://127.0.0.1:8090/img/banner1.jpg,http://127.0.0.1:8090/img/banner2.jpg\",\"position\":1}"},
            {"showProgress", ""},
            {"hideProgress", ""},
            {"reportException", "TypeError: undefined is not a function"},
            {"aliPay", "{\"body\":\"仿古砖\",\"subject\":\"订单 G1001\",\"payFee\":\"12850\",\"payOrderId\":\"G1001\"}"},
            {"wechatPay", "{\"partnerId\":\"1900000109\",\"prepayId\":\"wx1001\"}"},
            {"loginWechat", ""},
            {"checkUpdate", "{\"show\":true,\"rncode\":2}"},
            {"ratingApp", ""},
            {"share", "{\"logoUrl\":\"http://127.0.0.1:8090/img/banner1.jpg\",\"title\":\"优托装修\",\"sharUrl\":\"http://127.0.0.1:8090/utopMall/wap/index\",\"type\":1}"},
        };
        // Number of answer log lines already printed, so each call prints only the lines it added.
        int logs = 0;
        for (String[] call : calls) {
            // Clearing the toast keeps one left by an earlier call from ending this call's wait at
            // once.
            ShadowToast.reset();
            // Kept to compare by identity afterwards: a different latest dialog means this call
            // opened one.
            Dialog before = ShadowDialog.getLatestDialog();
            host.call(call[0], call[1]);
            // Waits at most about 1000 ms, idling the main looper every 20 ms; a call that answers
            // in none of the watched ways uses the whole second.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end && host.answers.isEmpty() && ShadowToast.getLatestToast() == null
                    && answersLogged().size() == logs) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            System.out.println(call[0] + " " + call[1]);
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // printed once.
            Intent started = host.started();
            if (started != null) {
                System.out.println("  started: " + started.getComponent() + " " + started.getDataString() + " " + started.getExtras());
            }
            if (ShadowDialog.getLatestDialog() != before) {
                System.out.println("  dialog: " + shadowOf(ShadowDialog.getLatestDialog()).getTitle()
                        + (ShadowDialog.getLatestDialog().isShowing() ? "" : " (closed)"));
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Only the lines between the earlier count and the current size are new, e.g. count 2
            // and size 3 prints one line.
            for (ShadowLog.LogItem item : answersLogged().subList(logs, answersLogged().size())) {
                System.out.println("  logged: " + item.msg);
            }
            logs = answersLogged().size();
            // answers is emptied after printing because the wait loop above stops as soon as it is
            // non-empty.
            for (Object[] answer : host.answers) {
                System.out.println("  callback: " + Arrays.toString(answer));
            }
            host.answers.clear();
        }
        // Runs whatever the last calls posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

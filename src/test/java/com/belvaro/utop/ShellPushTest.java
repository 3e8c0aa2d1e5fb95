/*
 * Exercises the shell's push handling under Robolectric. A ReactHost bridge call to uploadToken is
 * answered through the PushUtil log tag. The PushAgent notification click handler is driven with
 * hand-built UMessage objects, and the intents it starts are checked. The upload test needs a
 * signed-in user and a non-empty device token before it calls. It reads each answer from the
 * newest PushUtil log entry, so the second call has to wait until that entry changes.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UtopShopInfoActivity;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.ralneren.App;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

/** The host shell's push: the device's push token posted for the user (CRM2109), and a tapped notification. */
public class ShellPushTest extends AppTest {

    /**
     * Returns the newest message logged under the PushUtil tag, or null while nothing has been
     * logged; the tests poll this because the bridge answers asynchronously.
     */
    private static String pushAnswer() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PushUtil");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void uploadTokenPostsThePushTokenOfTheDeviceForTheSignedInUser() throws Exception {
        signIn();
        ReactHost host = new ReactHost();
        // The upload is only meaningful once the app holds its device token, so the call waits for
        // the token first.
        waitFor(() -> !TextUtils.isEmpty(App.self.deviceToken));
        String token = SharedPreferencesConfig.getToken(RuntimeEnvironment.getApplication());
        host.call("uploadToken", "{\"token\":\"" + token + "\",\"userId\":\"10001\",\"roleType\":\"1\","
                + "\"nickName\":\"小优\",\"phone\":\"13800000001\"}");
        waitFor(() -> pushAnswer() != null);
        assertEquals("{\"resCode\":121091}", pushAnswer());
        assertEquals("10001", App.self.u.userId);

        // A token the server never issued is answered with a different code.
        host.call("uploadToken", "{\"token\":\"not-issued\",\"userId\":\"10001\"}");
        // The log keeps earlier entries, so waiting for a non-null answer would return at once;
        // the test instead waits for the latest entry to differ from the first answer.
        waitFor(() -> !"{\"resCode\":121091}".equals(pushAnswer()));
        assertEquals("{\"resCode\":10003}", pushAnswer());
    }

    @Test
    public void aTappedNotificationOpensTheScreenItNamesWithItsExtrasOrItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        // With go_activity the handler starts the activity named in msg.activity, and the extras
        // reach that screen, as its title and loaded page show below.
        msg.after_open = "go_activity";
        msg.activity = UtopShopInfoActivity.class.getName();
        msg.extra = new HashMap<>();
        msg.extra.put("shopId", "3");
        msg.extra.put("shopName", "优托旗舰店");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UtopShopInfoActivity.class.getName(), started.getComponent().getClassName());
        Activity shop = Robolectric.buildActivity(UtopShopInfoActivity.class, started).setup().get();
        assertEquals("优托旗舰店", ((TextView) shop.findViewById(R.id.txt_title)).getText().toString());
        String page = shadowOf((android.webkit.WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page URL ends with the shopId extra and flag=true; only the end is compared, so the
        // host part is not asserted.
        assertEquals(true, page.endsWith("?shopId=3&flag=true"));

        // The same message is reused with go_custom and custom openrn, which makes the handler
        // open the _url extra as an ACTION_VIEW intent instead of a named screen.
        msg.after_open = "go_custom";
        msg.custom = "openrn";
        msg.extra.put("_url", "http://127.0.0.1:8090/wap/banner/1");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1:8090/wap/banner/1", started.getDataString());
    }
}

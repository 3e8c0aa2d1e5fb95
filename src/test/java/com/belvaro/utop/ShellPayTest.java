/*
 * Tests payment and login calls made to IntentModule through a ReactHost. ORDER is handed to
 * aliPay twice: the first answer is unpaid and only logged, and after answerPaid the next one
 * reaches the caller as JSON. With WeChat not installed, pay and login only toast. fromWeChat
 * builds the Intent WeChat would send back, and the wxapi screens built from it turn each response
 * into a local broadcast on WECHAT_ACTION.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.belvaro.utop.activity.wxapi.WXEntryActivity;
import com.belvaro.utop.activity.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralneren.utop.Config;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Paying through IntentModule: Alipay and WeChat answer unpaid here; WeChat's answers come back through the wxapi screens. */
public class ShellPayTest extends AppTest {
    /**
     * payFee is given in fen: 12850 is rendered as total_fee 128.50 in the signed order string
     * checked below.
     */
    private static final String ORDER = "{\"PARTNER\":\"\",\"SELLER\":\"\",\"body\":\"仿古砖 600x600\",\"subject\":\"订单 G1001\","
            + "\"payFee\":\"12850\",\"payOrderId\":\"G1001\",\"callBackUrl\":\"http://127.0.0.1:8090/pay/notify\"}";

    @Test
    public void alipayAnswersUnpaidAndTheCallbackHearsOnlyOfAPayment() throws Exception {
        ReactHost host = new ReactHost();
        host.call("aliPay", ORDER);
        // The unpaid status is written to the log under this tag; waiting on the log is what shows
        // the call finished.
        waitFor(() -> !ShadowLog.getLogsForTag("dddd").isEmpty());
        assertEquals("6001", ShadowLog.getLogsForTag("dddd").get(0).msg);
        // The unpaid result is not sent back to the caller.
        assertTrue(host.answers.isEmpty());

        // Switches the Alipay answer for later calls to paid.
        PayTask.answerPaid(true);
        host.call("aliPay", ORDER);
        waitFor(() -> host.answers.size() == 1);
        // The answer's first argument is a JSON string carrying the status and the order string
        // that was paid.
        JsonObject paid = new Gson().fromJson((String) host.answers.get(0)[0], JsonObject.class);
        assertEquals("9000", paid.get("resultStatus").getAsString());
        // The order string carries the order id and subject from ORDER.
        assertTrue(paid.get("result").getAsString().contains("&out_trade_no=\"G1001\"&subject=\"订单 G1001\""));
        assertTrue(paid.get("result").getAsString().contains("&total_fee=\"128.50\"&"));
    }

    @Test
    public void weChatIsNotInstalledSoPayAndLoginSaySo() throws Exception {
        ReactHost host = new ReactHost();
        host.call("wechatPay", "{\"partnerId\":\"1900000109\",\"prepayId\":\"wx1001\",\"nonceStr\":\"n\","
                + "\"timeStamp\":\"1700000000\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}");
        // The pay request stops at the toast, as does login below.
        assertEquals("微信未安装，或者版本不支持.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        host.call("loginWechat", "");
        assertEquals("微信未安装，或者版本不支持.", ShadowToast.getTextOfLatestToast());
        assertTrue(host.answers.isEmpty());
    }

    /** WeChat answers by starting the app's wxapi screen with the SDK's message intent. */
    private static Intent fromWeChat(BaseResp resp, Class<? extends Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response's fields go into the bundle in the SDK's own format, which is what the
        // entry screens read back.
        resp.toBundle(bundle);
        // The bundle also carries this token key, set alongside the response fields.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // The SDK starts the target screen; the Intent it started is taken from the application's
        // shadow.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theWeChatEntryScreensBroadcastWhatWeChatAnswered() throws Exception {
        final List<String> heard = new ArrayList<>();
        // A local broadcast receiver collects each tag with its result, in the order received.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("tag") + " " + intent.getStringExtra("res"));
            }
        }, new IntentFilter(Config.WECHAT_ACTION));
        PayResp pay = new PayResp();
        // A cancelled payment; the broadcast below must carry this as errCode -2.
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.prepayId = "wx1001";
        Intent payAnswer = fromWeChat(pay, WXPayEntryActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXPayEntryActivity",
                payAnswer.getComponent().getClassName());
        // Only create is run: the screens hand off the response there.
        Activity payEntry = Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer).create().get();
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "081xYz";
        login.state = "none";
        Activity loginEntry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(login, WXEntryActivity.class))
                .create().get();
        // Local broadcasts are delivered by a handler on the main looper, so idling it lets the
        // receiver run.
        shadowOf(Looper.getMainLooper()).idle();
        // One broadcast per entry screen, pay first, then login.
        assertEquals(2, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("wechatPay {") && heard.get(0).contains("\"prepayId\":\"wx1001\"")
                && heard.get(0).contains("\"errCode\":-2"));
        assertTrue(heard.get(1), heard.get(1).startsWith("loginWechat {") && heard.get(1).contains("\"code\":\"081xYz\"")
                && heard.get(1).contains("\"errCode\":0"));
        // Both entry screens finish once they have passed the response on.
        assertTrue(payEntry.isFinishing() && loginEntry.isFinishing());
    }
}

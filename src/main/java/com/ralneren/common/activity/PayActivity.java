/*
 * Abstract activity that starts WeChat or Alipay payments from JSON parameter strings and reports
 * success to subclasses through onPaySucceed. onCreate registers the WeChat API and routes the
 * launching intent to this handler, so WeChat results arrive in onResp. There only ERR_OK calls
 * onPaySucceed, and every outcome is toasted. For Alipay, getOrderInfo turns the JSON into a
 * quoted key=value order string, and payByAlipay signs it with a key from resources and runs
 * PayTask on a new thread. A resultStatus of 9000 calls onPaySucceed on that worker thread.
 */
package com.ralneren.common.activity;

import android.os.Bundle;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.belvaro.utop.activity.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralneren.BaseActivity;
import com.ralneren.alipay.PayResult;
import com.ralneren.alipay.SignUtils;
import com.ralneren.common.modle.AliPayInfo;
import com.ralneren.util.GsonUtils;
import com.ralneren.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public abstract class PayActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    protected static final String WECHATPAY = "payByWechat";

    protected static final String ALIPAY = "payByAlipay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers once per instance and passes the launching intent on, so a result delivered
        // with it reaches onResp.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
            api.registerApp(WX_APP_ID);
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp resp) {
        int result;
        // Auth responses also toast their code before the errCode handling below runs.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            ToastUtil.showToast("code = " + ((SendAuth.Resp) resp).code);
        }

        // Only ERR_OK reports success. Cancel, denial and any other code only choose the toast
        // text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                onPaySucceed(WECHATPAY, getString(result));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        ToastUtil.showToast(result);
    }

    public abstract void onPaySucceed(String payType, String detail);


    /**
     * True only when api is non-null, WeChat is installed and its supported API level reaches the
     * payment minimum.
     */
    public static boolean isWeChatInstall(IWXAPI api) {
        return !(api == null || !api.isWXAppInstalled() || api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT);
    }


    //微信支付
    public void payByWechat(String params) {
        if (!isWeChatInstall(api)) {
            ToastUtil.showToast("微信未安装，或者版本不支持.");
            return;
        }
        // params must be a JSON object with partnerId, prepayId, nonceStr, timeStamp, packageValue
        // and sign. A missing key throws and is toasted. Success arrives later through onResp.
        try {
            JSONObject json = new JSONObject(params);
            PayReq req = new PayReq();
            req.appId = WX_APP_ID;
            req.partnerId = json.getString("partnerId");
            req.prepayId = json.getString("prepayId");
            req.nonceStr = json.getString("nonceStr");
            req.timeStamp = json.getString("timeStamp");
            req.packageValue = json.getString("packageValue");
            req.sign = json.getString("sign");
            req.extData = "";
            api.sendReq(req);
        } catch (Exception e) {
            ToastUtil.showToast("异常：" + e.getMessage());
        }
    }


    /**
     * Fields are appended in a fixed order with each value in double quotes. The result is signed
     * as-is, so any change to this string changes the signature.
     */
    public static String getOrderInfo(String arg) {

        AliPayInfo aliPayInfo = GsonUtils.gson.fromJson(arg, new TypeToken<AliPayInfo>() {
        }.getType());
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + aliPayInfo.PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + aliPayInfo.SELLER + "\"";

        //商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + aliPayInfo.payOrderId + "\"";

        //商品名称
        orderInfo += "&subject=" + "\"" + aliPayInfo.subject + "\"";

        //商品详情
        orderInfo += "&body=" + "\"" + aliPayInfo.body + "\"";

        //商品金额
        BigDecimal payFee = new BigDecimal(aliPayInfo.payFee);
        BigDecimal HUNDRED = new BigDecimal(100);
        // 将单位由分化成元
        String total = payFee.divide(HUNDRED, 2, RoundingMode.HALF_UP).toString();
        orderInfo += "&total_fee=" + "\"" + total + "\"";

        //服务器异步通知页面路径
        String notify_url = aliPayInfo.callBackUrl;
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

        //接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        //设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        //商户原始——》地址
        orderInfo += "&return_url=\"m.alipay.com\"";
        return orderInfo;
    }

    //支付宝支付
    public void payByAlipay(final String params) {
        final String orderInfo = getOrderInfo(params);
        // 对订单做RSA 签名
        String sign = SignUtils.sign(orderInfo, act.getResources().getString(R.string.private_key), false);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // sign and sign_type are appended after signing and are not part of the signed text.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + "sign_type=\"RSA\"";

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                // onPaySucceed below runs on this worker thread, so implementations that touch
                // views must post to the main thread.
                Map<String, String> result = alipay.payV2(payInfo, true);

                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                Log.e("dddd", resultInfo);
                // Any other status is dropped with no message to the user.
                if ("9000".equals(resultInfo)) {
                    onPaySucceed(ALIPAY, GsonUtils.gson.toJson(result));
                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}

/*
 * Runs the payment screen that settles one charge, picked by the launching Intent: a service order
 * in the "info" extra, a wallet top-up in "inputMoney", or otherwise a goods order in "orderInfo".
 * onCreate reads the extras and calls initData, which fills the shared fields info, orderInfo,
 * rechargeMoney, isFindCom and isDefinition and renders the amount. Each payment button sends a
 * request to the backend, either rechargeAccount for wallet top-ups or checkOrder for orders. A
 * positive response is handed to the Alipay PayTask on a worker thread, the UnionPay plugin, a
 * WeChat PayReq, or the UtopBankPay web page. Results come back through mHandler (Alipay),
 * onActivityResult (UnionPay and V12SysCashier) or onResp (WeChat). A confirmed success sends
 * reload broadcasts chosen by isFrom, posts "updateOrder" on EventBus and finishes.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utop.alipay.AlipayUtils;
import com.belvaro.utop.alipay.Result;
import com.belvaro.utop.controller.StaticOrderType;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.ConfirmOrderBean;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.EditerUtils;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.TextViewUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 支付中心（支付宝、微信、银联、农行、工行）
 *
 */
@ContentView(R.layout.v31utop_cashier)
public class V31UtopCashier extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Used as Message.what when toPay's worker thread hands the raw Alipay result string to
     * mHandler, so that handleMessage parses it with Result.
     */
    private final static int SDK_PAY_FLAG = 1;//支付宝支付
    private final static int SDK_CHECK_FLAG = 2;
    /**
     * These strings go to the backend as "bankType" in wallet rechargeAccount bodies and as
     * "payWays" in order checkOrder bodies. Each button handler sends exactly one of them, and
     * that value decides which payment data the server returns (payUrl, payTn or wxPayInfo).
     */
    private final static String BANK_TYPE_WXPAY = "wxpay";//微信支付
    private final static String BANK_TYPE_ALIPAY = "alipay";//支付宝支付
    private final static String BANK_TYPE_UNIONPAY = "unionpay";//银联支付
    private final static String BANK_TYPE_ICBC = "icbc";//工商银行支付
    private final static String BANK_TYPE_ABC = "abc";//农业银行支付

    /**
     * Sent as "orderType" in every checkOrder body. Every handler sends ORDER_TYPE_SEVIECE when
     * the info field is set and ORDER_TYPE_GOODS otherwise, so order type follows which Intent
     * extra initData found.
     */
    private final static int ORDER_TYPE_SEVIECE = 1;//服务订单
    private final static int ORDER_TYPE_GOODS = 2;//产品订单

    /**
     * The same value registers the IWXAPI in onCreate and becomes PayReq.appId in weixinPay.
     * Registration and each payment request therefore always name the same app.
     */
    private final static String WX_APP_ID = "YOUR_WX_APP_ID";//微信AppID

    /**
     * Title line showing "orderType-phaseName" for service orders. initData hides it for fixed
     * wallet top-ups and goods orders.
     */
    @ViewInject(R.id.sytfwmc)
    private TextView sytfwmc;

    /**
     * Amount label. initData writes it once in every branch except custom top-up, where the amount
     * is typed into edit_money instead.
     */
    @ViewInject(R.id.sytzfje)
    private TextView sytzfje;

    /**
     * Hint shown only in the custom top-up layout. initData fills it with HTML-coloured text about
     * the per-transaction limit.
     */
    @ViewInject(R.id.brief_two_textView)
    private TextView brief_two_textView;


    /**
     * Not injected like its neighbours. onCreate looks it up with findViewById before initData
     * runs, because initData writes to it on its last line in every branch.
     */
    private TextView briefOneTextView;
    /**
     * Source of the custom top-up amount. checkInputMoney reads and validates it before any custom
     * wallet request is sent.
     */
    @ViewInject(R.id.edit_money)
    private EditText edit_money;
    /**
     * Service order taken from the "info" extra; it stays null for wallet and goods flows. When
     * non-null it selects orderType 1, the service branch of toPay, and is forwarded to the bank
     * page and V12SysCashier.
     */
    private ParseOrderBean info;//服务业务类
    /**
     * Goods order taken from the "orderInfo" extra. It is only read when "info" and "inputMoney"
     * are both absent, and mHandler also reads its flag to decide on an extra goods reload
     * broadcast.
     */
    private ConfirmOrderBean orderInfo;

    /**
     * Shown for normal payments. initData hides it and shows walletR_LinearLayout only when
     * isDefinition is true.
     */
    @ViewInject(R.id.order_LinearLayout)
    private LinearLayout order_LinearLayout;
    @ViewInject(R.id.walletR_LinearLayout)
    private LinearLayout walletR_LinearLayout;


    /**
     * Every UnionPay startPay call in this class passes this value as its last argument, so it
     * applies to every UnionPay launch from this screen.
     */
    private final String mMode = "00";// "00"-启用测试环境 "01"- 启用生产环境
    /**
     * Origin tag from the launching Intent. sendBroadcast uses it to choose which reload broadcast
     * to send, and the bank-page intents forward it.
     */
    private String isFrom;//从订单界面获取跳转的值 (服务／产品)
    /**
     * Created and registered in onCreate after initData. weixinPay dereferences it, so WeChat
     * payments depend on onCreate having completed.
     */
    private IWXAPI api;//微信API
    /**
     * Set at the start of initData. SharedPreferencesConfig lookups and every QTTRequestCallBack
     * constructor use it, so it is null until initData runs.
     */
    private Context context;
    /**
     * Amount of a wallet top-up. For a fixed top-up, initData sets it from the "inputMoney" extra;
     * for a custom top-up, checkInputMoney sets it when validation passes. It is sent as
     * String.valueOf(float), so 100 becomes "100.0" in the "money" field, and toPay passes it to
     * the Alipay wallet info builder.
     */
    private float rechargeMoney = 0;
    /**
     * Complaint-order flag read in onCreate. It makes initData and every handler take amounts from
     * the make-up fields, and it makes a successful Alipay payment launch toPayComment.
     */
    private boolean isFindCom;

    /**
     * True only when the "isDefinition" extra is present and true. Each handler then requires
     * checkInputMoney to pass before sending the wallet request.
     */
    private boolean isDefinition;

    @ViewInject(R.id.wallet_title_tv)
    private TextView wallet_title_tv;
    @ViewInject(R.id.wallet_count_tv)
    private TextView wallet_count_tv;
    @ViewInject(R.id.wallet_imagejt)
    private ImageView wallet_imagejt;
    @ViewInject(R.id.wallet_ImageView)
    private ImageView wallet_ImageView;
    @ViewInject(R.id.wallet_LinearLayout)
    private LinearLayout wallet_LinearLayout;
    @ViewInject(R.id.loan_imageView)
    private ImageView loan_imageView;
    @ViewInject(R.id.loan_title_tv)
    private TextView loan_title_tv;
    @ViewInject(R.id.load_tv)
    private TextView load_tv;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs it. This field
     * initializer runs while the Activity is being built on the main thread, so handleMessage runs
     * on the UI thread and can show toasts, send broadcasts and finish.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw string returned by PayTask.pay, and only its
                    // resultStatus field decides the branch taken below.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {// 判断resultStatus 为“9000”则代表支付成功
                        // A goods order whose flag equals 2 gets an extra "reload_goodsorder_info"
                        // broadcast, on top of the one sendBroadcast may send based on isFrom.
                        if (orderInfo != null && orderInfo.getFlag() == 2) {
                            sendBroadcast(new Intent("reload_goodsorder_info"));
                        }
                        Toast.makeText(V31UtopCashier.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // For complaint orders, a successful Alipay payment starts V12SysCashier
                        // through toPayComment, passing the same info, before this screen
                        // finishes.
                        if (isFindCom) {
                            toPayComment();
                        }
                        // The success steps run in this order: notify EventBus subscribers, set
                        // RESULT_OK for the caller (it must come before finish to be delivered),
                        // send the isFrom-based reload broadcasts, then close the screen.
                        EventBus.getDefault().post("", "updateOrder");
                        V31UtopCashier.this.setResult(Activity.RESULT_OK);
                        sendBroadcast();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {// 支付结果尚在确认中
                        Toast.makeText(V31UtopCashier.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(V31UtopCashier.this, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                    } else {// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(V31UtopCashier.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(V31UtopCashier.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ContentView layout, the @ViewInject fields and the @OnClick handlers. It must
        // run before initData and the findViewById call, which both touch views.
        ViewUtils.inject(this);
        // Appends an operation-log entry to the application-wide logOperator list each time this
        // screen is created.
        UILApplication.logOperator.add(new TLog("商品订单-确认付款.", "83", DoDate
                .getLocalTime()));
        // isFrom and isFindCom are read before initData because initData branches on isFindCom to
        // choose the amount shown.
        isFrom = getIntent().getStringExtra("isFrom");
        isFindCom = getIntent().getBooleanExtra("isFindCom", false);
        // Looked up here, after inject and before initData, because initData writes to this view.
        briefOneTextView = (TextView) findViewById(R.id.brief_one_textView);
        initData();
        //微信支付
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // registerApp runs on the api built on the line above, and both use WX_APP_ID.
        // handleIntent then gives the launching Intent to the SDK, which calls onReq or onResp
        // here if that Intent carries a WeChat callback.
        api.registerApp(WX_APP_ID);
        api.handleIntent(getIntent(), V31UtopCashier.this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The request callbacks and SharedPreferencesConfig use this context, so every payment
        // handler depends on initData having run.
        context = this;
        // initData checks the extras in a fixed order: "info" first, then "inputMoney", and
        // otherwise it reads "orderInfo". Only the first one present decides what is displayed.
        if (getIntent().hasExtra("info")) {
            info = (ParseOrderBean) getIntent().getSerializableExtra("info");
            // The title joins the mapped order-type name and the phase name with a dash, for
            // example "typeName-phaseName".
            String orderTypeName = StaticOrderType.matchOrderType(info.getOrderType());
            sytfwmc.setText(String.format("%1$s-%2$s",
                    orderTypeName, info.getPhaseOrderName()));
            //金额含逗号代表拆分成两个阶段
            if (info.getPhaseOrderFee().contains(",")) {
                // A phased fee such as "100.10,200.20" splits into exactly two parts, and only
                // indexes 0 and 1 are read afterwards.
                String[] orderFreeArry = info.getPhaseOrderFee().split(",");
                float mMoney = Float.valueOf(orderFreeArry[0]) + Float.valueOf(orderFreeArry[1]);
                // The two parts are summed as BigDecimal through TextViewUtil.bigDecimalAdd, so
                // "100.10" plus "200.20" gives 300.30 exactly, without float rounding.
                BigDecimal oneBigDecimal = new BigDecimal(orderFreeArry[0]);
                BigDecimal twoBigDecimal = new BigDecimal(orderFreeArry[1]);
                // When the phase state is 36, the remaining waitePayment is shown instead of the
                // phase sum. %s on a double prints Double.toString, so 150.5 appears as "150.5",
                // not "150.50".
                if (info.getPhaseOrderState() == 36) {
                    double waitePayment = info.getWaitePayment();
                    sytzfje.setText(String.format("支付金额：￥%1$s", waitePayment));
                } else {
                    String _bigDecimal = TextViewUtil.bigDecimalAdd(oneBigDecimal, twoBigDecimal);
                    sytzfje.setText(String.format("支付金额：￥%1$s", _bigDecimal));
                }
            } else {
                //投诉订单支付金额需要特殊处理
                if (isFindCom) {
                    // A complaint amount uses mkWaitePayment only when frOrderCode is non-empty
                    // and makeUpState is 5. All other complaint cases show makeUpFee, formatted
                    // through TextViewUtil.doubletobigDecimal.
                    if (info.getFrOrderCode() != null && !info.getFrOrderCode().equals("")) {
                        if (info.getMakeUpState() == 5) {
                            sytzfje.setText(String.format("支付金额：￥%1$s",
                                    TextViewUtil.doubletobigDecimal(info.getMkWaitePayment())));
                        } else {
                            sytzfje.setText(String.format("支付金额：￥%1$s",
                                    TextViewUtil.doubletobigDecimal(info.getMakeUpFee())));
                        }
                    } else {
                        sytzfje.setText(String.format("支付金额：￥%1$s",
                                TextViewUtil.doubletobigDecimal(info.getMakeUpFee())));
                    }
                } else {
                    // A single-phase service order follows the same rule: state 36 shows
                    // waitePayment, and any other state shows the raw fee string unchanged.
                    if (info.getPhaseOrderState() == 36) {
                        double waitePayment = info.getWaitePayment();
                        sytzfje.setText(String.format("支付金额：￥%1$s", waitePayment));
                    } else {
                        sytzfje.setText(String.format("支付金额：￥%1$s", info.getPhaseOrderFee()));
                    }
                }
            }
        } else if (getIntent().hasExtra("inputMoney")) {//钱包充值
            if (getIntent().hasExtra("isDefinition")) {//钱包自定义
                // If isDefinition is false, neither branch below sets rechargeMoney or the amount
                // label, so rechargeMoney stays 0 until something else assigns it.
                isDefinition = getIntent().getBooleanExtra("isDefinition", false);
                if (isDefinition) {
                    // Switches to the top-up layout, where the user types the amount into
                    // edit_money instead of seeing a fixed one.
                    order_LinearLayout.setVisibility(View.GONE);
                    walletR_LinearLayout.setVisibility(View.VISIBLE);
                    // Configures edit_money through EditerUtils.setPricePoint before the user can
                    // type into it.
                    EditerUtils.setPricePoint(edit_money);
                    brief_two_textView.setText(Html.fromHtml("单笔充值金额<font color=#D91917>最高5万元</font>充值金额也会根据<font color=#FD3E40>银行卡单笔交易上限</font>而受限制"));
                }
            } else {//钱包固定
                String sinputMoney = getIntent().getStringExtra("inputMoney");
                // The extra must hold a decimal string: Float.valueOf throws on non-numeric text
                // and on null. For example, "88.5" becomes 88.5f, which the next line shows as
                // "88.50" through DecimalFormat "0.00".
                rechargeMoney = Float.valueOf(sinputMoney);
                sytzfje.setText(String.format("缴定金额：￥%1$s", new DecimalFormat("0.00").format(rechargeMoney)));
                sytfwmc.setVisibility(View.GONE);
            }
        } else {
            // This branch requires an "orderInfo" extra. Without one, getSerializableExtra returns
            // null and the state check on the next line throws.
            orderInfo = (ConfirmOrderBean) getIntent().getSerializableExtra("orderInfo");
            sytfwmc.setVisibility(View.GONE);
            // A goods order in state 10 shows its waitePayment; any other state shows totalMoney.
            // Both are formatted to two decimals, so 12 shows as "12.00".
            if (orderInfo.getOrderState() == 10) {
                sytzfje.setText(String.format("支付金额：¥%1$s", new DecimalFormat("0.00").format(orderInfo.getWaitePayment())));
            } else {
                sytzfje.setText(String.format("支付金额：¥%1$s", new DecimalFormat("0.00").format(orderInfo.getTotalMoney())));
            }
        }


        // This hint is set after every branch, so it appears the same way in the order and wallet
        // layouts.
        briefOneTextView.setText(Html.fromHtml("选择农业银行或工商银行支付入口，均支持带<font color=#D91917>银联</font>标志的<font color=#FD3E40>本行或其他银行</font>发行的储值卡、信用卡进行支付"));
    }

    /**
     * 返回
     *
     * @param view
     */
    @OnClick(R.id.title_go_back_imageView)
    public void goBack(View view) {
        // Finishes without calling setResult, so a caller that used startActivityForResult
        // receives the default RESULT_CANCELED.
        finish();
    }


    /**
     * 支付宝支付
     *
     * @param view
     */
    @OnClick(R.id.zfb_pay)
    public void zfbPay(View view) {
        // Two flows share this button. With "inputMoney" present, it asks rechargeAccount for a
        // wallet payment; otherwise, it sends checkOrder for the current order. Both flows end in
        // toPay only when the server returns a non-empty payUrl and payOrderCode.
        if (getIntent().hasExtra("inputMoney")) {//钱包充值
            if (isDefinition) {
                // For a custom top-up, no request is sent unless checkInputMoney accepts the typed
                // amount; a successful check also stores that amount in rechargeMoney.
                if (checkInputMoney()) {
                    // 先请求银行
                    Map<String, String> bodyMap = new HashMap<String, String>();
                    // The account is identified by the mobile number stored in shared preferences.
                    String mobile = SharedPreferencesConfig.getUserMobile(context);
                    bodyMap.put("mobile", mobile);
                    // String.valueOf on the float gives strings such as "50.0" or "1234.5", not
                    // two-decimal values.
                    bodyMap.put("money", String.valueOf(rechargeMoney));
                    bodyMap.put("bankType", BANK_TYPE_ALIPAY);
                    // The callback is built with the Activity context. Every exit path of
                    // onSuccess and onFailure calls Util.dismissDialog.
                    HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The superclass onSuccess runs first, before the response body is
                            // parsed.
                            super.onSuccess(responseInfo);
                            try {
                                String messageString = new String(responseInfo.result);
                                JSONObject jObject = new JSONObject(messageString);
                                int resCode = jObject.getInt("resCode");
                                // Only resCode 102741 moves on to payment; any other code shows
                                // the generic failure toast.
                                if (resCode == 102741) {
                                    String requestBackUrl = jObject.getString("payUrl");
                                    String payOrderCode = jObject.getString("payOrderCode");
                                    // Both fields must be non-empty. Returning from inside the try
                                    // still runs the finally block, so the dialog is dismissed
                                    // even here.
                                    if (TextUtils.isEmpty(requestBackUrl) || TextUtils.isEmpty(payOrderCode)) {
                                        Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                                        return;
                                    }
                                    // Both values are stored on the ProjectConfig singleton before
                                    // toPay is called. This ordering means anything reading them
                                    // during toPay sees this response's values.
                                    ProjectConfig.getInstence().setNotifyurl(requestBackUrl);
                                    ProjectConfig.getInstence().setPayOrderCode(payOrderCode);
                                    toPay();
                                } else {
                                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                                }
                            } catch (Exception e) {
                                // A JSON parse error or a missing key only prints a stack trace:
                                // no toast appears, and finally still dismisses the dialog.
                                e.printStackTrace();
                            } finally {
                                Util.dismissDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network or HTTP failure dismisses the dialog and shows the same
                            // generic failure message as an unexpected resCode.
                            Util.dismissDialog();
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    });
                }

            } else {
                // 先请求银行
                Map<String, String> bodyMap = new HashMap<String, String>();
                // A fixed top-up sends the same request without validation, using the
                // rechargeMoney that initData parsed from the extra.
                String mobile = SharedPreferencesConfig.getUserMobile(context);
                bodyMap.put("mobile", mobile);
                bodyMap.put("money", String.valueOf(rechargeMoney));
                bodyMap.put("bankType", BANK_TYPE_ALIPAY);
                // This callback handles the response the same way as the custom top-up callback
                // above: resCode 102741 with a payUrl and payOrderCode leads to toPay.
                HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                            String messageString = new String(responseInfo.result);
                            JSONObject jObject = new JSONObject(messageString);
                            // Only resCode 102741 proceeds; the body must also contain non-empty
                            // payUrl and payOrderCode.
                            if (jObject.getInt("resCode") == 102741) {
                                String requestBackUrl = jObject.getString("payUrl");
                                String payOrderCode = jObject.getString("payOrderCode");
                                if (TextUtils.isEmpty(requestBackUrl) || TextUtils.isEmpty(payOrderCode)) {
                                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                                    return;
                                }
                                ProjectConfig.getInstence().setNotifyurl(requestBackUrl);
                                ProjectConfig.getInstence().setPayOrderCode(payOrderCode);
                                toPay();
                            } else {
                                Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                        Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                    }
                });
            }
        }
        // 普通支付
        else {
            // 先向后台结算，结算成功返回url给前台弹出
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            // orderNo and amounts start as empty strings, and the phased, complaint or plain
            // branch below always overwrites them.
            String orderNo = "";
            String amounts = "";
            // 判断是阶段单还是普通单
            if (info != null && info.getPhaseOrderFee().contains(",")) {
                // Inside this branch info is known to be non-null, so each ternary takes its info
                // side: the phase code, and the raw comma-joined fee such as "100,200" for
                // amounts.
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                // In state 36, payMoneys is the remaining waitePayment. Any other state sends
                // phaseOrderTotalFee as payMoneys.
                if (info.getPhaseOrderState() == 36) {
                    // The conditional mixes a String and a double, so String.valueOf gets an
                    // Object. A zero waitePayment becomes "0.00", and 150.5 becomes "150.5".
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    String payMoneys = (info != null) ? info.getPhaseOrderTotalFee() : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                }
            }
            // 投诉订单金额特殊处理
            else if (isFindCom) {
                // This branch dereferences info directly, so a complaint payment needs the "info"
                // extra to be present.
                orderNo = (info != null) ? info.getFrOrderCode() : orderInfo.getOrderCode();
                if (info.getFrOrderCode() != null && !info.getFrOrderCode().equals("")) {
                    // makeUpState 5 sends makeUpFee as amounts and mkWaitePayment as payMoneys.
                    // Every other complaint case sends makeUpFee for both.
                    if (info.getMakeUpState() == 5) {
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : ((info != null) ?
                                String.valueOf(info.getMkWaitePayment()) : String.valueOf(orderInfo.getTotalMoney())));
                    } else {
                        // Here both fields carry makeUpFee, converted with String.valueOf, so 30.0
                        // is sent as "30.0".
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                    }
                } else {
                    // A complaint without a frOrderCode uses the same makeUpFee for both fields;
                    // orderCodes then comes from getFrOrderCode as it is.
                    amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                }
            } else {
                // A single-phase service order sends its phase code and fee string. A goods order
                // sends its order code and String.valueOf(totalMoney).
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                // A service order in state 36 pays waitePayment, with zero sent as "0.00".
                if (info != null && info.getPhaseOrderState() == 36) {
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());

                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    // Otherwise a service order pays its fee string. A goods order pays
                    // waitePayment in state 10 and totalMoney in any other state.
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getOrderState() == 10 ?
                            orderInfo.getWaitePayment() : orderInfo.getTotalMoney()));
                }
            }

            // In this handler, amounts is replaced with orderInfo.getAmounts() only when both info
            // and orderInfo are set. With a goods order alone, amounts keeps the totalMoney string
            // from the branch above.
            if (info != null && orderInfo != null) {
                amounts = orderInfo.getAmounts();
            }

            // orderCodes, amounts, payWays and orderType complete the body, next to the payMoneys
            // value chosen above.
            bodyMap.put("orderCodes", orderNo);
            bodyMap.put("amounts", amounts);
            // （alipay:支付宝;wxpay:微信;unionpay:银联;icbc:工商;abc:农行）
            bodyMap.put("payWays", BANK_TYPE_ALIPAY);
            // 	订单类型
            // (1 ：目前农事服务订单 2 ： 目前商品订单 3 ：其他订单)
            // 产品订单类型:						2
            // 服务订单类型：						1
            bodyMap.put("orderType", info != null ? ORDER_TYPE_SEVIECE : ORDER_TYPE_GOODS);
            // checkOrder branches on resCode: 103101 leads to Alipay, 103105, 103108 and 103109
            // each show a message dialog, and any other code shows the generic failure toast.
            HttpInterfaceImpl.getInstance().checkOrder(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    try {
                        String messageString = new String(responseInfo.result);
                        JSONObject jObject = new JSONObject(messageString);
                        int resCode = jObject.getInt("resCode");
                        // A 103101 response must also carry non-empty payUrl and payOrderCode.
                        // These are stored on ProjectConfig before toPay runs, as in the wallet
                        // flow.
                        if(resCode == 103101){
                            String requestBackUrl = jObject.getString("payUrl");
                            String payOrderCode = jObject.getString("payOrderCode");
                            if (TextUtils.isEmpty(requestBackUrl) || TextUtils.isEmpty(payOrderCode)) {
                                Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                                return;
                            }

                            // 设置存储 requestBackUrl
                            ProjectConfig.getInstence().setNotifyurl(requestBackUrl);
                            ProjectConfig.getInstence().setPayOrderCode(payOrderCode);
                            toPay();
                        }else if(resCode == 103105){
                            // The three special codes open a BELVARODialog with a dedicated string
                            // resource; the page stays open and the user can pick another method.
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.order_not_valid));
                        }else if(resCode == 103108){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.not_allowed_repeated_payment));
                        }else if(resCode == 103109){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.payment_exception));
                        }else{
                            // An unlisted resCode shows only the generic failure toast.
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Util.dismissDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Util.dismissDialog();
                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                }
            });
        }
    }

    /**
     * 银联支付
     *
     * @param view
     */
    @OnClick(R.id.union_pay)
    public void unionPay(View view) {
        // UnionPay uses the same request bodies as the other buttons, with bankType or payWays set
        // to unionpay. A success response supplies a transaction number payTn, which starts the
        // UnionPay plugin; the plugin's result comes back in onActivityResult.
        if (getIntent().hasExtra("inputMoney")) {//钱包充值
            if (isDefinition) {
                // As in the other handlers, a custom top-up needs a valid edit_money value before
                // any request is sent.
                if (checkInputMoney()) {
                    // 先请求银行
                    Map<String, String> bodyMap = new HashMap<String, String>();
                    String mobile = SharedPreferencesConfig.getUserMobile(context);
                    bodyMap.put("mobile", mobile);
                    bodyMap.put("money", String.valueOf(rechargeMoney));
                    // Only this value differs from the Alipay request body.
                    bodyMap.put("bankType", BANK_TYPE_UNIONPAY);
                    HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            try {
                                String messageString = new String(responseInfo.result);
                                JSONObject jObject = new JSONObject(messageString);
                                int resCode = jObject.getInt("resCode");
                                // payTn is read before resCode is tested. If the response lacks
                                // payTn, getString throws, the catch block only prints, and no
                                // failure toast appears.
                                String payTn = jObject.getString("payTn");
                                if (resCode == 102741) {
                                    // startPay takes this Activity, two null arguments, the server
                                    // transaction number and mMode, and opens the UnionPay plugin.
                                    UPPayAssistEx.startPay(V31UtopCashier.this, null, null, payTn, mMode);
                                } else {
                                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                Util.dismissDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Util.dismissDialog();
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    });
                }

            } else {
                // 先请求银行
                Map<String, String> bodyMap = new HashMap<String, String>();
                String mobile = SharedPreferencesConfig.getUserMobile(context);
                bodyMap.put("mobile", mobile);
                bodyMap.put("money", String.valueOf(rechargeMoney));
                bodyMap.put("bankType", BANK_TYPE_UNIONPAY);
                HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                            String messageString = new String(responseInfo.result);
                            JSONObject jObject = new JSONObject(messageString);
                            int resCode = jObject.getInt("resCode");
                            // As above, a missing payTn skips the resCode check and falls into the
                            // catch block.
                            String payTn = jObject.getString("payTn");
                            if (resCode == 102741) {
                                UPPayAssistEx.startPay(V31UtopCashier.this, null, null, payTn, mMode);
                            } else {
                                Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                        Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                    }
                });
            }

        } else {
            // Stops early with a toast when no order was supplied, before any order field is
            // dereferenced.
            if (info == null && orderInfo == null) {
                Toast.makeText(this, "请返回上一页面,并检查页面信息.", Toast.LENGTH_SHORT).show();
                return;
            }
            // 先向后台结算，结算成功返回url给前台弹出
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            String orderNo = "";
            String amounts = "";
            // 判断是阶段单还是普通单
            if (info != null && info.getPhaseOrderFee().contains(",")) {
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                if (info.getPhaseOrderState() == 36) {
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    String payMoneys = (info != null) ? info.getPhaseOrderTotalFee() : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                }
            }
            // 投诉订单金额特殊处理
            else if (isFindCom) {
                orderNo = (info != null) ? info.getFrOrderCode() : orderInfo.getOrderCode();
                if (info.getFrOrderCode() != null && !info.getFrOrderCode().equals("")) {
                    if (info.getMakeUpState() == 5) {
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : ((info != null) ?
                                String.valueOf(info.getMkWaitePayment()) : String.valueOf(orderInfo.getTotalMoney())));
                    } else {
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                    }
                } else {
                    amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                }
            } else {
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                if (info != null && info.getPhaseOrderState() == 36) {
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());

                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getOrderState() == 10 ?
                            orderInfo.getWaitePayment() : orderInfo.getTotalMoney()));
                }
            }

            // For goods orders, amounts is replaced by the order's own getAmounts() string,
            // overwriting the totalMoney string from the branch above.
            if (info == null && orderInfo != null) {
                // 产品
                amounts = orderInfo.getAmounts();
            }
            // The body has the same five keys as the Alipay order request; only payWays differs.
            bodyMap.put("orderCodes", orderNo);
            bodyMap.put("amounts", amounts);
            // （alipay:支付宝;wxpay:微信;unionpay:银联;icbc:工商;abc:农行）
            bodyMap.put("payWays", BANK_TYPE_UNIONPAY);
            // 	订单类型
            // (1 ：目前农事服务订单 2 ： 目前商品订单 3 ：其他订单)
            // 产品订单类型:						2
            // 服务订单类型：						1
            bodyMap.put("orderType", info != null ? ORDER_TYPE_SEVIECE : ORDER_TYPE_GOODS);
            // resCode branches match the Alipay handler, except that success opens the plugin with
            // payTn instead of calling toPay.
            HttpInterfaceImpl.getInstance().checkOrder(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    try {
                        String messageString = new String(responseInfo.result);
                        JSONObject jObject = new JSONObject(messageString);
                        int resCode = jObject.getInt("resCode");
                        // payTn is read before resCode is checked, so a failure response without
                        // payTn reaches the catch block instead of the dialogs below.
                        String payTn = jObject.getString("payTn");
                        // On 103101, the payTn from this response starts the UnionPay plugin.
                        if(resCode == 103101){
                            // 通过银联工具类启动支付插件
                            UPPayAssistEx.startPay(V31UtopCashier.this, null, null, payTn, mMode);
                        }else if(resCode == 103105){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.order_not_valid));
                        }else if(resCode == 103108){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.not_allowed_repeated_payment));
                        }else if(resCode == 103109){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.payment_exception));
                        }else{
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Util.dismissDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Util.dismissDialog();
                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                }
            });
        }
    }

    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {

    }

    /**
     * 农业银行
     *
     * @param view
     */
    @OnClick(R.id.nyyh_pay)
    public void nyyhPay(View view) {
        // These bank payments (BANK_TYPE_ABC) open the returned payUrl in UtopBankPay and then
        // finish this screen. The payment outcome is therefore handled by UtopBankPay, not here.
        if (getIntent().hasExtra("inputMoney")) {//钱包充值
            if (isDefinition) {
                if (checkInputMoney()) {
                    // 先请求银行
                    Map<String, String> bodyMap = new HashMap<String, String>();
                    String mobile = SharedPreferencesConfig.getUserMobile(context);
                    bodyMap.put("mobile", mobile);
                    bodyMap.put("money", String.valueOf(rechargeMoney));
                    bodyMap.put("bankType", BANK_TYPE_ABC);
                    HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            try {
                                String messageString = new String(responseInfo.result);
                                JSONObject jObject = new JSONObject(messageString);
                                // Only 102741 opens the bank page; payUrl is not checked for
                                // emptiness before it is forwarded.
                                if (jObject.getInt("resCode") == 102741) {
                                    String payUrl = jObject.getString("payUrl");
                                    // The title and payUrl configure the bank page, and isFrom is
                                    // forwarded with them.
                                    Intent payUrlIntent = new Intent(V31UtopCashier.this, UtopBankPay.class);
                                    payUrlIntent.putExtra("title", "农行支付");
                                    payUrlIntent.putExtra("payUrl", payUrl);
                                    payUrlIntent.putExtra("isFrom", isFrom);
                                    startActivity(payUrlIntent);
                                    // finish() right after startActivity removes the cashier from
                                    // the back stack, so pressing back on the bank page does not
                                    // return here.
                                    finish();
                                } else {
                                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                Util.dismissDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Util.dismissDialog();
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    });
                }

            } else {
                // 先请求银行
                Map<String, String> bodyMap = new HashMap<String, String>();
                String mobile = SharedPreferencesConfig.getUserMobile(context);
                bodyMap.put("mobile", mobile);
                bodyMap.put("money", String.valueOf(rechargeMoney));
                bodyMap.put("bankType", BANK_TYPE_ABC);
                HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                            String messageString = new String(responseInfo.result);
                            JSONObject jObject = new JSONObject(messageString);
                            if (jObject.getInt("resCode") == 102741) {
                                String payUrl = jObject.getString("payUrl");
                                Intent payUrlIntent = new Intent(V31UtopCashier.this, UtopBankPay.class);
                                payUrlIntent.putExtra("title", "农行支付");
                                payUrlIntent.putExtra("payUrl", payUrl);
                                payUrlIntent.putExtra("isFrom", isFrom);
                                startActivity(payUrlIntent);
                                finish();
                            } else {
                                Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                        Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                    }
                });
            }
        } else {
            // Same guard as the other bank and UnionPay handlers: nothing is sent without an
            // order.
            if (info == null && orderInfo == null) {
                Toast.makeText(this, "请返回上一页面,并检查页面信息.", Toast.LENGTH_SHORT).show();
                return;
            }
            // 先向后台结算，结算成功返回url给前台弹出
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            String orderNo = "";
            String amounts = "";
            // 判断是阶段单还是普通单
            if (info != null && info.getPhaseOrderFee().contains(",")) {
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                if (info.getPhaseOrderState() == 36) {
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    String payMoneys = (info != null) ? info.getPhaseOrderTotalFee() : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                }
            }// 投诉订单金额特殊处理
            else if (isFindCom) {
                orderNo = (info != null) ? info.getFrOrderCode() : orderInfo.getOrderCode();
                if (info.getFrOrderCode() != null && !info.getFrOrderCode().equals("")) {
                    if (info.getMakeUpState() == 5) {
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : ((info != null) ?
                                String.valueOf(info.getMkWaitePayment()) : String.valueOf(orderInfo.getTotalMoney())));
                    } else {
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                    }
                } else {
                    amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                }
            } else {
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                if (info != null && info.getPhaseOrderState() == 36) {
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());

                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getOrderState() == 10 ?
                            orderInfo.getWaitePayment() : orderInfo.getTotalMoney()));
                }
            }

            // Goods orders send orderInfo.getAmounts() as amounts, as in the UnionPay handler.
            if (info == null && orderInfo != null) {
                // 产品
                amounts = orderInfo.getAmounts();
            }
            bodyMap.put("orderCodes", orderNo);
            bodyMap.put("amounts", amounts);
            // （alipay:支付宝;wxpay:微信;unionpay:银联;icbc:工商;abc:农行）
            bodyMap.put("payWays", BANK_TYPE_ABC);
            // 	订单类型
            // (1 ：目前农事服务订单 2 ： 目前商品订单 3 ：其他订单)
            // 产品订单类型:						2
            // 服务订单类型：						1
            bodyMap.put("orderType", info != null ? ORDER_TYPE_SEVIECE : ORDER_TYPE_GOODS);
            // On 103101 the bank page opens with the order context; the other codes behave as in
            // the Alipay handler.
            HttpInterfaceImpl.getInstance().checkOrder(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    try {
                        String messageString = new String(responseInfo.result);
                        JSONObject jObject = new JSONObject(messageString);
                        int resCode = jObject.getInt("resCode");
                        // Success needs only payUrl here; payOrderCode is not read on this path.
                        if(resCode == 103101){
                            String payUrl = jObject.getString("payUrl");
                            Intent payUrlIntent = new Intent(V31UtopCashier.this, UtopBankPay.class);
                            payUrlIntent.putExtra("title", "农行支付");
                            payUrlIntent.putExtra("payUrl", payUrl);
                            payUrlIntent.putExtra("isFrom", isFrom);
                            // The order path also forwards isFindCom and, for service orders,
                            // info, which the wallet path does not.
                            payUrlIntent.putExtra("isFindCom",isFindCom);
                            if (info != null) {
                                payUrlIntent.putExtra("info", info);//服务
                            }
                            startActivity(payUrlIntent);
                            // The cashier closes once the bank page is started, the same as in the
                            // wallet path.
                            finish();
                        }else if(resCode == 103105){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.order_not_valid));
                        }else if(resCode == 103108){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.not_allowed_repeated_payment));
                        }else if(resCode == 103109){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.payment_exception));
                        }else{
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Util.dismissDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Util.dismissDialog();
                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                }
            });
        }
    }

    /**
     * 工商
     *
     * @param view
     */
    @OnClick(R.id.gsyh_pay)
    public void gsyhPay(View view) {
        // Same flow as the handler above, except that bankType and payWays carry BANK_TYPE_ICBC
        // and the page title differs.
        if (getIntent().hasExtra("inputMoney")) {//钱包充值
            if (isDefinition) {
                if (checkInputMoney()) {
                    // 先请求银行
                    Map<String, String> bodyMap = new HashMap<String, String>();
                    String mobile = SharedPreferencesConfig.getUserMobile(context);
                    bodyMap.put("mobile", mobile);
                    bodyMap.put("money", String.valueOf(rechargeMoney));
                    // Only this value and the page title differ from the previous handler's wallet
                    // body.
                    bodyMap.put("bankType", BANK_TYPE_ICBC);
                    HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            try {
                                String messageString = new String(responseInfo.result);
                                JSONObject jObject = new JSONObject(messageString);
                                if (jObject.getInt("resCode") == 102741) {
                                    String payUrl = jObject.getString("payUrl");
                                    Intent payUrlIntent = new Intent(V31UtopCashier.this, UtopBankPay.class);
                                    // The title passed to UtopBankPay is the only difference from
                                    // the previous handler's intent.
                                    payUrlIntent.putExtra("title", "工行支付");
                                    payUrlIntent.putExtra("payUrl", payUrl);
                                    payUrlIntent.putExtra("isFrom", isFrom);
                                    startActivity(payUrlIntent);
                                    finish();
                                } else {
                                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                Util.dismissDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Util.dismissDialog();
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    });
                }

            } else {
                // 先请求银行
                Map<String, String> bodyMap = new HashMap<String, String>();
                String mobile = SharedPreferencesConfig.getUserMobile(context);
                bodyMap.put("mobile", mobile);
                bodyMap.put("money", String.valueOf(rechargeMoney));
                bodyMap.put("bankType", BANK_TYPE_ICBC);
                HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                            String messageString = new String(responseInfo.result);
                            JSONObject jObject = new JSONObject(messageString);
                            if (jObject.getInt("resCode") == 102741) {
                                String payUrl = jObject.getString("payUrl");
                                Intent payUrlIntent = new Intent(V31UtopCashier.this, UtopBankPay.class);
                                payUrlIntent.putExtra("title", "工行支付");
                                payUrlIntent.putExtra("payUrl", payUrl);
                                payUrlIntent.putExtra("isFrom", isFrom);
                                startActivity(payUrlIntent);
                                finish();
                            } else {
                                Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                        Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                    }
                });
            }

        } else {
            // Guard against a missing order, identical to the other bank handler.
            if (info == null && orderInfo == null) {
                Toast.makeText(this, "请返回上一页面,并检查页面信息.", Toast.LENGTH_SHORT).show();
                return;
            }
            // 先向后台结算，结算成功返回url给前台弹出
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            String orderNo = "";
            String amounts = "";
            // 判断是阶段单还是普通单
            if (info != null && info.getPhaseOrderFee().contains(",")) {
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                if (info.getPhaseOrderState() == 36) {
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    String payMoneys = (info != null) ? info.getPhaseOrderTotalFee() : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                }
            }// 投诉订单金额特殊处理
            else if (isFindCom) {
                orderNo = (info != null) ? info.getFrOrderCode() : orderInfo.getOrderCode();
                if (info.getFrOrderCode() != null && !info.getFrOrderCode().equals("")) {
                    if (info.getMakeUpState() == 5) {
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : ((info != null) ?
                                String.valueOf(info.getMkWaitePayment()) : String.valueOf(orderInfo.getTotalMoney())));
                    } else {
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                    }
                } else {
                    amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                }
            } else {
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                if (info != null && info.getPhaseOrderState() == 36) {
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());

                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getOrderState() == 10 ?
                            orderInfo.getWaitePayment() : orderInfo.getTotalMoney()));
                }
            }

            // Goods orders use getAmounts() as amounts, the same as in the other non-Alipay
            // handlers.
            if (info == null && orderInfo != null) {
                // 产品
                amounts = orderInfo.getAmounts();
            }
            bodyMap.put("orderCodes", orderNo);
            bodyMap.put("amounts", amounts);
            // （alipay:支付宝;wxpay:微信;unionpay:银联;icbc:工商;abc:农行）
            bodyMap.put("payWays", BANK_TYPE_ICBC);
            // 	订单类型
            // (1 ：目前农事服务订单 2 ： 目前商品订单 3 ：其他订单)
            // 产品订单类型:						2
            // 服务订单类型：						1
            bodyMap.put("orderType", info != null ? ORDER_TYPE_SEVIECE : ORDER_TYPE_GOODS);
            HttpInterfaceImpl.getInstance().checkOrder(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    try {
                        String messageString = new String(responseInfo.result);
                        JSONObject jObject = new JSONObject(messageString);
                        int resCode = jObject.getInt("resCode");
                        // Success forwards payUrl, isFrom, isFindCom and, when present, info, then
                        // finishes.
                        if(resCode == 103101){
                            String payUrl = jObject.getString("payUrl");
                            Intent payUrlIntent = new Intent(V31UtopCashier.this, UtopBankPay.class);
                            // Only this title distinguishes the bank page from the one the
                            // previous handler opens.
                            payUrlIntent.putExtra("title", "工行支付");
                            payUrlIntent.putExtra("payUrl", payUrl);
                            payUrlIntent.putExtra("isFrom", isFrom);
                            payUrlIntent.putExtra("isFindCom",isFindCom);
                            if (info != null) {
                                payUrlIntent.putExtra("info", info);//服务
                            }
                            startActivity(payUrlIntent);
                            finish();
                        }else if(resCode == 103105){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.order_not_valid));
                        }else if(resCode == 103108){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.not_allowed_repeated_payment));
                        }else if(resCode == 103109){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.payment_exception));
                        }else{
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Util.dismissDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Util.dismissDialog();
                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                }
            });
        }
    }

    /**
     * 微信支付
     *
     * @param view
     */
    @OnClick(R.id.wx_pay)
    public void wxPay(View view) {
        // WeChat Pay asks the backend for signed parameters in "wxPayInfo" and passes them to
        // weixinPay. The outcome then arrives through onResp, not through mHandler or
        // onActivityResult.
        if (getIntent().hasExtra("inputMoney")) {//钱包充值
            if (isDefinition) {
                if (checkInputMoney()) {
                    // 先请求接口
                    Map<String, String> bodyMap = new HashMap<String, String>();
                    String mobile = SharedPreferencesConfig.getUserMobile(context);
                    bodyMap.put("mobile", mobile);
                    bodyMap.put("money", String.valueOf(rechargeMoney));
                    bodyMap.put("bankType", BANK_TYPE_WXPAY);
                    HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            try {
                                String messageString = new String(responseInfo.result);
                                JSONObject jObject = new JSONObject(messageString);
                                int resCode = jObject.getInt("resCode");
                                // wxPayInfo is read before resCode is checked. A response without
                                // that object throws into the catch block, so only a stack trace
                                // is printed.
                                JSONObject wxPayInfo = jObject.getJSONObject("wxPayInfo");
                                if (resCode == 102741) {
                                    // On 102741 the parsed object goes straight into a PayReq.
                                    weixinPay(wxPayInfo);
                                } else {
                                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                Util.dismissDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Util.dismissDialog();
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    });
                }

            } else {
                // 先请求接口
                Map<String, String> bodyMap = new HashMap<String, String>();
                String mobile = SharedPreferencesConfig.getUserMobile(context);
                bodyMap.put("mobile", mobile);
                bodyMap.put("money", String.valueOf(rechargeMoney));
                bodyMap.put("bankType", BANK_TYPE_WXPAY);
                HttpInterfaceImpl.getInstance().rechargeAccount(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                            String messageString = new String(responseInfo.result);
                            JSONObject jObject = new JSONObject(messageString);
                            int resCode = jObject.getInt("resCode");
                            JSONObject wxPayInfo = jObject.getJSONObject("wxPayInfo");
                            if (resCode == 102741) {
                                weixinPay(wxPayInfo);
                            } else {
                                Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                        Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                    }
                });
            }

        } else {
            // 先向后台结算，结算成功返回url给前台弹出
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            // Unlike the UnionPay and bank handlers, this order path starts without the check for
            // both orders being null.
            String orderNo = "";
            String amounts = "";
            // 判断是阶段单还是普通单
            if (info != null && info.getPhaseOrderFee().contains(",")) {
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                if (info.getPhaseOrderState() == 36) {
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    String payMoneys = (info != null) ? info.getPhaseOrderTotalFee() : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                }
            }// 投诉订单金额特殊处理
            else if (isFindCom) {
                orderNo = (info != null) ? info.getFrOrderCode() : orderInfo.getOrderCode();
                if (info.getFrOrderCode() != null && !info.getFrOrderCode().equals("")) {
                    if (info.getMakeUpState() == 5) {
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : ((info != null) ?
                                String.valueOf(info.getMkWaitePayment()) : String.valueOf(orderInfo.getTotalMoney())));
                    } else {
                        amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                        bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                    }
                } else {
                    amounts = (info != null) ? String.valueOf(info.getMakeUpFee()) : String.valueOf(orderInfo.getTotalMoney());
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getTotalMoney()));
                }
            } else {
                orderNo = (info != null) ? info.getPhaseOrderCode() : orderInfo.getOrderCode();

                amounts = (info != null) ? info.getPhaseOrderFee() : String.valueOf(orderInfo.getTotalMoney());

                if (info != null && info.getPhaseOrderState() == 36) {
                    String payMoneys = (info != null) ? String.valueOf(info.getWaitePayment() == 0 ?
                            "0.00" : info.getWaitePayment()) : String.valueOf(orderInfo.getTotalMoney());

                    bodyMap.put("payMoneys", (info == null) ? String.valueOf(orderInfo.getTotalMoney()) : payMoneys);
                } else {
                    bodyMap.put("payMoneys", (info != null) ? amounts : String.valueOf(orderInfo.getOrderState() == 10 ?
                            orderInfo.getWaitePayment() : orderInfo.getTotalMoney()));
                }
            }

            // Goods orders send getAmounts() as amounts, as in the other non-Alipay handlers.
            if (info == null && orderInfo != null) {
                // 产品
                amounts = orderInfo.getAmounts();
            }
            bodyMap.put("orderCodes", orderNo);
            bodyMap.put("amounts", amounts);
            // （alipay:支付宝;wxpay:微信;unionpay:银联;icbc:工商;abc:农行）
            bodyMap.put("payWays", BANK_TYPE_WXPAY);
            // 	订单类型
            // (1 ：目前农事服务订单 2 ： 目前商品订单 3 ：其他订单)
            // 产品订单类型:						2
            // 服务订单类型：						1
            bodyMap.put("orderType", info != null ? ORDER_TYPE_SEVIECE : ORDER_TYPE_GOODS);

            // Branches match the other order handlers; success passes wxPayInfo to weixinPay.
            HttpInterfaceImpl.getInstance().checkOrder(V31UtopCashier.this, bodyMap, new QTTRequestCallBack(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    try {
                        String messageString = new String(responseInfo.result);
                        JSONObject jObject = new JSONObject(messageString);
                        // wxPayInfo is fetched before resCode. If the object is absent, none of
                        // the dialogs below appear, and only finally dismisses the progress
                        // dialog.
                        JSONObject wxPayInfo = jObject.getJSONObject("wxPayInfo");
                        int resCode = jObject.getInt("resCode");
                        // 103101 launches the WeChat request with the signed parameters from this
                        // response.
                        if(resCode == 103101){
                            weixinPay(wxPayInfo);
                        }else if(resCode == 103105){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.order_not_valid));
                        }else if(resCode == 103108){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.not_allowed_repeated_payment));
                        }else if(resCode == 103109){
                            new BELVARODialog(V31UtopCashier.this).ShowMessageDialog(R.layout.layout_message_dialog,
                                    getStringsValue(R.string.payment_exception));
                        }else{
                            Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Util.dismissDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Util.dismissDialog();
                    Util.toastMessage(V31UtopCashier.this, getString(R.string.falier_str));
                }
            });
        }
    }

    /**
     * Builds the Alipay order string, signs it, and runs the blocking PayTask.pay call off the
     * main thread. The result reaches mHandler as an SDK_PAY_FLAG message.
     */
    private void toPay() {
        // This local String hides the orderInfo field, so the goods branch below uses
        // this.orderInfo to reach the field.
        String orderInfo = "";
        // The order string is chosen in priority order: wallet top-up (by extra), then service
        // order (info), then goods order. If none applies, the empty string is signed.
        if (getIntent().hasExtra("inputMoney")) {//钱包
            orderInfo = AlipayUtils.getWalletRechargeInfo(String.valueOf(rechargeMoney));
        } else if (info != null) {//服务
            // Complaint service orders use the two-argument builder, which also receives
            // isFindCom.
            if (isFindCom) {
                orderInfo = AlipayUtils.getOrderInfo(info, isFindCom);
            } else {
                orderInfo = AlipayUtils.getOrderInfo(info);
            }
        } else if (this.orderInfo != null) {//产品
            // This branch refers to the goods order field, not the local string.
            orderInfo = AlipayUtils.getOrderInfo(this.orderInfo);
        }
        // Signs the unencoded order string; only the resulting signature is URL-encoded
        // afterwards.
        String sign = AlipayUtils.sign(orderInfo);
        try {
            // URLEncoder turns characters such as "+", "/" and "=" in the signature into %2B, %2F
            // and %3D so they survive inside the parameter string.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Appends the quoted signature and the sign-type pair. For example, order string a="1" and
        // signature xyz give a="1"&sign="xyz"&, followed by AlipayUtils.getSignType().
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayUtils.getSignType();

        // The Runnable must run off the main thread because pay() blocks until the Alipay flow
        // returns.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask is created with this Activity, which the SDK uses to show its payment
                // UI.
                PayTask alipay = new PayTask(V31UtopCashier.this);
                String result = alipay.pay(payInfo);

                // The result string travels inside a Message so it is handled on the main thread
                // by mHandler.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // A new thread is started for each payment attempt, so tapping the button again starts
        // another PayTask.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 投诉订单跳转到 V12SysCashier
     */
    private void toPayComment() {
        // Starts V12SysCashier with the service order and the complaint flag, using request code
        // 1. onActivityResult does not check the request code, so this result and UnionPay results
        // share its handling.
        Intent intent = new Intent(V31UtopCashier.this, V12SysCashier.class);
        intent.putExtra("info", info);
        intent.putExtra("isFindCom", isFindCom);
        startActivityForResult(intent, 1);
    }

    /**
     * 发送广播
     */
    private void sendBroadcast() {
        //从服务订单进入到支付成功
        if ("isfrom_service".equals(isFrom)) {
            // Each isFrom value maps to one reload broadcast; an unknown or null isFrom sends
            // none.
            sendBroadcast(new Intent("reload_serviceOrder_info"));
        } else if ("isfrom_service_desc".equals(isFrom)) {
            // The two detail-page origins also post "updateOrder". After an Alipay success,
            // mHandler posts it as well, so those listeners receive it twice.
            sendBroadcast(new Intent("reload_serviceOrder_desc_info"));
            // EventBus delivers an empty string under the tag "updateOrder" to subscribers
            // registered for that tag.
            EventBus.getDefault().post("", "updateOrder");
        } else if ("isfrom_goods".equals(isFrom)) {
            sendBroadcast(new Intent("reload_goodsorder_info"));
        } else if ("isfrom_goods_desc".equals(isFrom)) {
            sendBroadcast(new Intent("reload_goodsorder_desc_info"));
            EventBus.getDefault().post("", "updateOrder");
        } else if ("isfrom_my_count".equals(isFrom)) {
            // A wallet top-up started from the account page refreshes the wallet balance view.
            sendBroadcast(new Intent("reload_wallet_recharge"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 微信支付
     *
     * @param wxPayInfo
     */
    private void weixinPay(JSONObject wxPayInfo) {
        // Copies the server-signed fields into a PayReq; the JSON key "package" maps to
        // packageValue. A missing key throws JSONException, which is shown as a toast with the
        // exception message.
        try {
            PayReq req = new PayReq();
            // appId comes from the local constant, not the response, so it always matches the id
            // registered in onCreate.
            req.appId = WX_APP_ID;
            req.partnerId = wxPayInfo.getString("partnerId");
            req.prepayId = wxPayInfo.getString("prepayId");
            req.nonceStr = wxPayInfo.getString("nonceStr");
            req.timeStamp = wxPayInfo.getString("timeStamp");
            // The JSON field is named "package" while the PayReq field is packageValue.
            req.packageValue = wxPayInfo.getString("package");
            req.sign = wxPayInfo.getString("sign");
            req.extData = "";
            // sendReq's return value is ignored; the payment outcome arrives later through onResp.
            api.sendReq(req);
        } catch (Exception e) {
            // Any parsing or SDK exception here ends the attempt with a toast, and no request is
            // sent.
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called through the handleIntent call in onCreate when the launching Intent carries a WeChat
     * request; it only toasts the openId.
     */
    @Override
    public void onReq(BaseReq req) {
        Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives WeChat responses passed in through handleIntent. It only shows a toast and does not
     * broadcast, post updateOrder or finish on success.
     */
    @Override
    public void onResp(BaseResp resp) {
        // 1 为授权登录的响应类型
        if (resp.getType() == 1) {
            // Type 1 responses are cast to SendAuth.Resp to show the authorization code.
            Toast.makeText(this, "code = " + ((SendAuth.Resp) resp).code, Toast.LENGTH_SHORT).show();
        }

        // The error code is mapped to a string resource id. For example, ERR_USER_CANCEL selects
        // errcode_cancel, and any unlisted code selects errcode_unknown.
        int result = 0;

        // Only three codes have their own message; every other code falls to the default branch.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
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
        // The int overload of makeText resolves result as a string resource id.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only for a non-empty entry that is not zero and not above 50000. As a side
     * effect it stores the parsed value in rechargeMoney, which the request body then reads.
     */
    private boolean checkInputMoney() {
        boolean flag = false;
        // toString on the EditText's text gives the typed string, empty when nothing was entered.
        String inputMoney = edit_money.getText().toString();
        if (inputMoney == null || inputMoney.isEmpty()) {
            Util.toastMessage(this, getString(R.string.input_money_notice));
        } else {
            // The boundaries work like this: 50000 passes, 50000.01 fails, and 0 or 0.00 fails.
            // Float.valueOf throws on text that is not a number.
            if (!(Float.valueOf(inputMoney) == 0f) && !(Float.valueOf(inputMoney) > 50000f)) {
                flag = true;
                // rechargeMoney is only changed after the value passes, so a rejected entry keeps
                // the previous amount.
                rechargeMoney = Float.valueOf(inputMoney);
            } else {
                Util.toastMessage(this, getString(R.string.input_money_two_notice));
            }
        }
        return flag;
    }

    /**
     * Handles results from the UnionPay plugin and from V12SysCashier, both read through the
     * "pay_result" extra. requestCode and resultCode are not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent, for example when the user backs out without a result, is ignored.
        if (data != null) {
            // getString returns null when the key is absent, and the comparisons below would then
            // throw.
            String str = data.getExtras().getString("pay_result");
            // Matching is case-insensitive, so "SUCCESS" and "success" are both treated as
            // success.
            if (str.equalsIgnoreCase("success")) {
                // Success sends the isFrom reload broadcast, posts updateOrder, and closes the
                // cashier without setting a result code.
                sendBroadcast();//订单,钱包加载
                EventBus.getDefault().post("", "updateOrder");
                finish();
            } else if (str.equalsIgnoreCase("fail")) {
                // 支付失败！
                String msg = "支付失败！";
                Util.toastMessage(this, msg);
            } else if (str.equalsIgnoreCase("cancel")) {
                // 用户取消了支付
                String msg = "用户取消了支付";
                Util.toastMessage(this, msg);
            }
        }
    }
}

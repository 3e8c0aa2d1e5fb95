/*
 * Pays one or two orders from the wallet balance or the loan balance after the user enters a
 * payment password. initView reads the order data from the launching Intent. It sums a
 * comma-separated pair of amounts into the shown total and picks the pay way from serviceType. The
 * submit button runs sendPay, which checks the password length, posts the order with the
 * MD5-hashed password, and maps the server's resCode to a toast or dialog. On success it posts the
 * updateOrder event and an isFrom-specific broadcast so order lists such as V32UtopOrderList
 * reload, may open V12SysCashier, and then finishes.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.MD5Util;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 类名：V31UtopWalletPay
 * 描 述:钱包余额或贷款余额支付
 */
public class V31UtopWalletPay extends BaseActivity implements View.OnClickListener {

    /**
     * Overwritten in initView by the serviceType extra, which falls back to 0 there, so this
     * initial 1 is never what the switch sees.
     */
    private int serviceType = 1;//默认是钱包支付 1为钱包支付 2 为贷款支付
    /**
     * May hold two amounts joined by a comma for a combined payment; it is sent unchanged as
     * amounts, while payTotalMoney carries their sum.
     */
    private String payMoney = "";//支付金额
    private String orderNo = "";//订单编号
    private String orderType = "";//订单类型
    private String payTotalMoney = "";
    /**
     * Stays empty when serviceType is neither 1 nor 2, because the switch in initView has no
     * default branch.
     */
    private String bankType = "";//支付方式:yue(钱包余额)、zxd(贷款)
    private String totalMoney = "";
    /**
     * Compared in sendBroadcast against isfrom_service, isfrom_service_desc, isfrom_goods and
     * isfrom_goods_desc; any other value, including null, sends no broadcast.
     */
    private String isFrom;//来源页面，决定支付成功后发送的刷新广播
    /**
     * Only set when the extra is present; when true, a successful payment opens V12SysCashier with
     * info before this screen finishes.
     */
    private boolean isFindCom;//是否需要点评
    private ParseOrderBean info;
    private TextView paycount_tv, txt_title, total_tv;
    private EditText pay_ps_EditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utop_wallet);
        initView();
    }

    /**
     * Runs from onCreate after setContentView, because it binds the views that the intent values
     * are written into further down.
     */
    private void initView() {

        findViewById(R.id.imageView_back).setOnClickListener(this);
        paycount_tv = (TextView) findViewById(R.id.paycount_tv);
        txt_title = (TextView) findViewById(R.id.txt_title);
        total_tv = (TextView) findViewById(R.id.total_tv);
        pay_ps_EditText = (EditText) findViewById(R.id.pay_ps_EditText);
        findViewById(R.id.setting_password).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // A missing extra gives 0, which matches neither case of the switch below, so the layout's
        // default title stays and bankType stays empty.
        serviceType = getIntent().getIntExtra("serviceType", 0);
        payMoney = getIntent().getStringExtra("payMoney");
        orderNo = getIntent().getStringExtra("orderNo");
        orderType = getIntent().getStringExtra("orderType");
        isFrom = getIntent().getStringExtra("isFrom");
        totalMoney = getIntent().getStringExtra("totalMoney");
        if (getIntent().hasExtra("isFindCom"))
            isFindCom = getIntent().getBooleanExtra("isFindCom", false);
        if (getIntent().hasExtra("info")) {
            info = (ParseOrderBean) getIntent().getSerializableExtra("info");
        }
        // Two comma-separated amounts are summed as floats for display and for payMoneys, e.g.
        // "12.5,7.5" gives 20.0 and the label "￥20.0"; only the first two parts are added.
        if (payMoney.contains(",")) {
            String[] orderFreeArry = payMoney.split(",");//两笔需要支付的金额以逗号分隔
            Float totalFree = Float.valueOf(orderFreeArry[0]) + Float.valueOf(orderFreeArry[1]);
            paycount_tv.setText("￥" + totalFree);
            payTotalMoney = String.valueOf(totalFree);//两笔金额的总和
        } else {
            paycount_tv.setText("￥" + payMoney);
            payTotalMoney = payMoney;
        }

        switch (serviceType) {
            case 1:
                txt_title.setText(R.string.wallet_payment);
                bankType = "yue";
                total_tv.setText("钱包余额 ￥" + totalMoney);
                break;
            case 2:
                txt_title.setText(R.string.loan_payment);
                bankType = "zxd";
                total_tv.setText("贷款余额 ￥" + totalMoney);
                break;
        }
    }

    /**
     * Submit handler: validates the password locally, then makes one checkOrder request carrying
     * both the raw amounts and their total, and turns the server's resCode into the user-visible
     * outcome.
     */
    private void sendPay() {
        String payPassString = pay_ps_EditText.getText().toString().trim();
        // A trimmed password must be 5 to 25 characters; anything else is rejected with a toast
        // before any request or progress dialog.
        if (TextUtils.isEmpty(payPassString) || payPassString.length() < 5 || payPassString.length() > 25) {
            Util.toastMessage(this, "请输入正确的支付密码");
            return;
        }
        Map<String, Object> bodyPramas = new HashMap<>();
        // orderCodes, amounts and orderType forward the intent values, while payMoneys carries the
        // summed total worked out in initView.
        bodyPramas.put("orderCodes", orderNo);//订单编号
        bodyPramas.put("amounts", payMoney);//支付金额
        bodyPramas.put("payWays", bankType);//支付方式
        bodyPramas.put("orderType", Integer.valueOf(orderType));//订单类型
        bodyPramas.put("payMoneys", payTotalMoney);
        // Only the MD5 digest of the password is sent, never the typed text.
        bodyPramas.put("payPassword", MD5Util.getMD5(payPassString));//支付密码.
        //日志中不输出支付密码
        Map<String, Object> logPramas = new HashMap<>(bodyPramas);
        logPramas.remove("payPassword");
        Log.e("V31UtopWalletPay", "respbodyPramas====" + logPramas);
        Util.showProgressDialog(this, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
        HttpInterfaceImpl.getInstance().checkOrder(context, bodyPramas, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    Log.e("V31UtopWalletPay", "responseInfo.result====" + responseInfo.result);
                    // Only 103101 counts as success; every other code, and an unparsable body,
                    // leaves this screen open so the user can try again.
                    int resCode = jObject.getInt("resCode");
                    if (resCode == 103101) {
                        //发起支付成功
                        Util.toastMessage(V31UtopWalletPay.this, V31UtopWalletPay.this.getStringsValue(R.string.pay_success));
                        // The EventBus event and the isFrom broadcast go out before the comment
                        // flow is started and this activity finishes.
                        V31UtopWalletPay.this.sendBroadcast();
                        if (V31UtopWalletPay.this.isFindCom)
                            V31UtopWalletPay.this.toPayComment();
                        V31UtopWalletPay.this.finish();
                    } else if (resCode == 103105) {//订单无效
                        // Each known failure code shows a message dialog with its own string;
                        // codes not listed fall through to the generic "支付失败" text.
                        new BELVARODialog(V31UtopWalletPay.this.context).ShowMessageDialog(R.layout.layout_message_dialog, V31UtopWalletPay.this.getStringsValue(R.string.order_not_valid));
                    } else if (resCode == 103106) {//支付失败
                        new BELVARODialog(V31UtopWalletPay.this.context).ShowMessageDialog(R.layout.layout_message_dialog, V31UtopWalletPay.this.getStringsValue(R.string.pay_fail));
                    } else if (resCode == 103108) {//不允许重复支付
                        new BELVARODialog(V31UtopWalletPay.this.context).ShowMessageDialog(R.layout.layout_message_dialog, V31UtopWalletPay.this.getStringsValue(R.string.not_allowed_repeated_payment));
                    } else if (resCode == 103109) {//支付异常
                        new BELVARODialog(V31UtopWalletPay.this.context).ShowMessageDialog(R.layout.layout_message_dialog, V31UtopWalletPay.this.getString(R.string.payment_exception));
                    } else if (resCode == 103103) {//当前钱包支付密码或金融支付密码错误5次后被冻结
                        new BELVARODialog(V31UtopWalletPay.this.context).ShowMessageDialog(R.layout.layout_message_dialog, V31UtopWalletPay.this.getStringsValue(R.string.pay_ps_error_five));
                    } else if (resCode == 103104) {//请设置钱包支付密码或金融支付密码
                        new BELVARODialog(V31UtopWalletPay.this.context).ShowMessageDialog(R.layout.layout_message_dialog, V31UtopWalletPay.this.getStringsValue(R.string.pay_no_ps));
                    } else if (resCode == 103106) {//当前钱包支付密码或金融支付密码被冻结
                        new BELVARODialog(V31UtopWalletPay.this.context).ShowMessageDialog(R.layout.layout_message_dialog, V31UtopWalletPay.this.getStringsValue(R.string.pay_ps_freeze));
                    } else if (resCode == 103107) {//当前钱包支付密码或金融支付密码错误
                        new BELVARODialog(V31UtopWalletPay.this.context).ShowMessageDialog(R.layout.layout_message_dialog, V31UtopWalletPay.this.getStringsValue(R.string.pay_ps_error));
                    } else {
                        new BELVARODialog(V31UtopWalletPay.this.context).ShowMessageDialog(R.layout.layout_message_dialog, "支付失败");
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; the finally block still closes the
                    // progress dialog, but the user sees no message.
                    e.printStackTrace();
                } finally {
                    Util.dismissDialog();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the dialog is closed first and then a toast is shown; no
                // state changes, so pressing submit again resends the same order.
                Util.dismissDialog();
                Util.toastMessage(V31UtopWalletPay.this, V31UtopWalletPay.this.getStringsValue(R.string.request_error_failed));
            }
        });
    }

    //验证支付密码
    private void checkPayPassword() {
        String payPassString = pay_ps_EditText.getText().toString().trim();
        if (TextUtils.isEmpty(payPassString) || payPassString.length() < 5 || payPassString.length() > 25) {
            Util.toastMessage(this, "请输入正确的支付密码");
            return;
        }
        Map<String, Object> bodyPramas = new HashMap<>();
        bodyPramas.put("payPassword", MD5Util.getMD5(payPassString));//支付密码
        Util.showProgressDialog(this, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
        HttpInterfaceImpl.getInstance().checkPayPassword(context, bodyPramas, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    Log.e("V31UtopWalletPay", "responseInfo.result====" + responseInfo.result);
                    int resCode = jObject.getInt("resCode");
                    if (resCode == 103351) {//当前钱包支付密码或金融支付密码正确
                        V31UtopWalletPay.this.sendPay();
                    } else if (resCode == 103353) {//当前钱包支付密码或金融支付密码错误5次后被冻结
                        Util.toastMessage(V31UtopWalletPay.this, V31UtopWalletPay.this.getStringsValue(R.string.pay_ps_error_five));
                    } else if (resCode == 103354) {//请设置钱包支付密码或金融支付密码
                        Util.toastMessage(V31UtopWalletPay.this, V31UtopWalletPay.this.getStringsValue(R.string.pay_no_ps));
                    } else if (resCode == 103355) {//当前钱包支付密码或金融支付密码错误
                        Util.toastMessage(V31UtopWalletPay.this, V31UtopWalletPay.this.getStringsValue(R.string.pay_ps_error));
                    } else {
                        Util.toastMessage(V31UtopWalletPay.this, "验证异常失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    Util.dismissDialog();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Util.dismissDialog();
                Util.toastMessage(V31UtopWalletPay.this, V31UtopWalletPay.this.getStringsValue(R.string.request_error_failed));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // Submit goes straight to sendPay, whose response codes already cover wrong, missing
            // and frozen passwords.
            case R.id.btn_submit:
                sendPay();
                break;
            // Opens the screen for setting a payment password; no result is awaited, so on return
            // the entered text is left as it was.
            case R.id.setting_password: //设置支付密码
                Intent intent = new Intent(this, V12SetingPayPswd.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes order lists in two ways. The updateOrder EventBus tag reaches subscribers such as
     * V32UtopOrderList, which refreshes its current tab. A system broadcast, whose action depends
     * on isFrom, is also sent.
     */
    private void sendBroadcast() {
        EventBus.getDefault().post("", "updateOrder");
        //发通知刷新相应的订单列表
        if ("isfrom_service".equals(isFrom)) {
            // V32UtopOrderList's LoadCastReceiver listens for this action and refreshes its first
            // tab, so a payment started from the service list reloads that tab as well as the
            // current one.
            sendBroadcast(new Intent(V32UtopOrderList.RELOAD_SERVICEORDER_INFO));
            Log.e("V31UtopWalletPay", "responseInfo.resultsendBroadcast====");
        } else if ("isfrom_service_desc".equals(isFrom)) {
            sendBroadcast(new Intent("reload_serviceOrder_desc_info"));
        } else if ("isfrom_goods".equals(isFrom)) {
            sendBroadcast(new Intent("reload_goodsorder_info"));
        } else if ("isfrom_goods_desc".equals(isFrom)) {
            sendBroadcast(new Intent("reload_goodsorder_desc_info"));
        }
    }
    /**
     * Hands the paid order and the isFindCom flag to V12SysCashier, which is started with request
     * code 1.
     */
    private void toPayComment() {
        Intent intent = new Intent(context, V12SysCashier.class);
        intent.putExtra("info", info);
        intent.putExtra("isFindCom", isFindCom);
        startActivityForResult(intent, 1);
    }
}

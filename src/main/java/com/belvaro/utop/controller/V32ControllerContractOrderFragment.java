/*
 * Builds the row of action buttons for a contract order and wires each button to a server request
 * or a follow-up screen. The host passes a context, a fragment and the target LinearLayout to the
 * constructor, sets the order with buildOrderInfo and a refresh hook with buildCallBack, then
 * calls update(status) to rebuild the row. A click either posts a request through
 * HttpInterfaceImpl and, on the expected resCode, toasts and calls refresh, or starts another
 * activity, most of them through the fragment so the fragment receives the result. The order bean,
 * the callback and one shared LayoutParams are state that every builder and listener reads.
 */
package com.belvaro.utop.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.FeedPublish;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.V12SysCashier;
import com.belvaro.utop.activity.V12UtopContractDesc;
import com.belvaro.utop.activity.V12UtopCustomer;
import com.belvaro.utop.activity.V12UtopRefund;
import com.belvaro.utop.activity.V31UtopCashier;
import com.belvaro.utop.model.RespAvailableCoupon;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.V32OrderBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.DrawInfo;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class V32ControllerContractOrderFragment {

    /**
     * Status values accepted by update; only TYPE_01 and TYPE_04 add buttons.
     */
    public static final int TYPE_01 = 0x00000001;//确定合同  ||   取消合同
    public static final int TYPE_02 = 0x00000002;
    public static final int TYPE_03 = 0x00000003;
    public static final int TYPE_04 = 0x00000004;//评论

    private Context context;
    private Fragment fragment;
    private LinearLayout layout;

    /**
     * A single LayoutParams object, 72 by 32 dp with a 10 dp left margin, reused for every button
     * so all buttons get the same size and spacing.
     */
    private LinearLayout.LayoutParams params;

    /**
     * Order read by the listeners at click time, not when the buttons are built; it must be set
     * through buildOrderInfo before any button is pressed.
     */
    private V32OrderBean info;

    public V32ControllerContractOrderFragment(Context context, Fragment fragment, LinearLayout layout) {
        super();
        this.context = context;
        this.layout = layout;
        this.fragment = fragment;
        initLayoutParams();
    }

    private void initLayoutParams() {
        params = new LinearLayout.LayoutParams(DrawInfo.dip2px(72), DrawInfo.dip2px(32));
        params.leftMargin = DrawInfo.dip2px(10);
        params.gravity = Gravity.CENTER_VERTICAL;
    }

    public V32ControllerContractOrderFragment buildOrderInfo(V32OrderBean info) {
        this.info = info;
        return this;
    }

    /**
     * Receives refresh after a successful cancel, confirm or refuse; the success branches call it
     * without a null check, so it must be set before those responses return.
     */
    private CallBack callBack;

    public V32ControllerContractOrderFragment buildCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Clearing first makes repeated calls replace the buttons rather than stack them; TYPE_02,
     * TYPE_03 and any unlisted value leave a visible but empty row.
     */
    public void update(int status) {
        layout.removeAllViews();
        layout.setVisibility(View.VISIBLE);
        switch (status) {
            case TYPE_01:
                showType01();
                break;
            case TYPE_02:
                break;
            case TYPE_03:
                break;
            case TYPE_04:
                showType04();
                break;
        }
    }

    /**
     * 确定合同 || 取消合同
     */
    private void showType01() {
        TextView actOK = createBtn("确定合同");
        TextView actDE = createBtn("取消合同");
        actOK.setOnClickListener(listener01_ok);
        actDE.setOnClickListener(listener01_de);
        // Cancel is added before confirm, so it comes first in the row.
        layout.addView(actDE, params);
        layout.addView(actOK, params);
    }

    /**
     * 立即托管
     */
    private void showType02() {
        TextView actOK = createBtn("立即托管");
        actOK.setOnClickListener(listener02_pay);
        layout.addView(actOK, params);
    }

    /**
     * 评论
     */
    private void showType04() {
        TextView actPl = createBtn("评论");
        actPl.setOnClickListener(listener17_evaluation);
        layout.addView(actPl, params);
    }

    /**
     * 确认付款 || 拒绝付款 || 申请退款
     */
    private void showType07() {
        TextView act1 = createBtn("确认付款");
        act1.setOnClickListener(listener07_pay);
        layout.addView(act1, params);
        TextView act2 = createBtn("拒绝付款");
        act2.setOnClickListener(listener07_ref);
        layout.addView(act2, params);
        TextView act3 = createBtn("申请退款");
        act3.setOnClickListener(listener04_refund);
        layout.addView(act3, params);
    }

    /**
     * 评论 || 售后
     */
    private void showType17() {
        TextView actPl = createBtn("评论");
        TextView actSh = createBtn("售后");
        actSh.setOnClickListener(listener17_customer);
        actPl.setOnClickListener(listener17_evaluation);
        layout.addView(actPl, params);
        layout.addView(actSh, params);
    }

    private View.OnClickListener listener01_ok = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Before confirming, asks the server whether a coupon applies, sending the order type,
            // servant id, code and fee (the last two ids as strings) plus isAvailable=1.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("orderType", info.getOrderType());
            map.put("objIds", String.valueOf(info.getServantId()));
            map.put("orderCode", info.getOrderCode());
            map.put("totalFee", String.valueOf(info.getOrderFee()));
            map.put("isAvailable", 1);
            Util.showProgressDialog(context, "", "查询是否有可用优惠券...");
            HttpInterfaceImpl.getInstance().isAvailableCoupon(context, map, new QTTRequestCallBack(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    // submit stays false unless the response parses and lists no coupons; with one
                    // or more coupons the user is sent to the contract detail screen for this
                    // orderCode instead of confirming here.
                    boolean submit = false;
                    try {
                        RespAvailableCoupon respOrder = new Gson().fromJson(responseInfo.result, RespAvailableCoupon.class);
                        if (respOrder.getCoupons() != null && respOrder.getCoupons().size() > 0) {
                            Intent intent = new Intent(context, V12UtopContractDesc.class);
                            intent.putExtra("orderCode", info.getOrderCode());
                            context.startActivity(intent);
                        } else {
                            submit = true;
                        }
                    } catch (Exception e) {
                        // A parse failure returns early so no confirmation is sent, but the
                        // finally block still dismisses the progress dialog.
                        return;
                    } finally {
                        Util.dismissDialog();
                    }
                    // submitContract runs after the finally block, so the coupon dialog is closed
                    // before submitContract opens its own.
                    if (submit) {
                        submitContract();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    Util.toastMessage(context, getStringsValue(R.string.request_error_failed));
                }
            });
        }
    };

    private View.OnClickListener listener01_de = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Logs the action with the local time, then sends actionType 0 to the same
            // confirmContractTwo endpoint that submitContract calls with actionType 1.
            UILApplication.logOperator.add(new TLog("取消合同.", "60", DoDate.getLocalTime()));
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("orderCode", info.getOrderCode());
            bodyMap.put("actionType", 0);
            HttpInterfaceImpl.getInstance().confirmContractTwo(context, bodyMap, new QTTRequestCallBack(context, "正在取消合同...") {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    // The body is read as a flat string map and only resCode is checked; if the
                    // key is absent, get returns null and the failure toast is shown.
                    String resCode = ((Map<String, String>) new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {
                    }.getType())).get("resCode");
                    if ("103041".equals(resCode)) {  //操作成功
                        showToast("取消合同成功");
                        callBack.refresh();
                    } else {
                        showToast("取消合同失败");
                    }
                }
            });
        }
    };

    private View.OnClickListener listener02_pay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UILApplication.logOperator.add(new TLog("立即托管.", "61", DoDate.getLocalTime()));
            Intent intent = new Intent(context, V31UtopCashier.class);
            intent.putExtra("info", info);
            intent.putExtra("isFrom", "isfrom_service");
            // Starting through the fragment delivers the result to the fragment's
            // onActivityResult; 001 is an octal literal equal to 1, the request code used by every
            // screen opened this way.
            fragment.startActivityForResult(intent, 001);
        }
    };

    /**
     * 确认付款
     */
    private View.OnClickListener listener07_pay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UILApplication.logOperator.add(new TLog("确认付款.", "62", DoDate.getLocalTime()));
            Intent intent = new Intent(context, V12SysCashier.class);
            intent.putExtra("info", info);
            fragment.startActivityForResult(intent, 001);
        }
    };

    /**
     * 拒绝付款
     */
    private View.OnClickListener listener07_ref = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UILApplication.logOperator.add(new TLog("拒绝付款.", "63", DoDate.getLocalTime()));
            // Sends only the order code; success is matched on a different resCode than the
            // contract calls and shows a short toast rather than showToast's long one.
            HttpInterfaceImpl.getInstance().refusePaying(context, info.getOrderCode(), new QTTRequestCallBack(context, "正在拒绝付款") {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    String resCode = ((Map<String, String>) new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {
                    }.getType())).get("resCode");
                    if ("10211".equals(resCode)) {
                        Toast.makeText(context, "拒绝付款成功！", Toast.LENGTH_SHORT).show();
                        callBack.refresh();
                    } else {
                        Toast.makeText(context, "拒绝付款失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    };

    /**
     * 申请退款
     */
    private View.OnClickListener listener04_refund = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UILApplication.logOperator.add(new TLog("申请付款.", "64", DoDate.getLocalTime()));
            Intent intent = new Intent(context, V12UtopRefund.class);
            intent.putExtra("info", info);
            // The refund screen receives the whole order bean and reports back to the fragment
            // under request code 1.
            fragment.startActivityForResult(intent, 001);
        }
    };

    /**
     * 我要评论
     */
    private View.OnClickListener listener17_evaluation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent_feedPublish = new Intent(context, FeedPublish.class);
            // The comment screen gets the servant id and order type as strings, not the order
            // bean.
            intent_feedPublish.putExtra("objectId", String.valueOf(info.getServantId()));
            intent_feedPublish.putExtra("objectTypeId", String.valueOf(info.getOrderType()));
            // The transition override that follows casts context to Activity, so this listener
            // requires the controller to be built with an Activity context.
            context.startActivity(intent_feedPublish);
            ((Activity) context).overridePendingTransition(R.anim.roll_up, R.anim.roll);
        }
    };

    /**
     * 申请售后
     */
    private View.OnClickListener listener17_customer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // After-sale requests are opened with the full order and return their result to the
            // fragment like the payment and refund screens.
            UILApplication.logOperator.add(new TLog("申请售后.", "65", DoDate.getLocalTime()));
            Intent intent = new Intent(context, V12UtopCustomer.class);
            intent.putExtra("info", info);
            fragment.startActivityForResult(intent, 001);
        }

    };

    /**
     * Builds a centered 14 sp label on the shared order-action background; callers attach the
     * listener and the shared layout params.
     */
    private TextView createBtn(String lable) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(14);
        button.setTextColor(Color.argb(0xFF, 0xEF, 0x63, 0x62));
        button.setBackgroundResource(R.drawable.v12_order_act);
        button.setText(lable);
        return button;
    }

    /**
     * Sends actionType 1 to confirm; the progress dialog shown here is dismissed on both success
     * and failure, and refresh runs only for the success code.
     */
    private void submitContract() {
        UILApplication.logOperator.add(new TLog("合同确认.", "59", DoDate.getLocalTime()));
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("orderCode", info.getOrderCode());
        bodyMap.put("actionType", 1);
        Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
        HttpInterfaceImpl.getInstance().confirmContractTwo(context, bodyMap, new QTTRequestCallBack(context, "正在确认合同...") {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resCode = ((Map<String, String>) new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {
                }.getType())).get("resCode");
                if ("103041".equals(resCode)) {  //操作成功
                    showToast("确认合同成功");
                    callBack.refresh();
                } else {
                    showToast("确认合同失败");
                }
                Util.dismissDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Util.dismissDialog();
                Util.toastMessage(context, getStringsValue(R.string.request_error_failed));
            }
        });
    }

    /**
     * Long toast used for the confirm and cancel results.
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Resolves a string resource through the stored context.
     */
    public String getStringsValue(int rId) {
        return context.getResources().getString(rId);
    }

    /**
     * Implemented by the host to reload the order after a state-changing request succeeds.
     */
    public interface CallBack {
        void refresh();
    }

}

/*
 * Shows one contract fetched by order code, lets the user pick a coupon and preview its effect,
 * and lets them confirm or cancel the contract. onCreate injects the views, then initData requests
 * the contract order; on success the JSON is parsed into respContractInfo and contractInfo, and
 * updateView fills every label, toggles panels and loads the phase-order list into the adapter.
 * Tapping the coupon panel opens the coupon list for a result; onActivityResult stores sucId and
 * calls updateValues, which recomputes the shown amounts locally from the loaded contractInfo, so
 * a contract must have loaded first. Confirm and cancel send orderCode, an action type and sucId,
 * then reload the page and post an "updateOrder" event.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvaro.utop.adapter.V12ContractAdapter;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.config.ContractState;
import com.belvaro.utop.controller.StaticOrderType;
import com.belvaro.utop.controller.V32ControllerContractOrderActivity;
import com.belvaro.utop.model.V12ContractInfo;
import com.belvaro.utop.model.V12OrderPhases;
import com.belvaro.utop.model.V12RespContractInfo;
import com.belvaro.utop.model.V32OrderBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageUtils;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.TextViewUtil;
import com.belvaro.utop.view.DragView;
import com.belvaro.utop.view.WrapListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/* 
 * 合同描述页面
 */
@ContentView(R.layout.v12utop_contract_desc)
public class V12UtopContractDesc extends BaseActivity implements V32ControllerContractOrderActivity.CallBack,
                                                                View.OnClickListener {

    @ViewInject(R.id.hfwmc)
    private TextView        hfwmc;                  // 设计师名称
    @ViewInject(R.id.hddbh)
    private TextView        hddbh;                  // 合同编号
    @ViewInject(R.id.hddrq)
    private TextView        hddrq;                  // 签订日期
    @ViewInject(R.id.hfwlx)
    private TextView        hfwlx;                  // 服务类型
    @ViewInject(R.id.hjiaf)
    private TextView        hjiaf;                  // 甲方
    @ViewInject(R.id.hdjfdh)
    private TextView        hdjfdh;                 // 甲方电话
    @ViewInject(R.id.hfwmj)
    private TextView        hfwmj;                  // 房屋面积
    @ViewInject(R.id.hxqmc)
    private TextView        hxqmc;                  // 小区名称
    @ViewInject(R.id.hxqdz)
    private TextView        hxqdz;                  // 小区地址
    @ViewInject(R.id.hyif)
    private TextView        hyif;                   // 乙方
    @ViewInject(R.id.hyfdh)
    private TextView        hyfdh;                  // 乙方电话
    @ViewInject(R.id.hyfddje)
    private TextView        hyfddje;                // 合同金额
    @ViewInject(R.id.hgq)
    private TextView        hgq;                    // 工期
    @ViewInject(R.id.txt_couponNum)
    private TextView        txt_couponNum;          // 优惠券数量
    @ViewInject(R.id.txtPpDis)
    private TextView        txtPpDis;               // 产品保障折扣
    @ViewInject(R.id.txtPsDis)
    private TextView        txtPsDis;               // 平台监理折扣
    @ViewInject(R.id.canceButton)
    private TextView        canceTextView;          // 取消按钮
    @ViewInject(R.id.okButton)
    private TextView        okTextView;             // 确定按钮
    @ViewInject(R.id.img_enclosure)
    private ImageView       img_enclosure;          // 附件图片
    @ViewInject(R.id.img_enclosure_num)
    private TextView        img_enclosure_num;      // 附件图片数量
    @ViewInject(R.id.linearLayout_enclosure)
    private LinearLayout    linearLayout_enclosure; // 附件面板
    @ViewInject(R.id.linearLayout_remark)
    private LinearLayout    linearLayout_remark;    // 备注信息
    @ViewInject(R.id.linearLayout_sf)
    private LinearLayout    linearLayout_sf;        // 实付款面板
    @ViewInject(R.id.txt_remarks)
    private TextView        txt_remarks;            // 备注
    @ViewInject(R.id.txt_mana_free)
    private TextView        txtManaFree;            // 监理费
    @ViewInject(R.id.txt_mana_fee)
    private TextView        txtManaFee;             // 监理服务费
    @ViewInject(R.id.txt_sf)
    private TextView        txt_sf;                 // 实付款
    @ViewInject(R.id.txtcompanyName)
    private TextView        txtcompanyName;         // 厂商名称
    @ViewInject(R.id.txtCompanyTel)
    private TextView        txtCompanyTel;          // 厂商电话
    @ViewInject(R.id.txtproductProFee)
    private TextView        txtproductProFee;       // 成品保护费
    @ViewInject(R.id.txtplatformSuperFee)
    private TextView        txtplatformSuperFee;    // 平台监理费
    @ViewInject(R.id.txtstatus)
    private TextView        txtstatus;              // 状态
    @ViewInject(R.id.txtManaOrderCode)
    private TextView        txtManaOrderCode;       // 监理编号
    @ViewInject(R.id.listView)
    private WrapListView    listView;
    @ViewInject(R.id.contractLinearLayout)
    private LinearLayout    contractLinearLayout;   // 合同确认布局
    @ViewInject(R.id.manaTotalFreeLayout)
    private LinearLayout    manaTotalFreeLayout;    // 监理服务费,总价
    @ViewInject(R.id.gcTotalFreeLayout)
    private LinearLayout    gcTotalFreeLayout;      // 工程直接款,总价
    @ViewInject(R.id.txtcontractTotalFee)
    private TextView        txtcontractTotalFee;    // 合同签订总价
    @ViewInject(R.id.txt_order_free_two)
    private TextView        txt_order_free_two;     // 工程直接款
    @ViewInject(R.id.wallet_imagejt)
    private ImageView       wallet_imagejt;         // 箭头
    @ViewInject(R.id.actLayer)
    private LinearLayout    actLayer;
    @ViewInject(R.id.actcommentLayer)
    private LinearLayout    actcommentLayer;
    @ViewInject(R.id.coupon_LinearLayout)
    private LinearLayout    coupon_LinearLayout;
    @ViewInject(R.id.txt_Eng_direct)
    private TextView        txtEngDirect;           // 工程直接款
    @ViewInject(R.id.formanLinearLayout)
    private LinearLayout    formanLinearLayout;     // 监理费
    @ViewInject(R.id.btnCall)
    private DragView        btnCall;                // 拨号按钮
    /**
     * Set by initData and reused as the key in the confirm and cancel requests, in the
     * contract-number label and in the coupon list intent.
     */
    private String          orderCode;
    /**
     * Replaced on every successful load; updateValues reads its amounts as the base, so each
     * coupon preview starts from the server's figures rather than a previous preview.
     */
    private V12ContractInfo contractInfo;           // 合同对象
    private V32OrderBean    contractOrderBean;      // 合同订单对象
    /**
     * Recreated at the end of each updateView; updatePhaseOrders calls notifyDataSetChanged on it,
     * so that method needs a completed updateView first.
     */
    private V12ContractAdapter v12ContractAdapter;
    /**
     * Backing list shared with the adapter: updateView clears and refills it, and
     * updatePhaseOrders rewrites each element's fee in place.
     */
    private List<V12OrderPhases> list               = new ArrayList<V12OrderPhases>();
    /**
     * Only assigned when the parsed contract info is non-null; callDesign does nothing while it is
     * empty.
     */
    private String          servantPhoneNo;         // 设计师电话

    /**
     * Request code used when opening the coupon list and matched again in onActivityResult.
     */
    private static final int SELECT_COUPON          = 108;

    /**
     * Attachment URLs from the contract; the first one is the thumbnail and all of them go to the
     * image pager.
     */
    private List<String>    picPaths;
    /**
     * Chosen coupon id, 0 until a coupon result arrives; sent as is in both the confirm and the
     * cancel request and passed back to the coupon list.
     */
    private int             sucId;
    /**
     * Whole parsed response; updateView also reads the coupon counts, remark, attachments and
     * phase orders from it.
     */
    private V12RespContractInfo respContractInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection lays out the content view and binds every @ViewInject field, which must happen
        // before initData because updateView writes to those fields.
        ViewUtils.inject(this);
        // The order code comes from the "orderCode" intent extra; refresh and the confirm and
        // cancel callbacks re-read the same extra to reload.
        initData(getIntent().getStringExtra("orderCode"));
    }

    @OnClick(R.id.goBack)
    public void goBack(View view) {
        finish();
    }

    // 装修需求表
    @OnClick(R.id.toZXXQB)
    public void toZXXQB(View view) {
        // Opens the in-app web page with the requirements-form URL from string resources and a
        // fixed title.
        Intent intent = new Intent(this, UTopWebPage.class);
        intent.putExtra("url", this.getString(R.string.url_zxxqb));
        intent.putExtra("title", "装修需求表");
        startActivity(intent);
    }

    /**
     * Starts the contract-order request; everything on screen is rendered only from its success
     * callback, so the page stays empty if the request fails.
     */
    private void initData(String orderCode) {

        // Kept in a field so later requests and labels use the same code.
        this.orderCode = orderCode;
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("orderCode", orderCode);
        // The callback is built with a progress message; its base onSuccess is called first before
        // the response is handled.
        HttpInterfaceImpl.getInstance().getContractOrder(this, bodyMap,
                new QTTRequestCallBack(V12UtopContractDesc.this, "正在获取订单详情...") {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                            // Gson maps the raw JSON text into the response model; an exception
                            // here, or anywhere inside updateView since it runs in the same try,
                            // ends in the parse-error toast, possibly after part of the page was
                            // filled.
                            respContractInfo = new Gson().fromJson(responseInfo.result,
                                    V12RespContractInfo.class);
                            contractInfo = respContractInfo.getContractInfo();
                            if (contractInfo != null) {
                                // Cached so the floating call button can dial the designer without
                                // reaching into contractInfo.
                                servantPhoneNo = contractInfo.getServantPhoneNo();
                            }

                            // Renders the page from the freshly parsed data; coupon previews made
                            // before this reload are overwritten.
                            updateView(contractInfo);

                        } catch (Exception e) {
                            Toast.makeText(V12UtopContractDesc.this, "解析数据发生异常....",
                                                   Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fills every label from the loaded contract, decides which panels are visible, strips the
     * supervision-fee phase orders out and hands the remaining phases to a new adapter.
     */
    private void updateView(V12ContractInfo contractInfo) {

        // Cleared first so a reload after confirm, cancel or refresh does not append the phase
        // rows a second time.
        if (list != null) {
            list.clear();
        }
        hfwmc.setText(contractInfo.getServantName());
        hddbh.setText(String.format("合同编号：%1$s", orderCode));
        // The effective time is turned into a Long and formatted by DateTools before being shown.
        hddrq.setText(String.format("签订日期：%1$s", DateTools.longDatetoCalendergdString(Long.valueOf(contractInfo
                                              .getEffectiveTime()))));
        hfwlx.setText(String.format("服务类型：%1$s", StaticOrderType.matchOrderType(contractInfo
                                              .getContractType())));
        hjiaf.setText(String.format("甲       方：%1$s", contractInfo.getUserName()));
        hdjfdh.setText(String.format("电       话：%1$s", contractInfo.getUserPhoneNo()));
        // The area value and ProjectConfig.UNIT_M are concatenated and rendered through
        // Html.fromHtml, not as plain text.
        hfwmj.setText(Html.fromHtml(String.format("房屋面积：%1$s", contractInfo.getHouseArea()
                + ProjectConfig.UNIT_M)));
        hxqmc.setText(String.format("小区名称：%1$s", contractInfo.getUserCommunityName()));
        hxqdz.setText(String.format("小区地址：%1$s", contractInfo.getUserAddr()));
        hyif.setText(String.format("乙       方：%1$s", contractInfo.getServantName()));
        hyfdh.setText(String.format("电       话：%1$s", contractInfo.getServantPhoneNo()));
        hyfddje.setText(String.format("合同金额：¥ %1$s",
                                                          NumberUnits.toDecimalFormat(contractInfo
                                                                  .getOriginalTotalFee())));
        hgq.setText(String.format("工       期：%1$s天", contractInfo.getDuration()));
        txtEngDirect.setText(String.format("工程直接款：¥ %1$s",
                                                                          NumberUnits.toDecimalFormat(contractInfo
                                                                                  .getOrderFee())));

        // 优惠金额
        if (respContractInfo != null && respContractInfo.getCouponNum() > 0) {
            // The coupon panel is clickable only when coupons are available; onClick tells it
            // apart by its view id.
            coupon_LinearLayout.setVisibility(android.view.View.VISIBLE);
            coupon_LinearLayout.setOnClickListener(this);
            txt_couponNum.setText("可用优惠券" + respContractInfo.getCouponNum() + "张");
        } else {
            coupon_LinearLayout.setVisibility(android.view.View.GONE);
        }

        // 查看优惠金额
        if (contractInfo.getOriginalTotalFee() != contractInfo.getContractTotalFee()) {
            // Only ever shown here, never hidden; updateValues later sets this panel's visibility
            // by contract state when a coupon result comes back.
            linearLayout_sf.setVisibility(android.view.View.VISIBLE);
        }

        // 显示页面的优惠
        if (contractInfo.getState() != 1) {
            // Runs after the coupon block above, so for any state other than 1 its visibility
            // choice for coupon_LinearLayout wins over the coupon-count one.
            showTheDiscount(contractInfo);
        }

        // 得到备注信息
        if (!TextUtils.isEmpty(respContractInfo.getContractInfo().getRemark())) {
            // The remark row is shown only when the remark text is non-empty.
            linearLayout_remark.setVisibility(android.view.View.VISIBLE);
            txt_remarks.setText(respContractInfo.getContractInfo().getRemark());
        } else {
            linearLayout_remark.setVisibility(android.view.View.GONE);
        }

        // 得到图片
        picPaths = respContractInfo.getContractInfo().getAttactmentsPaths();
        // With no attachments the whole attachment panel is hidden, and showImages then has
        // nothing to open.
        if (picPaths != null && picPaths.size() > 0) {
            linearLayout_enclosure.setVisibility(android.view.View.VISIBLE);
            img_enclosure_num.setText(respContractInfo.getContractInfo().getAttactmentsPaths()
                    .size() + "张");
            // Only the first URL is loaded as the thumbnail; the count label shows how many there
            // are in total.
            final String imgUrl = picPaths.get(0);
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(imgUrl, img_enclosure, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                        // The loaded bitmap is rescaled to the width and height held by
                        // ProjectConfig and center-cropped; on failure or cancel the view is left
                        // as it was.
                        if (bmp != null) {
                            Bitmap sampleBM = ImageUtils.upImageSize(bmp, ProjectConfig
                                                                             .getInstence()
                                                                             .getWidth(), ProjectConfig
                                                                             .getInstence()
                                                                             .getHeight());
                            img_enclosure.setImageBitmap(sampleBM);
                            img_enclosure.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        } else {
            linearLayout_enclosure.setVisibility(android.view.View.GONE);
        }

        txtcompanyName.setText(String.format("%1$s", contractInfo.getCompanyName()));
        txtCompanyTel.setText(String.format("电        话：%1$s", contractInfo.getCompanyTel()));

        // The product-protection discount label is only written when the discount is neither empty
        // nor "0"; otherwise txtPpDis keeps whatever text it had before.
        if (!contractInfo.getPpDiscount().equals("")
                && !contractInfo.getPpDiscount().equals("0")) {
            txtproductProFee.setText(String.format("成品保护¥ %1$s",
                                                         NumberUnits.toDecimalFormat(contractInfo
                                                                 .getProductProFee())));
            txtPpDis.setText(String.format("%1$s折", contractInfo.getPpDiscount()));
        } else {
            txtproductProFee.setText(String.format("成品保护 ¥ %1$s",
                                                         NumberUnits.toDecimalFormat(contractInfo
                                                                 .getProductProFee())));

        }
        // Same rule for the platform-supervision discount label txtPsDis.
        if (!contractInfo.getPsDiscount().equals("")
                && !contractInfo.getPsDiscount().equals("0")) {
            txtplatformSuperFee.setText(String.format("平台监理 ¥ %1$s",
                                                            NumberUnits.toDecimalFormat(contractInfo
                                                                    .getPlatformSuperFee())));
            txtPsDis.setText(String.format("%1$s折", contractInfo.getPsDiscount()));
        } else {
            txtplatformSuperFee.setText(String.format("平台监理 ¥ %1$s",
                                                            NumberUnits.toDecimalFormat(contractInfo
                                                                    .getPlatformSuperFee())));
        }

        // 监理实际付款 和 监理总费用
        BigDecimal productPro = new BigDecimal(contractInfo.getProductProFee());
        // Both fees go through BigDecimal so their sum is added exactly before being shown in the
        // two supervision-fee labels.
        BigDecimal platformSuper = new BigDecimal(contractInfo.getPlatformSuperFee());
        txtManaFree.setText(String.format(("¥%1$s"), TextViewUtil.bigDecimalAdd(productPro, platformSuper)));
        txtManaFee.setText(String.format("监理服务费：¥%1$s", TextViewUtil.bigDecimalAdd(productPro, platformSuper)));
        txtcontractTotalFee.setText(String.format("¥ %1$s", NumberUnits.toDecimalFormat(contractInfo
                .getOriginalTotalFee())));
        txt_sf.setText(String.format("¥ %1$s", NumberUnits.toDecimalFormat(contractInfo
                .getContractTotalFee())));
        txt_order_free_two.setText(String.format("¥ %1$s", NumberUnits.toDecimalFormat(contractInfo
                .getOrderFee())));

        // Minimal order bean carrying state, type and servant id, built for the order controller
        // below.
        contractOrderBean = new V32OrderBean();
        contractOrderBean.setOrderState(contractInfo.getState());
        contractOrderBean.setOrderType(contractInfo.getContractType());
        contractOrderBean.setServantId(contractInfo.getServantId());

        // The supervision and direct-payment breakdown panels stay visible only for contract type
        // 4 when the state is not ContractState.STATE_ID_3; this method only hides them, it does
        // not show them again.
        if (contractInfo.getContractType() != 4
                || contractInfo.getState() == ContractState.STATE_ID_3) {
            manaTotalFreeLayout.setVisibility(View.GONE);
            gcTotalFreeLayout.setVisibility(View.GONE);
            formanLinearLayout.setVisibility(View.GONE);
        }

        // The confirm and cancel buttons appear only while the contract state is 1.
        if (contractInfo.getState() == 1) {
            contractLinearLayout.setVisibility(View.VISIBLE);
        } else {
            contractLinearLayout.setVisibility(View.GONE);
        }

        // Phase orders whose code contains "G" or whose name equals "监理服务费" are taken out of the
        // response list, and their code is shown in txtManaOrderCode instead; if several match,
        // the last one's code is what stays on screen.
        if (respContractInfo.getPhaseOrders() != null && respContractInfo.getPhaseOrders().size() > 0) {
            for (int i = 0; i < respContractInfo.getPhaseOrders().size(); i++) {
                if (respContractInfo.getPhaseOrders().get(i).getPhaseOrderCode().contains("G")
                        || respContractInfo.getPhaseOrders().get(i).getPhaseOrderName()
                                .equals("监理服务费")) {
                    if (!TextUtils.isEmpty(respContractInfo.getPhaseOrders().get(i)
                            .getPhaseOrderCode())) {
                        txtManaOrderCode.setText(String.format("订单编号：%1$s",
                                                                 respContractInfo
                                                                         .getPhaseOrders().get(i)
                                                                         .getPhaseOrderCode()));
                        txtManaOrderCode.setVisibility(android.view.View.VISIBLE);
                    } else {
                        txtManaOrderCode.setVisibility(android.view.View.GONE);
                    }
                    // Removal shifts later elements left, so i is decremented to revisit the same
                    // index; e.g. with three orders and a match at index 1, the old index 2 moves
                    // to 1 and is checked next.
                    respContractInfo.getPhaseOrders().remove(i);
                    i--;
                }
            }
        }

        if (contractInfo.getState() == 4) {
            // In state 4 the order controller builds its views inside actcommentLayer with this
            // activity as the callback, and its refresh call reloads the page.
            new V32ControllerContractOrderActivity(this, actcommentLayer)
                    .buildOrderInfo(contractOrderBean).buildCallBack(this)
                    .update(contractOrderBean.getOrderState());
        }

        List<V12OrderPhases> listPhaseOrder = respContractInfo.getPhaseOrders();
        if (listPhaseOrder != null && listPhaseOrder.size() > 0) {
            // Only the phases left after the removal above are shown in the list.
            list.addAll(listPhaseOrder);
        }
        // A new adapter is bound on every render instead of refreshing the old one.
        v12ContractAdapter = new V12ContractAdapter(this, list);
        listView.setAdapter(v12ContractAdapter);
    }

    // 取消合同
    @OnClick(R.id.canceButton)
    public void canceContract(View v) {
        // Sends actionType 0 with the current sucId, which is 0 unless a coupon was selected.
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("orderCode", orderCode);
        bodyMap.put("actionType", 0);
        bodyMap.put("sucId", sucId);
        HttpInterfaceImpl.getInstance().confirmContractTwo(context, bodyMap,
                new QTTRequestCallBack(context, "正在取消合同...") {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // After success the page reloads and an empty event is posted under the
                        // "updateOrder" tag so subscribers can refresh; only the success path is
                        // handled here.
                        initData(getIntent().getStringExtra("orderCode"));
                        EventBus.getDefault().post("", "updateOrder");
                    }
                });
    }

    // 确定合同
    @OnClick(R.id.okButton)
    public void sureContract(View v) {
        // Sends actionType 1 with the chosen sucId; a separate progress dialog is opened here and
        // has to be dismissed on both the success and the failure path.
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("orderCode", orderCode);
        bodyMap.put("actionType", 1);
        bodyMap.put("sucId", sucId);
        Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
                                                            getStringsValue(R.string.tips_request_upload));
        HttpInterfaceImpl.getInstance().confirmContractTwo(context, bodyMap,
                new QTTRequestCallBack(context, "正在确认合同...") {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        Util.dismissDialog();
                        initData(getIntent().getStringExtra("orderCode"));
                        EventBus.getDefault().post("", "updateOrder");
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                        // On failure the dialog is closed and a generic request-failed toast is
                        // shown; the page is not reloaded.
                        Util.toastMessage(context, getStringsValue(R.string.request_error_failed));
                    }
                });
    }

    // 查看图片
    @OnClick(R.id.linearLayout_enclosure)
    public void showImages(View view) {
        // Opens the image pager at position 0 with every attachment URL; does nothing when there
        // are no attachments.
        if (picPaths != null && picPaths.size() > 0) {
            String[] imageUrls = picPaths.toArray(new String[picPaths.size()]);
            Intent intentShowImage = new Intent(context, ImagePagerByChangeActivity.class);
            intentShowImage.putExtra("position", 0);
            intentShowImage.putExtra("imageUrls", imageUrls);
            context.startActivity(intentShowImage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the coupon request is handled; other results and a null intent
        // leave the page unchanged.
        if (resultCode == RESULT_OK && requestCode == SELECT_COUPON) {
            if (data != null) {
                // Missing extras fall back to 0 for the ints and null for couponValue; a null or
                // empty value still lets updateValues toggle the paid panel but skips all amount
                // changes.
                sucId = data.getIntExtra("sucId", 0);
                int couponType = data.getIntExtra("couponType", 0);
                int exitState = data.getIntExtra("exitState", 0);
                String couponValue = data.getStringExtra("couponValue");
                updateValues(exitState, couponType, couponValue);
            }
        }
    }

    // 拨打设计师电话
    @OnClick(R.id.btnCall)
    public void callDesign(View view) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        if (!TextUtils.isEmpty(servantPhoneNo)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:" + servantPhoneNo));
            startActivity(intent);
        }
    }

    // 根据合同订单控制器的回调来刷新页面
    @Override
    public void refresh() {
        // Called by the order controller; reloads using the same intent extra as onCreate.
        initData(getIntent().getStringExtra("orderCode"));
    }

    // 更新数值
    private void updateValues(int exitState, int couponType, String couponValue) {

        // The paid-amount panel is shown only in state 1 and hidden otherwise, replacing the
        // visibility updateView set.
        if (contractInfo.getState() == 1) {
            linearLayout_sf.setVisibility(android.view.View.VISIBLE);
        } else {
            linearLayout_sf.setVisibility(android.view.View.GONE);
        }

        if (!TextUtils.isEmpty(couponValue)) {
            // The coupon value must be numeric; Double.parseDouble throws NumberFormatException on
            // other text and nothing after it runs.
            double value = Double.parseDouble(couponValue);
            double totalFee = contractInfo.getContractTotalFee();
            double orderFee = contractInfo.getOrderFee();
            // Supervision service fee is product protection plus platform supervision, the same
            // sum updateView displays.
            double serverFee = contractInfo.getProductProFee() + contractInfo.getPlatformSuperFee();
            if (couponType == 0) {// 折抵
                // 实付款
                txt_sf.setText(String.format("¥ %1$s",
                        NumberUnits.toDecimalFormat((contractInfo.getContractTotalFee() - value) > 0 ? (contractInfo
                        .getContractTotalFee() - value) : 0)));

                switch (exitState) {
                    case 1:// 1为全品类 2为工程直接款 3为监理费

                        // The deduction is split between the two parts in proportion to the direct
                        // payment's share of the total: value 100, orderFee 8000 and totalFee
                        // 10000 give ot_value 80 and st_value 20, so direct payment becomes 7920
                        // and a serverFee of 2000 becomes 1980. The totalFee > 0 check keeps the
                        // division defined; for other contract types only the label changes.
                        if (contractInfo.getContractType() == 4 && totalFee > 0) {
                            double ot_value = (value * orderFee) / totalFee;
                            double st_value = value - ot_value;
                            orderFee = orderFee - ot_value;
                            txtEngDirect.setText(String.format("工程直接款：¥ %1$s",
                                    NumberUnits.toDecimalFormat(orderFee)));
                            double serviceFee = (serverFee - st_value);
                            serviceFee = serviceFee > 0 ? serviceFee : 0;
                            // Both results are floored at 0 before being displayed.
                            orderFee = orderFee > 0 ? orderFee : 0;
                            updatePhaseOrders(orderFee);
                            // 监理服务费
                            updateJLFWF(serviceFee, st_value);
                        }
                        // For the all-items case the label shows the raw coupon value, not the
                        // split amounts.
                        txt_couponNum.setText("优惠" + couponValue + "元");
                        break;
                    case 2:// 直接款-折抵
                        // The whole deduction comes off the direct payment, floored at 0; e.g.
                        // orderFee 8000 with value 300 leaves 7700.
                        orderFee = (orderFee - value) > 0 ? (orderFee - value) : 0;
                        // 实付款 ------------------------------
                        txt_sf.setText(String.format("¥ %1$s",
                                NumberUnits.toDecimalFormat((contractInfo.getContractTotalFee() - value) > 0 ? (contractInfo
                                .getContractTotalFee() - value) : 0)));

                        // 监理服务费
                        updatePhaseOrders(orderFee);
                        // Passing st_value 0 leaves the supervision fee and its two-part breakdown
                        // at their original amounts.
                        updateJLFWF(serverFee, 0);
                        // Contract types 1 and 6 get the plain label and type 4 the direct-payment
                        // label; any other type keeps the previous label text.
                        if (contractInfo.getContractType() == 1
                                || contractInfo.getContractType() == 6) {
                            txt_couponNum.setText("优惠" + couponValue + "元");
                        } else if (contractInfo.getContractType() == 4) {// 主要是针对合同和监理合同----
                            txt_couponNum.setText("优惠工程直接款" + couponValue + "元");
                        }
                        break;
                    case 3:// 监理费-折抵
                        // The whole deduction comes off the supervision fee: serverFee 1000 and
                        // value 300 give 700, and updateJLFWF spreads the 300 over the two parts
                        // by their shares.
                        double serviceFee = (serverFee - value);
                        serviceFee = serviceFee > 0 ? serviceFee : 0;
                        // 实付款 ------------------------------
                        txt_sf.setText(String.format("¥ %1$s",
                                NumberUnits.toDecimalFormat((contractInfo.getContractTotalFee() - value) > 0 ? (contractInfo
                                .getContractTotalFee() - value) : 0)));
                        // 监理服务费
                        updatePhaseOrders(orderFee);
                        updateJLFWF(serviceFee, value);
                        txt_couponNum.setText("优惠监理服务费" + couponValue + "元");
                        break;
                    default:
                        break;
                }
            } else if (couponType == 1) {// 折扣
                switch (exitState) {
                    case 1:// 1为全品类 2为工程直接款 3为监理费
                        if (contractInfo.getContractType() == 4 && totalFee > 0) {
                            // value is a rate in tenths, so 8 means 80%: a serverFee of 2000
                            // becomes 1600, and each part is scaled by the same rate.
                            double st_value = (serverFee * value) / 10;
                            // 监理服务费
                            updateJLFWF_Discount(st_value, value);
                        }
                        // Direct payment and every phase fee are scaled by the same rate, e.g.
                        // 8000 at 8 becomes 6400.
                        updatePhaseOrders((orderFee * value) / 10);
                        txt_sf.setText(String.format(
                                "¥ %1$s",
                                NumberUnits.toDecimalFormat((contractInfo.getContractTotalFee()
                                        * value / 10))));
                        // The saving label is the total times the discounted fraction: rate 8 on
                        // 10000 gives (1 - 0.8) × 10000 = 2000.
                        txt_couponNum.setText("优惠"
                                + NumberUnits.toDecimalFormat((1 - (value / 10)) * totalFee) + "元");
                        break;
                    case 2:// 直接款-折扣
                        // Only the direct payment is discounted: orderFee 8000 at rate 9 gives
                        // 7200, a saving of 800, so a total of 10000 shows as 9200, floored at 0.
                        double value_dz_gc = (orderFee * value) / 10;
                        double value_dz_gc_yh = orderFee - value_dz_gc;
                        txt_sf.setText(String.format(
                                "¥ %1$s",
                                NumberUnits.toDecimalFormat(((contractInfo.getContractTotalFee() - value_dz_gc_yh) > 0 ? (contractInfo
                                        .getContractTotalFee() - value_dz_gc_yh) : 0))));
                        updatePhaseOrders(value_dz_gc);
                        // A rate of 10 scales each supervision part by 10/10, so that breakdown
                        // keeps its original amounts.
                        updateJLFWF_Discount(serverFee, 10);

                        if (contractInfo.getContractType() == 1
                                || contractInfo.getContractType() == 6) {
                            txt_couponNum.setText("优惠"
                                    + NumberUnits
                                            .toDecimalFormat((contractInfo.getOrderFee() - value_dz_gc) > 0 ? (contractInfo
                                                    .getOrderFee() - value_dz_gc) : 0) + "元");
                        } else if (contractInfo.getContractType() == 4) {
                            txt_couponNum.setText("优惠工程直接款"
                                    + NumberUnits
                                            .toDecimalFormat((contractInfo.getOrderFee() - value_dz_gc) > 0 ? (contractInfo
                                                    .getOrderFee() - value_dz_gc) : 0) + "元");
                        }
                        break;
                    case 3:// 监理费-折扣
                        // Only the supervision fee is discounted: serverFee 1000 at rate 7 gives
                        // 700 and a saving of 300, which is taken off the displayed total.
                        double value_dz_jl = (serverFee * value) / 10;
                        double value_dz_jl_yh = serverFee - value_dz_jl;
                        txt_sf.setText(String
                                .format("¥ %1$s",
                                        NumberUnits
                                                .toDecimalFormat((contractInfo
                                                        .getContractTotalFee() - value_dz_jl_yh) > 0 ? (contractInfo
                                                        .getContractTotalFee() - value_dz_jl_yh)
                                                        : 0)));
                        // Direct payment and phase fees are redrawn at their loaded amounts.
                        updatePhaseOrders(orderFee);
                        updateJLFWF_Discount(value_dz_jl, value);

                        // serviceSaving equals serverFee minus value_dz_jl, the same saving as
                        // value_dz_jl_yh, and is floored at 0 for the label.
                        double serviceSaving = ((contractInfo.getProductProFee() + contractInfo
                                .getPlatformSuperFee()) - value_dz_jl) ;
                        txt_couponNum.setText("优惠监理服务费"
                                + NumberUnits.toDecimalFormat(serviceSaving > 0 ? serviceSaving : 0) + "元");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 更新阶段订单
    private void updatePhaseOrders(double orderFee) {
        txtEngDirect.setText(String.format("工程直接款：¥ %1$s",
                NumberUnits.toDecimalFormat(orderFee)));
        txt_order_free_two.setText(String.format("¥ %1$s",
                NumberUnits.toDecimalFormat(orderFee)));
        if (list != null && list.size() > 0) {
            for (V12OrderPhases oo : list) {
                if (!TextUtils.isEmpty(oo.getPayCent())) {
                    oo.setPhaseOrderFee((Integer.parseInt(oo.getPayCent()) * orderFee) / 100);
                }
            }
        }
        // The adapter renders from the same list objects, so notifying it is enough to show the
        // new fees; it must already exist from updateView.
        v12ContractAdapter.notifyDataSetChanged();
    }

    // 更新监理费相关
    private void updateJLFWF(double serviceFee, double st_value) {
        txtManaFee
                .setText(String.format("监理服务费：¥%1$s", NumberUnits.toDecimalFormat(serviceFee)));
        txtManaFree.setText(String.format("¥%1$s", NumberUnits.toDecimalFormat(serviceFee)));
        // cpbh_p is product protection's share of the combined service fee. With 600 and 400 it is
        // 0.6, so st_value 200 takes 120 off product protection (480), and platform supervision
        // gets the rest of serviceFee. If both fees are 0 the ratio is NaN, and the clamp below yields 0
        // because NaN > 0 is false.
        double cpbh_p = contractInfo.getProductProFee()
                / (contractInfo.getProductProFee() + contractInfo.getPlatformSuperFee());
        double cpbh = contractInfo.getProductProFee() - (st_value * cpbh_p);
        cpbh = cpbh > 0 ? cpbh : 0;
        // Platform supervision takes whatever part of serviceFee is not assigned to product
        // protection, so the two lines add up to serviceFee unless one of the floors applies.
        double ptjl = serviceFee - cpbh;
        ptjl = ptjl > 0 ? ptjl : 0;
        txtproductProFee
                .setText(String.format("成品保护 ¥ %1$s", NumberUnits.toDecimalFormat(cpbh)));
        txtplatformSuperFee.setText(String.format("平台监理 ¥ %1$s",
                NumberUnits.toDecimalFormat(ptjl)));
    }

    // 更新监理费相关
    private void updateJLFWF_Discount(double serviceFee, double value) {
        txtManaFee
                .setText(String.format("监理服务费：¥%1$s", NumberUnits.toDecimalFormat(serviceFee)));
        txtManaFree.setText(String.format("¥%1$s", NumberUnits.toDecimalFormat(serviceFee)));
        double cpbh = contractInfo.getProductProFee() * value / 10;
        double ptjl = contractInfo.getPlatformSuperFee() * value / 10;
        txtproductProFee
                .setText(String.format("成品保护 ¥ %1$s", NumberUnits.toDecimalFormat(cpbh)));
        txtplatformSuperFee.setText(String.format("平台监理 ¥ %1$s",
                NumberUnits.toDecimalFormat(ptjl)));
    }

    /**
     * Used for contracts not in state 1 to show a discount already applied, comparing the drop in
     * the total with the drop in the platform fee. E.g. originals 10000 and 500 with current 9000
     * and 400 give differences 1000 and 100, so the first branch shows 1000; if neither branch
     * matches the panel is hidden.
     */
    private void showTheDiscount(V12ContractInfo contractInfo) {
        double originalTotalFee = contractInfo.getOriginalTotalFee();
        double contractTotalFee = contractInfo.getContractTotalFee();
        double difference_oc = originalTotalFee - contractTotalFee;

        double originalPlatformFee = contractInfo.getOriginalPlatformFee();
        double platformFee = contractInfo.getPlatformFee();
        double difference_op = originalPlatformFee - platformFee;

        if ((difference_oc - difference_op) > 0 && difference_op > 0) {// 都优惠时
            coupon_LinearLayout.setVisibility(android.view.View.VISIBLE);
            // The arrow is hidden in every case where the panel is shown here, so it appears only
            // in the coupon-picking case set up by updateView.
            wallet_imagejt.setVisibility(android.view.View.GONE);
            txt_couponNum.setText("已优惠"
                    + NumberUnits.toDecimalFormat(difference_oc) + "元");
        } else if (difference_oc > 0 && difference_op == 0) {// 当服务费没有优惠时
            coupon_LinearLayout.setVisibility(android.view.View.VISIBLE);
            wallet_imagejt.setVisibility(android.view.View.GONE);
            txt_couponNum.setText("已优惠工程直接款"
                    + NumberUnits
                            .toDecimalFormat((difference_oc - difference_op) > 0 ? (difference_oc - difference_op)
                                    : 0) + "元");
        } else if (difference_op > 0 && difference_oc == difference_op) {// 工程没有优惠
            coupon_LinearLayout.setVisibility(android.view.View.VISIBLE);
            wallet_imagejt.setVisibility(android.view.View.GONE);
            txt_couponNum.setText("已优惠服务费"
                    + NumberUnits.toDecimalFormat(difference_op)+"元");
        } else {
            coupon_LinearLayout.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the coupon panel is routed here; other views use the @OnClick methods.
        if (v.getId() == R.id.coupon_LinearLayout) {
            Intent couPonIntent = new Intent(this, V36UtopCouponList.class);
            // The extras are added only when a response has loaded; the list is opened for a
            // result either way and comes back through onActivityResult.
            if (respContractInfo != null) {
                couPonIntent.putExtra("sucId", sucId);
                couPonIntent.putExtra("couponNum", respContractInfo.getCouponNum());
                couPonIntent.putExtra("noCouponNum", respContractInfo.getNoCouponNum());
                couPonIntent.putExtra("orderCode", orderCode);
                couPonIntent.putExtra("orderType", respContractInfo.getContractInfo()
                        .getContractType());
                // The servant id is sent as a string under "objIds".
                couPonIntent.putExtra("objIds", String.valueOf(respContractInfo
                        .getContractInfo().getServantId()));
            }
            startActivityForResult(couPonIntent, SELECT_COUPON);
        }
    }
}

/*
 * Drives phase orders, the stages of a contract, through their detail screen and their action
 * buttons. The helpers of ServiceScreens open the screens, find a contract's row and a stage
 * within it, and press buttons by label. Several tests first edit the fake server's phaseOrders
 * data, so each scenario starts from a chosen state before any screen loads it. Button labels are
 * compared as one space-separated string, which pins both which actions a state offers and their
 * order. After each action the test polls until the screen or the server data shows the new state.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12SysCashier;
import com.belvaro.utop.activity.V12UtopContractDesc;
import com.belvaro.utop.activity.V12UtopDynamiction;
import com.belvaro.utop.activity.V12UtopOrderDesc;
import com.belvaro.utop.activity.V31UtopCashier;
import com.belvaro.utop.activity.V32UtopOrderList;
import com.belvaro.utop.activity.V34UtopCombinedPay;
import com.belvaro.utop.model.V12OrderBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A phase order's detail and its actions, from the contract list and from the older order list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhaseOrderTest extends ServiceScreens {

    /**
     * Reads a TextView's text from any activity; used for the detail, contract and cashier screens
     * alike.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPhaseAskedToBePaidIsRefusedFromItsDetailAndLeadsToItsContract() throws Exception {
        // the phase has a repair order, which asks for no more money (makeUpFee 0)
        for (JsonElement e : server.data.getAsJsonArray("phaseOrders")) {
            // Only the fixture entry for ZX10002-2 is changed, and the edit is made before the
            // list is opened so the loaded data carries it.
            if (e.getAsJsonObject().get("phaseOrderCode").getAsString().equals("ZX10002-2")) {
                e.getAsJsonObject().addProperty("frOrderCode", "FX10002-2");
            }
        }
        V32UtopOrderList contracts = fromTab(PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        // The contracts load asynchronously, so the test waits for the HT10002 row before looking
        // for its stage.
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10002") != null);
        stage(row(list(contracts, R.id.pager, 0), "HT10002"), "ZX10002-2").performClick();
        V12UtopOrderDesc desc = next(contracts, V12UtopOrderDesc.class);
        // The detail's status arrives after the screen opens, so it is polled.
        waitFor(() -> "待确认付款".equals(text(desc, R.id.txtStatus)));
        picture(desc, "e_order_desc");
        assertEquals("泥木工程", text(desc, R.id.txtServiceName));
        assertEquals("¥60000.00", text(desc, R.id.txtContractFree));
        View buttons = desc.getWindow().getDecorView();
        // In this state the detail offers refund, refuse and confirm payment, in that order.
        assertEquals("申请退款 拒绝付款 确认付款", buttons(buttons, R.id.odddzLinearLayout));

        // Refusing answers with a toast and moves the phase to awaiting repair; the buttons then
        // become refund, refuse and pay now.
        assertEquals("拒绝付款成功！", toastOf(button(buttons, R.id.odddzLinearLayout, "拒绝付款")));
        waitFor(() -> "待返修".equals(text(desc, R.id.txtStatus)));
        assertEquals("申请退款 拒绝支付 立即支付", buttons(buttons, R.id.odddzLinearLayout));
        // Paying now from this state opens the system cashier.
        button(buttons, R.id.odddzLinearLayout, "立即支付").performClick();
        next(desc, V12SysCashier.class);

        // The call button dials the number from the loaded data as a tel: URI.
        desc.findViewById(R.id.btnCall).performClick();
        assertEquals("tel:13900000003", shadowOf(desc).getNextStartedActivity().getData().toString());
        // The third card opens the contract, whose number loads asynchronously.
        desc.findViewById(R.id.card_three).performClick();
        V12UtopContractDesc contract = next(desc, V12UtopContractDesc.class);
        waitFor(() -> "合同编号：HT10002".equals(text(contract, R.id.hddbh)));
    }

    @Test
    public void aRectifiedPhaseWithNoMakeupToPayIsPaidAtItsOwnFee() throws Exception {
        for (JsonElement e : server.data.getAsJsonArray("phaseOrders")) {
            if (e.getAsJsonObject().get("phaseOrderCode").getAsString().equals("ZX10002-2")) {
                // Here the phase gets state 35 and a repair order; its pay button opens the
                // cashier at 24000.0, which the test name calls its own fee.
                e.getAsJsonObject().addProperty("phaseOrderState", 35);
                e.getAsJsonObject().addProperty("frOrderCode", "FX10002-2");
            }
        }
        V32UtopOrderList contracts = fromTab(PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10002") != null);
        button(stage(row(list(contracts, R.id.pager, 0), "HT10002"), "ZX10002-2"), R.id.actLayer, "立即支付").performClick();
        assertEquals("支付金额：￥24000.0", text(next(contracts, V12SysCashier.class), R.id.sytzfje));
    }

    @Test
    public void theOlderOrderListShowsThePhasesAndRefusesAPaymentAskedFor() throws Exception {
        // This screen is opened directly rather than through a tab, so signing in comes first.
        signIn();
        // nothing in the code opens it: the host shell's showNativePage builds this Intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V12UtopDynamiction.class);
        V12UtopDynamiction orders = Robolectric.buildActivity(V12UtopDynamiction.class, intent).setup().get();
        ListView list = (ListView) orders.findViewById(android.R.id.list);
        // Waits until the adapter holds more than two entries before searching it.
        waitFor(() -> list.getAdapter().getCount() > 2);
        int position = 0;
        // Entries that are not a V12OrderBean are skipped; if ZX10002-4 were absent, the index
        // would run past the adapter's end and the test would fail there.
        while (!(list.getAdapter().getItem(position) instanceof V12OrderBean)
                || !"ZX10002-4".equals(((V12OrderBean) list.getAdapter().getItem(position)).getOrderCode())) {
            position++;
        }
        // The row view is built straight from the adapter at that position, so its buttons act on
        // that phase.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("安装工程", ((TextView) row.findViewById(R.id.txtArea)).getText().toString());
        assertEquals("￥2000.00", ((TextView) row.findViewById(R.id.txtVillage)).getText().toString());
        assertEquals("拒绝付款成功！", toastOf(button(row, R.id.actLayer, "拒绝付款")));
        // position changes in the loop, so a final copy is taken for the lambda.
        final int at = position;
        // The list reloads after the refusal; the count check keeps getItem from running until the
        // reloaded list reaches that position again.
        waitFor(() -> list.getAdapter().getCount() > at
                && "待返修".equals(((V12OrderBean) list.getAdapter().getItem(at)).getStateName()));

        // Clicking the row as a list item opens the detail for the same phase.
        list.performItemClick(row, at, 0);
        V12UtopOrderDesc desc = next(orders, V12UtopOrderDesc.class);
        waitFor(() -> "待返修".equals(text(desc, R.id.txtStatus)));
        assertEquals("安装工程", text(desc, R.id.txtServiceName));
    }

    @Test
    public void aPhaseIsPaidInFromTheWalletAndTheLoanAndTheRestLeftToAThirdPartyStaysUnpaid() throws Exception {
        V32UtopOrderList contracts = fromTab(PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10002") != null);
        View phase = stage(row(list(contracts, R.id.pager, 0), "HT10002"), "ZX10002-3");
        // Escrow now opens the combined pay screen for the phase's 18000.0.
        button(phase, R.id.actLayer, "立即托管").performClick();
        V34UtopCombinedPay pay = waitNext(contracts, V34UtopCombinedPay.class);
        assertEquals("支付金额：¥18000.0", text(pay, R.id.sytzfje));
        pay(pay, true);
        V31UtopCashier cashier = next(pay, V31UtopCashier.class);
        // After the pay helper, 14500.0 reaches the cashier, so 3500 of the 18000 was covered
        // before it.
        assertEquals("支付金额：￥14500.0", text(cashier, R.id.sytzfje));
        // The stage in the contract list stays awaiting payment while the third-party part is
        // outstanding.
        waitFor(() -> "待付款".equals(((TextView) stage(row(list(contracts, R.id.pager, 0), "HT10002"), "ZX10002-3")
                .findViewById(R.id.txtStatus)).getText().toString()));

        // Alipay's stand-in answers cancelled: the rest stays to be paid
        cashier.findViewById(R.id.zfb_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        View unpaid = stage(row(list(contracts, R.id.pager, 0), "HT10002"), "ZX10002-3");
        // Once the third party fails, the stage keeps 14500.00 waiting and offers only pay now.
        assertEquals("¥ 14500.00", ((TextView) unpaid.findViewById(R.id.txtWaitePayment)).getText().toString());
        assertEquals("立即支付", buttons(unpaid, R.id.actLayer));
    }

    @Test
    public void theLastPhaseAskedToBePaidIsConfirmedWithItsLevelsAfterAWrongPayPassword() throws Exception {
        // the contract's other phases are finished: ZX10002-2, asked to be paid (7), is its last
        JsonObject last = null;
        // last keeps the fixture object for ZX10002-2 so the server's copy of its state and levels
        // can be read afterwards; every other phase of HT10002 gets state 17.
        for (JsonElement e : server.data.getAsJsonArray("phaseOrders")) {
            JsonObject phase = e.getAsJsonObject();
            if (phase.get("phaseOrderCode").getAsString().equals("ZX10002-2")) {
                last = phase;
            } else if (phase.get("orderCode").getAsString().equals("HT10002")) {
                phase.addProperty("phaseOrderState", 17);
            }
        }
        V32UtopOrderList contracts = fromTab(PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10002") != null);
        // The confirm button opens the system cashier, which also collects the three ratings.
        button(stage(row(list(contracts, R.id.pager, 0), "HT10002"), "ZX10002-2"), R.id.actLayer, "确认付款").performClick();
        V12SysCashier confirm = next(contracts, V12SysCashier.class);
        picture(confirm, "c_sys_cashier");
        assertEquals("施工质量", text(confirm, R.id.txt_level));
        ((RatingBar) confirm.findViewById(R.id.service_RatingBar)).setRating(5);
        ((RatingBar) confirm.findViewById(R.id.design_level_RatingBar)).setRating(4);
        ((RatingBar) confirm.findViewById(R.id.comm_skills_RatingBar)).setRating(3);
        ((EditText) confirm.findViewById(R.id.edPswd)).setText("654321");
        confirm.findViewById(R.id.tv_submit).performClick();
        // The dialog's title view exists only once the reply is in, so it is polled.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null);
        assertEquals("支付密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText());
        // The wrong password leaves the server's state at 7.
        assertEquals(7, last.get("phaseOrderState").getAsInt());

        ((EditText) confirm.findViewById(R.id.edPswd)).setText("123456");
        confirm.findViewById(R.id.tv_submit).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        // The three ratings are stored as numbers in objLevel1 to objLevel3, so JSON prints them
        // as 5.0, 4.0 and 3.0.
        assertEquals("{5.0,4.0,3.0}", "{" + last.get("objLevel1") + "," + last.get("objLevel2") + "," + last.get("objLevel3") + "}");
        // the contract, finished, leaves the list in progress for the finished one
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10002") == null);
        ((ViewPager) contracts.findViewById(R.id.pager)).setCurrentItem(1);
        // The pager's second page lists the finished contracts, and its list loads after the page
        // is selected.
        waitFor(() -> row(list(contracts, R.id.pager, 1), "HT10002") != null);
        View phase = stage(row(list(contracts, R.id.pager, 1), "HT10002"), "ZX10002-2");
        assertEquals("已完成", ((TextView) phase.findViewById(R.id.txtStatus)).getText().toString());
        // A finished phase offers only after-sales.
        assertEquals("申请售后", buttons(phase, R.id.actLayer));
    }
}

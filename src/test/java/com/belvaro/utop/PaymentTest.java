/*
 * Drives the goods-order payment flow in Robolectric. The order list is opened through
 * GoodsOrderTest's helpers, and a row's pay button starts the combined pay screen. Each test picks
 * the wallet, the loan or a third party on that screen, then reads the order's state back from the
 * list. The list and its activity are kept in fields, so state() and row() read the same list the
 * pay screens report back to. Each screen is built from the Intent the app actually started, so
 * every step runs on what the previous screen passed on.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UtopBankPay;
import com.belvaro.utop.activity.UtopGoodsOrderActivity;
import com.belvaro.utop.activity.V31UtopCashier;
import com.belvaro.utop.activity.V31UtopWalletPay;
import com.belvaro.utop.activity.V34UtopCombinedPay;
import com.belvaro.utop.model.ConfirmOrderBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Paying a goods order from the order list: wallet, loan, both, and the third parties, which leave it unpaid. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest extends AppTest {

    /**
     * Set by openOrders; row(), state() and pay() all read it and the list below.
     */
    private UtopGoodsOrderActivity orders;
    private ListView list;

    private void openOrders() throws Exception {
        orders = GoodsOrderTest.openOrders();
        list = GoodsOrderTest.list(orders, 0);
    }

    private View row(String orderCode) {
        return GoodsOrderTest.row(list, orderCode);
    }

    private String state(String orderCode) {
        return GoodsOrderTest.state(list, orderCode);
    }

    /** The pay screen that the row's pay button opens, after the account's balances are read. */
    private V34UtopCombinedPay pay(String orderCode) throws Exception {
        // The button starts the pay screen only after an asynchronous step, so the test polls for
        // the started Intent before taking it; peek leaves it queued and get removes it.
        row(orderCode).findViewById(R.id.order_btn1).performClick();
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(V34UtopCombinedPay.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its balances and amounts
        // are on screen before the test reads them.
        return Robolectric.buildActivity(V34UtopCombinedPay.class, intent).setup().get();
    }

    /**
     * Switches a payment source on by its toggle, then taps its row; callers pass a matching
     * toggle and row pair, as for the wallet or the loan.
     */
    private static void use(V34UtopCombinedPay pay, int toggle, int row) {
        pay.findViewById(toggle).performClick();
        pay.findViewById(row).performClick();
    }

    /**
     * Types the pay password and submits; the same screen can be submitted again after a refusal,
     * as the wallet test does.
     */
    private static void submit(V34UtopCombinedPay pay, String password) {
        ((EditText) pay.findViewById(R.id.edPswd)).setText(password);
        pay.findViewById(R.id.submit_btn).performClick();
    }

    /**
     * Returns null while no dialog is showing, so waitFor can poll it before the reply arrives and
     * after the dialog has gone.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString();
    }

    private static String text(V34UtopCombinedPay pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletPaysWithTheRightPayPasswordOnly() throws Exception {
        openOrders();
        V34UtopCombinedPay pay = pay("G202403010001");
        // The order costs 418 and the wallet holds 500, so the wallet alone covers it and its pay
        // line shows the full 418.
        assertEquals("支付金额：¥418.00", text(pay, R.id.sytzfje));
        assertEquals("余额: ¥ 500.00", text(pay, R.id.wallet_count_tv));
        use(pay, R.id.wallet_mTogBtn, R.id.wallet_rl);
        assertEquals("支付： ¥ 418.00", text(pay, R.id.wallet_pay_tv));
        ShadowLooper.idleMainLooper();
        picture(pay, "pay-wallet");

        // A wrong password is refused with a dialog; after tapping its layout, the list still
        // shows the order as unpaid.
        submit(pay, "654321");
        waitFor(() -> "支付密码错误".equals(message()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRelativeLayout).performClick();
        assertEquals("待付款", state("G202403010001"));

        // The right password on the same screen pays: the screen finishes and the row moves to
        // awaiting shipment.
        submit(pay, "123456");
        waitFor(pay::isFinishing);
        waitFor(() -> "待发货".equals(state("G202403010001")));
        // what is left in the wallet
        V34UtopCombinedPay next = pay("G202403040005");
        // 500 less the 418 just paid leaves 82, read by opening another order's pay screen.
        assertEquals("余额: ¥ 82.00", text(next, R.id.wallet_count_tv));
    }

    @Test
    public void aBalanceSpentMeanwhileIsRefused() throws Exception {
        openOrders();
        // Both screens are opened before anything is paid, so each reads the balance of 500.
        V34UtopCombinedPay toilet = pay("G202403040005");
        V34UtopCombinedPay floor = pay("G202403010001");
        use(floor, R.id.wallet_mTogBtn, R.id.wallet_rl);
        // Paying 418 here leaves 82 on the server while the other screen still holds 500.
        submit(floor, "123456");
        waitFor(floor::isFinishing);

        // the toilet's screen still shows the 500 that the wallet had when it opened
        use(toilet, R.id.wallet_mTogBtn, R.id.wallet_rl);
        assertEquals("支付： ¥ 500.00", text(toilet, R.id.wallet_pay_tv));
        // The server refuses the stale 500 with a payment error, and the order stays unpaid.
        submit(toilet, "123456");
        waitFor(() -> "支付异常".equals(message()));
        assertEquals("待付款", state("G202403040005"));
    }

    @Test
    public void walletAndLoanTogetherPayInFull() throws Exception {
        openOrders();
        V34UtopCombinedPay pay = pay("G202403040005");
        use(pay, R.id.wallet_mTogBtn, R.id.wallet_rl);
        use(pay, R.id.loan_mTogBtn, R.id.loan_rl);
        // This order takes the whole 500 wallet plus 2099 from the loan, 2599 in all, so nothing
        // is left for a third party.
        assertEquals("支付： ¥ 500.00", text(pay, R.id.wallet_pay_tv));
        assertEquals("支付： ¥ 2099.00", text(pay, R.id.load_pay_tv));
        submit(pay, "123456");
        waitFor(pay::isFinishing);
        waitFor(() -> "待发货".equals(state("G202403040005")));
    }

    @Test
    public void aPartWalletPaymentLeavesTheRestToAThirdPartyWhichLeavesItUnpaid() throws Exception {
        openOrders();
        V34UtopCombinedPay pay = pay("G202403040005");
        use(pay, R.id.wallet_mTogBtn, R.id.wallet_rl);
        // With only the wallet on, 500 of the 2599 is paid and 2099 stays to be paid.
        assertEquals("¥2099.00", text(pay, R.id.remain_need_pay_tv));
        submit(pay, "123456");
        waitFor(pay::isFinishing);
        // After the wallet part, the pay screen hands the rest to the cashier as a
        // ConfirmOrderBean under orderInfo, and its waiting amount must be the 2099 left.
        Intent rest = shadowOf(pay).getNextStartedActivity();
        assertEquals(2099.0, ((ConfirmOrderBean) rest.getSerializableExtra("orderInfo")).getWaitePayment(), 0.001);
        waitFor(() -> "部分付款".equals(state("G202403040005")));
        View row = row("G202403040005");
        // The list row splits the order into the 500 paid and the 2099 waiting.
        assertEquals(" ¥ 500.00", ((TextView) row.findViewById(R.id.txthasPayFree)).getText().toString());
        assertEquals(" ¥ 2099.00", ((TextView) row.findViewById(R.id.txtWaitPayFree)).getText().toString());

        // The cashier is built from the Intent the pay screen started, so it shows the amount that
        // was passed on.
        V31UtopCashier cashier = Robolectric.buildActivity(V31UtopCashier.class, rest).setup().get();
        assertEquals("支付金额：¥2099.00", ((TextView) cashier.findViewById(R.id.sytzfje)).getText().toString());
        ShadowLooper.idleMainLooper();
        picture(cashier, "cashier");
        // Alipay's stand-in answers cancelled: the screen says the payment failed
        cashier.findViewById(R.id.zfb_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // the bank's page says unpaid; leaving it asks the list to reload, and nothing changed
        cashier.findViewById(R.id.gsyh_pay).performClick();
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        // The bank page is opened from the cashier's started Intent, like the other screens.
        UtopBankPay bank = Robolectric.buildActivity(UtopBankPay.class, shadowOf(cashier).getNextStartedActivity())
                .setup().get();
        String page = ShopCartTest.fetch(ShopCartTest.loaded(bank), null);
        // Once loaded, the bank page must name the order as unpaid with the 2099 remainder.
        assertTrue(page, page.contains("未支付") && page.contains("2099"));
        bank.findViewById(R.id.imageView_back).performClick();
        assertTrue(bank.isFinishing());
        // Back on the list the order is still partly paid, unchanged by either third party.
        waitFor(() -> "部分付款".equals(state("G202403040005")));
    }

    @Test
    public void theBankPageOfTheWholeAmountSaysUnpaidAndReturnsToTheList() throws Exception {
        openOrders();
        V34UtopCombinedPay pay = pay("G202403010001");
        // With neither wallet nor loan switched on, tapping the bank row sends the whole 418 to
        // the bank page.
        pay.findViewById(R.id.gsyhPayRLayout).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        UtopBankPay bank = Robolectric.buildActivity(UtopBankPay.class, shadowOf(pay).getNextStartedActivity())
                .setup().get();
        assertEquals("工行支付", ((TextView) bank.findViewById(R.id.txt_title)).getText().toString());
        String page = ShopCartTest.fetch(ShopCartTest.loaded(bank), null);
        assertTrue(page, page.contains("未支付") && page.contains("418"));
        // the page's "back to the shop" calls the bridge; the list reloads and the order is still unpaid
        ShopCartTest.bridge(bank, null, "returnOrder");
        assertTrue(bank.isFinishing());
        // The list reload runs on the main looper, so the looper is drained before the row is
        // polled.
        ShadowLooper.idleMainLooper();
        waitFor(() -> "待付款".equals(state("G202403010001")));
    }

    @Test
    public void theWalletOnlyScreenPaysTheOrderItIsOpenedFor() throws Exception {
        openOrders();
        // nothing in the app opens it: the host shell's page builds its Intent
        Intent intent = new Intent().putExtra("serviceType", 1).putExtra("payMoney", "418.00")
                .putExtra("orderNo", "G202403010001").putExtra("orderType", "2").putExtra("isFrom", "isfrom_goods")
                .putExtra("totalMoney", "500.00");
        // The extras give the amount 418.00 and the order code, and a total of 500.00, which the
        // screen shows as the wallet balance.
        V31UtopWalletPay wallet = Robolectric.buildActivity(V31UtopWalletPay.class, intent).setup().get();
        assertEquals("钱包余额 ￥500.00", ((TextView) wallet.findViewById(R.id.total_tv)).getText().toString());
        ((EditText) wallet.findViewById(R.id.pay_ps_EditText)).setText("123456");
        wallet.findViewById(R.id.btn_submit).performClick();
        waitFor(wallet::isFinishing);
        // Idling runs the work posted on finishing, so the list reloads and shows the order paid.
        ShadowLooper.idleMainLooper();
        waitFor(() -> "待发货".equals(state("G202403010001")));
    }
}

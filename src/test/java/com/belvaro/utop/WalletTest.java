/*
 * Drives the wallet screens through Robolectric. Opened from the mine tab, the wallet shows the
 * total and two balances. Its fixed top-up tile starts the cashier with an amount, and its total
 * row opens the record list, whose rows open one record's detail. The second test first pays a
 * goods order and a contract stage through the combined-pay screen. It then checks that the wallet
 * is emptied and that the records list those payments newest first, with their running balances.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopAccountDetailsActivity;
import com.belvaro.utop.activity.UtopGoodsOrderActivity;
import com.belvaro.utop.activity.V31UtopCashier;
import com.belvaro.utop.activity.V31UtopIncomeDetails;
import com.belvaro.utop.activity.V31UtopMyMoneyCount;
import com.belvaro.utop.activity.V32UtopOrderList;
import com.belvaro.utop.activity.V34UtopCombinedPay;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** My wallet from the mine tab: the balances, the records and one record's detail, a top-up's cashier. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest extends ServiceScreens {

    /**
     * Reads a TextView's text by id; the cast fails if the id belongs to another kind of view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theBalancesTheRecordsAndOneRecordsDetail() throws Exception {
        V31UtopMyMoneyCount wallet = fromTab(MINE, R.id.linearLayout_my_count, V31UtopMyMoneyCount.class);
        // The wait is on the total, which is the sum of the two balances checked next: 500.00 +
        // 3000.00 = 3500.00.
        waitFor(() -> "总资产: ￥3500.00".equals(text(wallet, R.id.total_my_tv)));
        picture(wallet, "e_wallet");
        assertEquals(" ￥500.00", text(wallet, R.id.wallet_count_tv));
        assertEquals(" ￥3000.00", text(wallet, R.id.load_tv));

        // The top-up tile starts the cashier rather than paying, and the amount travels as the
        // string extra inputMoney, here 1000.
        wallet.findViewById(R.id.one_fix_LinearLayout).performClick();
        Intent topUp = shadowOf(wallet).getNextStartedActivity();
        assertEquals(V31UtopCashier.class.getName(), topUp.getComponent().getClassName());
        assertEquals("1000", topUp.getStringExtra("inputMoney"));

        wallet.findViewById(R.id.relativeLayout_total).performClick();
        UTopAccountDetailsActivity records = next(wallet, UTopAccountDetailsActivity.class);
        ListView list = (ListView) records.findViewById(android.R.id.list);
        // Waiting for more than two rows makes positions 1 and 2 valid to read and click.
        waitFor(() -> list.getAdapter().getCount() > 2);
        // Position 1 is income W0017, +30.00 of order cashback, after which the balance stood at
        // 500.00.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        V31UtopIncomeDetails record = next(records, V31UtopIncomeDetails.class);
        picture(record, "e_income");
        assertEquals("W0017", text(record, R.id.trans_num_tv));
        assertEquals("收入", text(record, R.id.expendtype_tv));
        assertEquals("+ 30.00", text(record, R.id.expendi_tv));
        assertEquals("￥500.00", text(record, R.id.balance_tv));
        assertEquals("订单返现", text(record, R.id.type_tv));
    }

    @Test
    public void eachPaymentFromTheWalletIsTheNewestRecord() throws Exception {
        // Pays goods order G202403010001 from its row's first button, then stage ZX10002-3 of
        // contract HT10002 from the personal centre, both through the combined-pay screen.
        UtopGoodsOrderActivity orders = GoodsOrderTest.openOrders();
        GoodsOrderTest.row(GoodsOrderTest.list(orders, 0), "G202403010001").findViewById(R.id.order_btn1).performClick();
        pay(waitNext(orders, V34UtopCombinedPay.class), false);
        V32UtopOrderList contracts = fromTab(PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        // The contract row is looked up twice: once while waiting until it is listed, then again
        // to reach the stage button.
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10002") != null);
        button(stage(row(list(contracts, R.id.pager, 0), "HT10002"), "ZX10002-3"), R.id.actLayer, "立即托管").performClick();
        pay(waitNext(contracts, V34UtopCombinedPay.class), false);

        V31UtopMyMoneyCount wallet = fromTab(MINE, R.id.linearLayout_my_count, V31UtopMyMoneyCount.class);
        // The wallet started at 500.00 and the two payments spend all of it, so the wait is for
        // 0.00.
        waitFor(() -> " ￥0.00".equals(text(wallet, R.id.wallet_count_tv)));
        wallet.findViewById(R.id.relativeLayout_total).performClick();
        UTopAccountDetailsActivity records = next(wallet, UTopAccountDetailsActivity.class);
        ListView list = (ListView) records.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 2);
        picture(records, "e_wallet_records");
        // Position 2 is the older payment, the goods order: 500.00 - 418.00 leaves 82.00.
        View goods = list.getAdapter().getView(2, null, list);
        assertEquals("- 418.00", ((TextView) goods.findViewById(R.id.expendi_tv)).getText().toString());
        assertEquals("余额：￥82.00", ((TextView) goods.findViewById(R.id.balance_tv)).getText().toString());
        // Position 1 is the newest record, the contract stage: its 82.00 takes the balance from
        // 82.00 to 0.00, as the detail screen shows.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        V31UtopIncomeDetails record = next(records, V31UtopIncomeDetails.class);
        picture(record, "e_wallet_payment");
        assertEquals("ZX10002-3", text(record, R.id.trans_num_tv));
        assertEquals("支出", text(record, R.id.expendtype_tv));
        assertEquals("- 82.00", text(record, R.id.expendi_tv));
        assertEquals("￥0.00", text(record, R.id.balance_tv));
    }
}

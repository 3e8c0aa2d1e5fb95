/*
 * Drives the goods-order screens in Robolectric against the test server, starting from a signed-in
 * main screen whose personal-centre tab launches the orders activity. The static helpers form a
 * lookup chain. list reaches a tab fragment's inner ListView, and position scans that list's
 * adapter for an order bean by its code. row asks the same adapter to bind a new row view at that
 * position, and state reads the row's state text. The list and the detail fill from asynchronous
 * requests, so every check after a tap polls with waitFor. Activities started for a result are
 * followed with OrderConfirmTest's forResult and handed back with giveBack.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UtopConfirmDeliver;
import com.belvaro.utop.activity.UtopGoodsOrderActivity;
import com.belvaro.utop.activity.UtopGoodsOrderDesc;
import com.belvaro.utop.model.GoodsOrderBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The goods orders from the personal centre: the lists by state, an order's detail, cancel, close, confirm receipt. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsOrderTest extends AppTest {

    /** The goods orders as the main screen's personal centre tab opens them, the first tab loaded. */
    static UtopGoodsOrderActivity openOrders() throws Exception {
        // The login is stored before the main screen is built, so the activity is created with it
        // already in place.
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(2).performClick();
        // Clicking the tab posts work to the main looper, and idling it lets the personal-centre
        // content attach so the goods-order entry can be found.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_pc_goods_order).performClick();
        // Robolectric only records started intents, so the recorded one is replayed into a real
        // build of the orders activity.
        UtopGoodsOrderActivity orders = Robolectric.buildActivity(UtopGoodsOrderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The first tab's list fills asynchronously, and waiting for one known order means its
        // adapter holds data before any row is looked up.
        waitFor(() -> row(list(orders, 0), "G202403010001") != null);
        return orders;
    }

    /**
     * The tab is an index into the activity's fragments list, and that fragment's view must
     * already exist; otherwise getView gives null and this throws.
     */
    static ListView list(UtopGoodsOrderActivity orders, int tab) {
        return ((PullToRefreshListView) orders.fragments.get(tab).getView().findViewById(R.id.pull_refresh_list))
                .getRefreshableView();
    }

    /** The list position of the order, or -1 while it is not listed. */
    static int position(ListView list, String orderCode) {
        ListAdapter adapter = list.getAdapter();
        // An adapter that is still null ends the loop at once, so the result is -1.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not order beans, including null ones, are passed over, and the codes
            // are compared with the given code on the left.
            if (item instanceof GoodsOrderBean && orderCode.equals(((GoodsOrderBean) item).getOrderCode())) {
                return i;
            }
        }
        return -1;
    }

    /** The list's row for the order, bound by the list's own adapter; null while it is not listed. */
    static View row(ListView list, String orderCode) {
        int i = position(list, orderCode);
        // A null convertView makes the adapter inflate a new row, so the row reflects current data
        // even when it is scrolled out of view.
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    static String state(ListView list, String orderCode) {
        View row = row(list, orderCode);
        // An order that is not listed gives null instead of an exception, so waitFor lambdas can
        // poll until the state appears.
        return row == null ? null : ((TextView) row.findViewById(R.id.order_state)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersAreListedByStateAndADeliveredOneIsReceivedFromItsDetail() throws Exception {
        UtopGoodsOrderActivity orders = openOrders();
        ListView all = list(orders, 0);
        for (String code : new String[] {"G202403020002", "G202402150003", "G202403030004", "G202403040005"}) {
            // The check is for a position above 0, so each of these four codes must come after the
            // list's first entry.
            assertEquals(code, true, position(all, code) > 0);
        }
        // The second section button shows fragment 1, which loads its own list, hence the wait
        // before reading it.
        orders.findViewById(R.id.sectionrepaire).performClick();
        ListView done = list(orders, 1);
        waitFor(() -> position(done, "G202402150003") > 0);
        // The delivered order must be absent from tab 1's list.
        assertEquals(-1, position(done, "G202403020002"));
        orders.findViewById(R.id.sectionrefund).performClick();

        int at = position(all, "G202403020002");
        // performItemClick needs the bound row, its position and an id; the position is passed as
        // the id too.
        all.performItemClick(row(all, "G202403020002"), at, at);
        UtopGoodsOrderDesc desc = OrderConfirmTest.forResult(orders, UtopGoodsOrderDesc.class);
        waitFor(() -> "已发货".equals(text(desc, R.id.order_state)));
        assertEquals("收货人：小优", text(desc, R.id.recevier_name));
        assertEquals("周末送货", text(desc, R.id.txt_userMessage));
        // Idling runs the UI work posted by the load before the screen is captured.
        ShadowLooper.idleMainLooper();
        picture(desc, "order-desc");
        // read again (as a payment makes it), the order still lists its goods once
        int goods = ((ViewGroup) desc.findViewById(R.id.goods_info_layout)).getChildCount();
        ((TextView) desc.findViewById(R.id.txt_userMessage)).setText("");
        // Clearing the message first means its return to the same text proves that the broadcast
        // triggered a fresh load.
        desc.sendBroadcast(new Intent("reload_goodsorder_desc_info"));
        waitFor(() -> "周末送货".equals(text(desc, R.id.txt_userMessage)));
        // An unchanged child count means the goods rows were rebuilt, not appended a second time.
        assertEquals(goods, ((ViewGroup) desc.findViewById(R.id.goods_info_layout)).getChildCount());

        desc.findViewById(R.id.order_btn1).performClick();
        UtopConfirmDeliver receive = OrderConfirmTest.forResult(desc, UtopConfirmDeliver.class);
        ((EditText) receive.findViewById(R.id.edPswd)).setText("654321");
        receive.findViewById(R.id.submit).performClick();
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) receive.findViewById(R.id.edPswd)).setText("123456");
        receive.findViewById(R.id.submit).performClick();
        // The right password finishes the screen. giveBack then returns results down the chain,
        // detail first and then the orders screen.
        waitFor(receive::isFinishing);
        OrderConfirmTest.giveBack(desc, receive);
        OrderConfirmTest.giveBack(orders, desc);
        // The row is bound afresh here, so this reads the state the list holds after the detail
        // returned.
        assertEquals("交易完成", state(all, "G202403020002"));
    }

    @Test
    public void aPaidOrderIsCancelledAndTakenBackAndAnUnpaidOneClosed() throws Exception {
        UtopGoodsOrderActivity orders = openOrders();
        ListView all = list(orders, 0);
        // Button 1 of this paid order goes through a confirmation dialog, and its OK button must
        // be pressed.
        row(all, "G202403030004").findViewById(R.id.order_btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "申请取消中".equals(state(all, "G202403030004")));
        // Once cancelling is asked for, the row shows button 3, and pressing it puts the order
        // back to awaiting delivery.
        View asked = row(all, "G202403030004");
        assertEquals(View.VISIBLE, asked.findViewById(R.id.order_btn3).getVisibility());
        asked.findViewById(R.id.order_btn3).performClick();
        waitFor(() -> "待发货".equals(state(all, "G202403030004")));

        // Button 2 of the unpaid order closes it, again after a confirmation dialog.
        row(all, "G202403010001").findViewById(R.id.order_btn2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "已关闭".equals(state(all, "G202403010001")));
        // A closed order's row hides button 1.
        assertEquals(View.GONE, row(all, "G202403010001").findViewById(R.id.order_btn1).getVisibility());
        // the list read again says the same
        orders.sendBroadcast(new Intent("reload_goodsorder_info"));
        // Idling lets the reload broadcast reach its receiver before the state is polled.
        ShadowLooper.idleMainLooper();
        waitFor(() -> "已关闭".equals(state(all, "G202403010001")));
    }
}

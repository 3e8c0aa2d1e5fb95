/*
 * Exercises the contract list of the personal-centre tab, its typed variant, the contract detail,
 * the coupon chooser, the combined-pay screen and the evaluation form, all against the data held
 * in server.data. Confirming with a coupon runs from the list to the detail, into the chooser and
 * back to the detail. Each result is handed back by hand through the activity shadows, and the
 * first phase of the confirmed contract is then paid from the list. One test edits server.data
 * before any screen opens, so the screens load that contract and coupon. Other tests confirm and
 * cancel straight from list buttons and check the toasts, or open the typed list from an Intent
 * built here, rate a finished contract and open its detail.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvaro.utop.activity.FeedPublish;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V12UtopContractDesc;
import com.belvaro.utop.activity.V32UtopOrderList;
import com.belvaro.utop.activity.V32UtopOrderListWithType;
import com.belvaro.utop.activity.V34UtopCombinedPay;
import com.belvaro.utop.activity.V36UtopCouponList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** My contracts from the personal-centre tab: by tab and by type, a contract's detail, confirming (with a coupon) and cancelling, evaluating a finished one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractTest extends ServiceScreens {

    /**
     * Reads a TextView on the whole screen; the id must name a TextView or the cast throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Page 0 of the pager, where contracts both before and after confirmation are found by their
     * code.
     */
    private static ListView inProgress(V32UtopOrderList contracts) {
        return list(contracts, R.id.pager, 0);
    }

    @Test
    public void aContractWithCouponsIsConfirmedFromItsDetailWithOne() throws Exception {
        V32UtopOrderList contracts = fromTab(PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        // Rows are looked up by contract code, not position, as the list reloads after each
        // action.
        waitFor(() -> row(inProgress(contracts), "HT10001") != null);
        picture(contracts, "e_contracts");
        View row = row(inProgress(contracts), "HT10001");
        // An unconfirmed contract offers both actions, read back joined by a space.
        assertEquals("取消合同 确定合同", buttons(row, R.id.actLayer));
        // the user has a coupon for it: confirming goes to the detail, where it is chosen
        button(row, R.id.actLayer, "确定合同").performClick();
        V12UtopContractDesc desc = waitNext(contracts, V12UtopContractDesc.class);
        waitFor(() -> desc.findViewById(R.id.okButton).isShown());
        picture(desc, "e_contract_desc");
        assertEquals("乙       方：李设计", text(desc, R.id.hyif));
        // The detail counts one usable coupon for this contract.
        assertEquals("可用优惠券1张", text(desc, R.id.txt_couponNum));

        chooseCoupon(desc, 1, 1);
        // With the coupon applied the amount to pay is 4800.
        assertEquals("¥ 4800.00", text(desc, R.id.txt_sf));

        desc.findViewById(R.id.okButton).performClick();
        // The confirm button hides once the server accepts the confirmation, after which the
        // coupon label shows the discount used.
        waitFor(() -> !desc.findViewById(R.id.okButton).isShown());
        waitFor(() -> text(desc, R.id.txt_couponNum).startsWith("已优惠工程直接款200"));
        waitFor(() -> row(inProgress(contracts), "HT10001") != null
                && buttons(row(inProgress(contracts), "HT10001"), R.id.actLayer).isEmpty());
        // After confirming, the contract row itself has no buttons; paying in moves to its stage
        // SJ10001-1.
        assertEquals("立即托管", buttons(stage(row(inProgress(contracts), "HT10001"), "SJ10001-1"), R.id.actLayer));

        // the phases share the 4800 that the coupon leaves, 40 % and 60 %, and the first is paid in at its share
        ListView phases = (ListView) desc.findViewById(R.id.listView);
        // Phase rows are built through the adapter's getView, so their prices are read whether or
        // not they are on screen.
        waitFor(() -> phases.getAdapter().getCount() == 2 && "1920.00元".equals(price(phases, 0)));
        assertEquals("2880.00元", price(phases, 1));
        picture(desc, "e_contract_confirmed");
        shadowOf(desc).getNextStartedActivity(); // the coupon list, already answered
        button(stage(row(inProgress(contracts), "HT10001"), "SJ10001-1"), R.id.actLayer, "立即托管").performClick();
        V34UtopCombinedPay pay = waitNext(contracts, V34UtopCombinedPay.class);
        // The pay screen asks for the first phase's share, 40 % of 4800.
        assertEquals("支付金额：¥1920.0", text(pay, R.id.sytzfje));
        pay(pay, true);
        // The stage's status changes once the payment goes through.
        waitFor(() -> row(inProgress(contracts), "HT10001") != null
                && "待进场".equals(((TextView) stage(row(inProgress(contracts), "HT10001"), "SJ10001-1")
                .findViewById(R.id.txtStatus)).getText().toString()));
    }

    /** The detail's coupon row opens the chooser; once its usable tab lists that many, the one at the position is taken. */
    private static void chooseCoupon(V12UtopContractDesc desc, int usableCount, int position) throws Exception {
        desc.findViewById(R.id.coupon_LinearLayout).performClick();
        // The detail starts the chooser for a result. Its request is kept to build the chooser
        // from its intent and later to deliver the chooser's answer.
        ShadowActivity.IntentForResult chooser = shadowOf(desc).getNextStartedActivityForResult();
        V36UtopCouponList coupons = Robolectric.buildActivity(V36UtopCouponList.class, chooser.intent).setup()
                .windowFocusChanged(true).get();
        // the list's header and footer count too
        waitFor(() -> list(coupons, R.id.pager, 0) != null
                && list(coupons, R.id.pager, 0).getAdapter().getCount() == usableCount + 2);
        ListView usable = list(coupons, R.id.pager, 0);
        // Positions count the header, so position 1 is the first usable coupon and position 2 the
        // second.
        usable.performItemClick(usable.getAdapter().getView(position, null, usable), position, 0);
        // The chooser's code and intent are passed into the detail against the kept request, as a
        // return from the chooser would do.
        shadowOf(desc).receiveResult(chooser.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    @Test
    public void aContractsCouponsCountAtItsOwnTotalAndADiscountKeepsItsCents() throws Exception {
        // HT10004 made 4567, and the user given an 8.5 discount on design contracts from 4500
        JsonObject contract = server.data.getAsJsonArray("contracts").get(1).getAsJsonObject();
        // The contract at index 1 is checked to be HT10004 before it is edited, so the edits below
        // land on that contract.
        assertEquals("HT10004", contract.get("orderCode").getAsString());
        // All three fee fields get 4567, so every total the screens read agrees.
        for (String fee : new String[] {"orderFee", "originalTotalFee", "contractTotalFee"}) {
            contract.addProperty(fee, 4567);
        }
        // The coupon's value 8.5 with the 4567 total gives the later expected amount: 4567 × 0.85
        // = 3881.95.
        server.data.getAsJsonArray("coupons").add(new Gson().fromJson("{'couponId': 52, 'couponsName': '设计满4500享85折',"
                + " 'couponValue': '8.5', 'couponType': 1, 'orderType': 1, 'minFee': 4500, 'beginDate': 1700000000000,"
                + " 'endDate': 4102415999000}", JsonObject.class));
        // This entry gives coupon 52 to user 10001, which raises the usable count on the detail to
        // two.
        server.data.getAsJsonArray("userCoupons").add(new Gson().fromJson(
                "{'sucId': 52, 'userID': '10001', 'couponId': 52, 'couponState': 1, 'ownType': 0}", JsonObject.class));

        V32UtopOrderList contracts = fromTab(PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        waitFor(() -> row(inProgress(contracts), "HT10004") != null);
        button(row(inProgress(contracts), "HT10004"), R.id.actLayer, "确定合同").performClick();
        V12UtopContractDesc desc = waitNext(contracts, V12UtopContractDesc.class);
        waitFor(() -> desc.findViewById(R.id.okButton).isShown());
        assertEquals("可用优惠券2张", text(desc, R.id.txt_couponNum));
        // the chooser names the contract, and the coupon's 4500 minimum is met by its 4567
        chooseCoupon(desc, 2, 2);
        // 4567 × 0.85 is exactly 3881.95, shown with both decimals.
        assertEquals("¥ 3881.95", text(desc, R.id.txt_sf));

        // the phase, which the user pays, keeps the cents
        desc.findViewById(R.id.okButton).performClick();
        ListView phases = (ListView) desc.findViewById(R.id.listView);
        // The confirmed contract has a single phase, and it carries the whole discounted amount to
        // the cent.
        waitFor(() -> !desc.findViewById(R.id.okButton).isShown() && phases.getAdapter().getCount() == 1
                && "3881.95元".equals(price(phases, 0)));
    }

    @Test
    public void theContractsComeBackWhenTheScreenTurnsAndAPullBringsThemAgain() throws Exception {
        UTopMainActivity main = main();
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(PERSONAL_CENTRE).performClick();
        waitFor(() -> main.findViewById(R.id.tab_pc_contract) != null);
        main.findViewById(R.id.tab_pc_contract).performClick();
        ActivityController<V32UtopOrderList> screen = Robolectric.buildActivity(V32UtopOrderList.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> row(inProgress(screen.get()), "HT10001") != null);
        screen.recreate(); // turned: the pager's pages are built again from what they kept
        waitFor(() -> inProgress(screen.get()) != null);
        // The pull goes to the rebuilt list, found again after recreation.
        pull((PullToRefreshListView) inProgress(screen.get()).getParent(), true);
        waitFor(() -> row(inProgress(screen.get()), "HT10001") != null);
    }

    private static String price(ListView phases, int position) {
        // Builds the phase view at that position and reads its price label.
        return ((TextView) phases.getAdapter().getView(position, null, phases).findViewById(R.id.txt_price)).getText().toString();
    }

    @Test
    public void aContractWithoutCouponsIsConfirmedFromTheListAndAnotherCancelled() throws Exception {
        V32UtopOrderList contracts = fromTab(PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        waitFor(() -> row(inProgress(contracts), "HT10005") != null);
        // This contract takes the confirm straight from its list button; toastOf yields the toast
        // shown for that tap.
        assertEquals("确认合同成功", toastOf(button(row(inProgress(contracts), "HT10005"), R.id.actLayer, "确定合同")));
        waitFor(() -> row(inProgress(contracts), "HT10005") != null
                && buttons(row(inProgress(contracts), "HT10005"), R.id.actLayer).isEmpty());

        assertEquals("取消合同成功", toastOf(button(row(inProgress(contracts), "HT10004"), R.id.actLayer, "取消合同")));
        // A cancelled contract drops off the in-progress page.
        waitFor(() -> row(inProgress(contracts), "HT10004") == null);
    }

    @Test
    public void aFinishedContractListedByTypeIsEvaluatedWithStars() throws Exception {
        signIn();
        // nothing in the code opens it: the host shell's showNativePage builds this Intent
        Intent byType = new Intent(RuntimeEnvironment.getApplication(), V32UtopOrderListWithType.class)
                .putExtra("id", 2).putExtra("name", "已完成");
        // The title is taken from the name extra.
        V32UtopOrderListWithType finished = Robolectric.buildActivity(V32UtopOrderListWithType.class, byType).setup().get();
        assertEquals("已完成", text(finished, R.id.txt_title));
        ListView list = (ListView) finished.findViewById(android.R.id.list);
        waitFor(() -> row(list, "HT10003") != null);
        // The finished list holds three entries.
        assertEquals(3, list.getAdapter().getCount());
        View row = row(list, "HT10003");

        button(row, R.id.actcommentLayer, "评论").performClick();
        FeedPublish rate = next(finished, FeedPublish.class);
        // Toasts are cleared so the assertion below sees the one from this submit.
        ShadowToast.reset();
        rate.findViewById(R.id.btn_submit).performClick();
        // Submitting before any rating is set is answered with a prompt to rate.
        assertEquals("请进行评分.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.service_RatingBar)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.design_level_RatingBar)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.comm_skills_RatingBar)).setRating(5);
        ((EditText) rate.findViewById(R.id.edit_feedText)).setText("监理认真负责");
        rate.findViewById(R.id.btn_submit).performClick();
        waitFor(rate::isFinishing);
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        // The score is stored in the server data under object 4001 with type 6.
        assertTrue(server.data.getAsJsonArray("objectScores").toString().contains("\"objectId\":\"4001\",\"objectTypeId\":\"6\""));

        // The item click at position 1 opens the finished contract's detail.
        list.performItemClick(row, 1, 0);
        V12UtopContractDesc desc = next(finished, V12UtopContractDesc.class);
        waitFor(() -> "合同编号：HT10003".equals(text(desc, R.id.hddbh)));
        desc.findViewById(R.id.btnCall).performClick();
        // The call button starts a dial intent with the contract's tel URI.
        assertEquals("tel:13900000004", shadowOf(desc).getNextStartedActivity().getData().toString());
    }
}

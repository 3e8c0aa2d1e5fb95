/*
 * Covers the order confirmation screen reached from the cart, under Robolectric with native
 * graphics. confirmFromCart signs in, selects the paint in the cart, taps settle and builds the
 * confirm screen once its address area shows. forResult builds a screen from the intent its parent
 * started, and giveBack hands the finished child's result code and data to the parent by hand.
 * Tests choose a new default address, apply a coupon and follow the order to the pay screen,
 * rebuild the coupon chooser after recreation, and check that a quantity above stock is refused at
 * confirmation.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UtopAddAddressActivity;
import com.belvaro.utop.activity.UtopAddressActivity;
import com.belvaro.utop.activity.UtopGoodsCarActivity;
import com.belvaro.utop.activity.UtopGoodsConfirmActivity;
import com.belvaro.utop.activity.UtopGoodsDetailActivity;
import com.belvaro.utop.activity.V34UtopCombinedPay;
import com.belvaro.utop.activity.V36UtopCouponList;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.ConfirmOrderBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order from the cart: its address, its coupon, its total, and where it goes to be paid. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderConfirmTest extends AppTest {

    /** The confirm screen as the cart's settle button opens it, for the paint in the cart (358 + 10 freight). */
    static UtopGoodsConfirmActivity confirmFromCart() throws Exception {
        signIn();
        UtopGoodsCarActivity cart = Robolectric.buildActivity(UtopGoodsCarActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.listView)).getRefreshableView();
        // The cart fills asynchronously, so the paint row is awaited before it is selected.
        waitFor(() -> ShopCartTest.goodsRow(list, "墙面乳胶漆") != null);
        ShopCartTest.goodsRow(list, "墙面乳胶漆").findViewById(R.id.goodsselectbutton).performClick();
        // Settle starts the confirm screen, which is built from that exact intent so the selected
        // goods reach it.
        cart.findViewById(R.id.jisuan_btn).performClick();
        UtopGoodsConfirmActivity confirm = Robolectric
                .buildActivity(UtopGoodsConfirmActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // The address area becoming visible is taken as the confirm screen's data having loaded.
        waitFor(() -> confirm.findViewById(R.id.address_layout).getVisibility() == View.VISIBLE);
        return confirm;
    }

    /** Builds the screen the activity started for a result, and hands its result back when it finishes. */
    static <T extends Activity> T forResult(Activity from, Class<T> type) {
        // Idles first so a startActivity posted by the click has happened before the intent is
        // taken.
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * The child must already be finishing. Its own start intent, result code and result data are
     * passed to the parent as onActivityResult would receive them.
     */
    static void giveBack(Activity from, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anAddressIsAddedMadeDefaultAndChosenForTheOrder() throws Exception {
        UtopGoodsConfirmActivity confirm = confirmFromCart();
        assertEquals("收货人：小优", text(confirm, R.id.name));

        confirm.findViewById(R.id.address_layout).performClick();
        UtopAddressActivity addresses = forResult(confirm, UtopAddressActivity.class);
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        // The list starts with the one address the server holds; the adapter may be null until it
        // loads.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        addresses.findViewById(R.id.add_address_btn).performClick();
        UtopAddAddressActivity add = forResult(addresses, UtopAddAddressActivity.class);
        ((EditText) add.findViewById(R.id.c_buyer_name)).setText("王先生");
        ((EditText) add.findViewById(R.id.c_address)).setText("天府大道100号");
        add.findViewById(R.id.c_save_btn).performClick();
        // The missing phone and region are refused locally, so the toast is checked without
        // waiting.
        assertEquals("请填写收货人、电话和地址", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.c_buyer_phone)).setText("13900000002");
        ((EditText) add.findViewById(R.id.c_province_name)).setText("四川省");
        ((EditText) add.findViewById(R.id.c_city_name)).setText("成都市");
        ((EditText) add.findViewById(R.id.c_area_name)).setText("高新区");
        add.findViewById(R.id.c_default_flag).performClick();
        add.findViewById(R.id.c_save_btn).performClick();
        waitFor(add::isFinishing);
        // Returning the add screen's result makes the address list load again, now with two rows.
        giveBack(addresses, add);
        waitFor(() -> list.getAdapter().getCount() == 2);
        picture(addresses, "addresses");

        ShadowLooper.idleMainLooper();
        // Child 1 is the new address; selecting it finishes the address screen with that address
        // as its result.
        list.getChildAt(1).findViewById(R.id.img_select).performClick();
        giveBack(confirm, addresses);
        assertEquals("收货人：王先生", text(confirm, R.id.name));
        assertEquals("13900000002", text(confirm, R.id.number));

        // the address book (the mine tab's) marks the new default address alone
        UtopAddressActivity book = Robolectric.buildActivity(UtopAddressActivity.class,
                new Intent().putExtra("flag", true)).setup().get();
        ListView rows = (ListView) book.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        ShadowLooper.idleMainLooper();
        // Only the new default row shows the mark; the first address's mark is invisible, not
        // gone.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.img_select).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.img_select).getVisibility());
    }

    @Test
    public void aCouponComesOffTheTotalAndTheOrderGoesToBePaid() throws Exception {
        UtopGoodsConfirmActivity confirm = confirmFromCart();
        // The paint's 358 plus 10 freight gives 368.00.
        assertEquals("368.00", text(confirm, R.id.all_money));
        waitFor(() -> confirm.findViewById(R.id.linearLayout_discount).isShown());
        assertEquals("可用优惠券1张", text(confirm, R.id.txt_discount));

        confirm.findViewById(R.id.linearLayout_discount).performClick();
        ActivityController<V36UtopCouponList> coupons = Robolectric.buildActivity(V36UtopCouponList.class,
                shadowOf(confirm).getNextStartedActivity()).setup();
        coupons.windowFocusChanged(true);
        ListView available = ((PullToRefreshListView) ((ViewPager) coupons.get().findViewById(R.id.pager))
                .getChildAt(0).findViewById(R.id.listView)).getRefreshableView();
        // More than two rows means at least one coupon beyond the two extra rows.
        waitFor(() -> available.getAdapter().getCount() > 2);
        ShadowLooper.idleMainLooper();
        picture(coupons.get(), "coupons-for-order");
        // Position 1 is the first coupon; clicking it finishes the chooser with that coupon as the
        // result.
        available.performItemClick(available.getChildAt(1), 1, 0);
        giveBack(confirm, coupons.get());
        // 368 minus the 50 coupon gives 318.00.
        assertEquals("318.00", text(confirm, R.id.all_money));
        assertEquals("已优惠50元", text(confirm, R.id.txt_discount));
        ShadowLooper.idleMainLooper();
        picture(confirm, "confirm");

        confirm.findViewById(R.id.confime_btn).performClick();
        // peekNextStartedActivity does not consume the intent, so polling can wait for the pay
        // screen's intent without losing it before getNextStartedActivity takes it.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null
                && V34UtopCombinedPay.class.getName().equals(shadowOf(confirm).peekNextStartedActivity().getComponent().getClassName()));
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        ConfirmOrderBean order = (ConfirmOrderBean) pay.getSerializableExtra("orderInfo");
        // The order handed to the pay screen carries the discounted total, not 368.
        assertEquals(318.0, order.getTotalMoney(), 0.001);
        assertEquals("500.00", pay.getStringExtra("walletMoney"));
        assertEquals("3000.00", pay.getStringExtra("loanMoney"));
        assertEquals("isfrom_goods", pay.getStringExtra("isFrom"));
    }

    @Test
    public void theCouponChooserTurnedBuildsItsTabsAgain() throws Exception {
        UtopGoodsConfirmActivity confirm = confirmFromCart();
        waitFor(() -> confirm.findViewById(R.id.linearLayout_discount).isShown());
        confirm.findViewById(R.id.linearLayout_discount).performClick();
        ActivityController<V36UtopCouponList> coupons = Robolectric.buildActivity(V36UtopCouponList.class,
                shadowOf(confirm).getNextStartedActivity()).setup();
        coupons.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        coupons.recreate(); // turned: the pager's pages are built again from what they kept
        ShadowLooper.idleMainLooper();
        // After recreation the first page's list must be present and shown again.
        assertTrue(((ViewPager) coupons.get().findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.listView).isShown());
    }

    @Test
    public void moreThanTheShopHasInStockIsRefused() throws Exception {
        UtopGoodsDetailActivity detail = ShopCartTest.bridge(ShopCartTest.openShop(), UtopGoodsDetailActivity.class,
                "showToGoodsDetail", "201");
        // the goods page's own form puts 4 toilets in the cart; the shop has 3
        ShopCartTest.fetch("http://127.0.0.1:" + server.getPort() + "/utopMall/wap/cart/add",
                "goodsId=201&goodsCount=4&userId=10001&token="
                        + SharedPreferencesConfig.getToken(RuntimeEnvironment.getApplication()));
        UtopGoodsCarActivity cart = ShopCartTest.bridge(detail, UtopGoodsCarActivity.class, "showToCart");
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> ShopCartTest.goodsRow(list, "智能马桶") != null);
        ShopCartTest.goodsRow(list, "智能马桶").findViewById(R.id.goodsselectbutton).performClick();
        cart.findViewById(R.id.jisuan_btn).performClick();
        UtopGoodsConfirmActivity confirm = Robolectric
                .buildActivity(UtopGoodsConfirmActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        waitFor(() -> confirm.findViewById(R.id.address_layout).getVisibility() == View.VISIBLE);
        // The confirm total reflects all four toilets from the cart.
        assertEquals("10396.00", text(confirm, R.id.all_money));
        confirm.findViewById(R.id.confime_btn).performClick();
        // The stock problem is reported by the server, so the toast is awaited.
        waitFor(() -> confirm.getString(R.string.goods_count_problem).equals(ShadowToast.getTextOfLatestToast()));
        // The confirm button stays enabled after the refusal, so the order can be sent again.
        assertTrue(confirm.findViewById(R.id.confime_btn).isEnabled());
    }
}

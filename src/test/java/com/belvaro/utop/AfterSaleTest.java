/*
 * Tests refunds, repairs and reviews of goods from a done order under Robolectric. Each test opens
 * the order list through GoodsOrderTest, taps a button on the first goods of order G202402150003,
 * and builds the next screen from the intent that tap started. Wrong input is checked by the toast
 * it raises; the saved application is then checked on the after-sale list or, for a review, on the
 * goods' comments page. Replies arrive on other threads, so views are read only after waitFor.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.SelectPictureActivity;
import com.belvaro.utop.activity.UtopCommentActivity;
import com.belvaro.utop.activity.UtopGoodsDetailActivity;
import com.belvaro.utop.activity.UtopGoodsCommentsActivity;
import com.belvaro.utop.activity.UtopGoodsOrderActivity;
import com.belvaro.utop.activity.UtopGoodsRefundActivity;
import com.belvaro.utop.activity.UtopGoodsRefundDesc;
import com.belvaro.utop.activity.UtopGoodsRefundRepaire;
import com.belvaro.utop.activity.UtopGoodsRepaireActivity;
import com.belvaro.utop.activity.UtopGoodsRepaireDesc;
import com.belvaro.utop.util.ProjectConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Refunds and repairs of bought goods: applied for from the done order's goods, listed, seen, cancelled. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterSaleTest extends AppTest {

    /** The button of the done order's (the paint's) goods row in the order list. */
    private static View doneGoodsButton(UtopGoodsOrderActivity orders, int button) {
        // Looks in the first tab of the order list for the order's row, then takes the first goods
        // view in its goods layout; if the row isn't listed yet this fails, so callers wait for it
        // first.
        View row = GoodsOrderTest.row(GoodsOrderTest.list(orders, 0), "G202402150003");
        return ((ViewGroup) row.findViewById(R.id.goods_info_layout)).getChildAt(0).findViewById(button);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The after-sale list as the host shell opens it (no extras), on the tab asked for, once it lists a row. */
    private static ListView afterSales(UtopGoodsRefundRepaire screen, int tab) throws Exception {
        // Tab 0 clicks the refund section and any other value the repair section; the pager child
        // at the same index holds that section's list.
        screen.findViewById(tab == 0 ? R.id.sectionrefund : R.id.sectionrepaire).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = ((PullToRefreshListView) ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager))
                .getChildAt(tab).findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // More than two adapter items means at least one record row has arrived, the other two not
        // being records; the idle then lays the rows out so getChildAt finds them.
        waitFor(() -> list.getAdapter().getCount() > 2);
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void aRefundIsAppliedForSeenInTheListAndCancelled() throws Exception {
        UtopGoodsOrderActivity orders = GoodsOrderTest.openOrders();
        // The refund intent carries the goods id, 102 for this order's goods.
        doneGoodsButton(orders, R.id.refund_btn).performClick();
        Intent apply = shadowOf(orders).getNextStartedActivity();
        assertEquals("102", apply.getStringExtra("goodsId"));
        UtopGoodsRefundActivity refund = Robolectric.buildActivity(UtopGoodsRefundActivity.class, apply).setup().get();
        assertEquals("实付金额：¥ 308.00", text(refund.getWindow().getDecorView(), R.id.txtcouponTotalFee));
        // Submitting with nothing filled in is refused with the input_refund_content toast.
        refund.findViewById(R.id.refund_btn).performClick();
        assertEquals(refund.getString(R.string.input_refund_content), ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.tkyy)).setText("漆面颜色与图片不符");
        ((EditText) refund.findViewById(R.id.tkje)).setText("400");
        // 400 is more than the 308.00 actually paid, so the amount check refuses it; 300 is then
        // accepted.
        refund.findViewById(R.id.refund_btn).performClick();
        assertEquals("退款金额必需小于商品实付金额！", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.tkje)).setText("300");
        ShadowLooper.idleMainLooper();
        picture(refund, "refund-apply");
        refund.findViewById(R.id.refund_btn).performClick();
        // Submitting completes asynchronously, so the test waits until the screen finishes itself.
        waitFor(refund::isFinishing);
        // the order list, told to reload, no longer offers a second refund of these goods
        waitFor(() -> GoodsOrderTest.row(GoodsOrderTest.list(orders, 0), "G202402150003") != null);
        // These goods now carry a refund, so the same button gives the refund_again_str toast
        // instead of opening the form.
        doneGoodsButton(orders, R.id.refund_btn).performClick();
        assertEquals(orders.getString(R.string.refund_again_str), ShadowToast.getTextOfLatestToast());

        UtopGoodsRefundRepaire screen = Robolectric.buildActivity(UtopGoodsRefundRepaire.class).setup().get();
        // The refund just applied for is expected as the first row, child 1, in state 处理中.
        ListView list = afterSales(screen, 0);
        View row = list.getChildAt(1);
        assertEquals("处理中", text(row, R.id.order_state));
        // Position 1 matches child 1 because the list is at its top; the intent this starts opens
        // that refund's details.
        list.performItemClick(row, 1, 1);
        UtopGoodsRefundDesc desc = Robolectric.buildActivity(UtopGoodsRefundDesc.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The reason typed when applying comes back from the server, so the test waits for it
        // before checking the refund type and the amount of 300.
        waitFor(() -> "漆面颜色与图片不符".equals(text(desc.getWindow().getDecorView(), R.id.refund_reason)));
        assertEquals("仅退款", text(desc.getWindow().getDecorView(), R.id.refund_type));
        assertEquals("¥ 300.00", text(desc.getWindow().getDecorView(), R.id.refund_money));
        ShadowLooper.idleMainLooper();
        picture(desc, "refund-desc");
        // Cancelling finishes the details screen; after giveBack(screen, desc) and an idle, the
        // same row on the list screen must read 已取消.
        desc.findViewById(R.id.cancel_refund_btn).performClick();
        waitFor(desc::isFinishing);
        OrderConfirmTest.giveBack(screen, desc);
        ShadowLooper.idleMainLooper();
        assertEquals("已取消", text(list.getChildAt(1), R.id.order_state));
    }

    @Test
    public void aRepairIsAppliedForWithAReasonAndSeenInTheList() throws Exception {
        UtopGoodsOrderActivity orders = GoodsOrderTest.openOrders();
        // The repair form opens from the same goods' repair button.
        doneGoodsButton(orders, R.id.repaire_btn).performClick();
        UtopGoodsRepaireActivity repair = Robolectric.buildActivity(UtopGoodsRepaireActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // An empty reason is refused with a toast; once a reason is filled in, the form submits
        // and finishes.
        repair.findViewById(R.id.c_commit_btn).performClick();
        assertEquals("请填写维修原因", ShadowToast.getTextOfLatestToast());
        ((EditText) repair.findViewById(R.id.c_reason)).setText("漆面起皮");
        repair.findViewById(R.id.c_commit_btn).performClick();
        waitFor(repair::isFinishing);

        UtopGoodsRefundRepaire screen = Robolectric.buildActivity(UtopGoodsRefundRepaire.class).setup().get();
        // Tab 1 is the repair list; its first row is the repair just applied for, in state 处理中.
        ListView list = afterSales(screen, 1);
        assertEquals("处理中", text(list.getChildAt(1), R.id.order_state));
        list.performItemClick(list.getChildAt(1), 1, 1);
        UtopGoodsRepaireDesc desc = Robolectric.buildActivity(UtopGoodsRepaireDesc.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The details load from the server: the typed reason and the shop's name must come back,
        // and the cancel button must be shown.
        waitFor(() -> "漆面起皮".equals(text(desc.getWindow().getDecorView(), R.id.c_reason)));
        assertEquals("优家建材旗舰店", text(desc.getWindow().getDecorView(), R.id.shop_name));
        assertTrue(desc.findViewById(R.id.c_cancel_btn).isShown());
    }

    @Test
    public void boughtGoodsAreReviewedWithAPhotoOnlyWithStarsAndWords() throws Exception {
        UtopGoodsOrderActivity orders = GoodsOrderTest.openOrders();
        // The goods' review button opens the review form for these goods.
        doneGoodsButton(orders, R.id.commnet_btn).performClick();
        UtopGoodsCommentsActivity review = Robolectric.buildActivity(UtopGoodsCommentsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The form shows the goods' amount, 358.00.
        assertEquals("金额：￥358.00", text(review.getWindow().getDecorView(), R.id.goods_money));
        // Stars are checked before words: submitting with neither gives 请评分., and with 4 stars but
        // no words it gives 请填写评价内容.
        review.findViewById(R.id.btn_submit).performClick();
        assertEquals("请评分.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(R.id.ratingBar1)).setRating(4);
        review.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写评价内容.", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.edit_feedText)).setText("颜色正，味道小");

        // the add cell opens the picture picker, which hands back the path of the photo chosen
        GridView grid = (GridView) review.findViewById(R.id.gridview);
        ShadowLooper.idleMainLooper();
        // With no photo chosen, child 0 is the add cell; tapping it starts SelectPictureActivity
        // for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(SelectPictureActivity.class.getName(),
                shadowOf(review).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // Writes a small 40 by 30 JPEG to the cache so that the path handed back names a real
        // file.
        File photo = new File(review.getCacheDir(), "wall.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the picker with RESULT_OK and a one-path list under intent_selected_picture; the
        // grid then holds the photo and the add cell, 2 items.
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("intent_selected_picture", new ArrayList<String>(Arrays.asList(photo.getPath()))));
        assertEquals(2, grid.getAdapter().getCount());
        // looking at the photo keeps the add cell after it
        ShadowLooper.idleMainLooper();
        // Child 0 is now the photo; tapping it starts another activity for a result, which is
        // taken off the queue unanswered, and the grid must still hold 2 cells.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(review).getNextStartedActivityForResult();
        assertEquals(2, grid.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        picture(review, "review");

        // typed in, the words keep the focus
        shadowOf(review).setCurrentFocus(review.findViewById(R.id.edit_feedText));
        review.findViewById(R.id.btn_submit).performClick();
        waitFor(review::isFinishing);
        // the goods' page (as the order's goods row opens it) leads to its comments, which show the review
        waitFor(() -> ProjectConfig.getInstence().getWapCommentsUrl() != null);
        UtopGoodsDetailActivity goods = Robolectric.buildActivity(UtopGoodsDetailActivity.class,
                new Intent().putExtra("goodsId", "102").putExtra("isFrom", "cart")).setup().get();
        // The comments screen comes from the goods page's showComment call for goods 102, and page
        // is the text fetched from it once it has loaded.
        UtopCommentActivity comments = ShopCartTest.bridge(goods, UtopCommentActivity.class, "showComment", "102");
        String page = ShopCartTest.fetch(ShopCartTest.loaded(comments), null);
        // The review must show its 4 stars as 4.0 followed by its words, and the page must contain
        // an /upload/0 path.
        assertTrue(page, page.contains("4.0星：颜色正，味道小") && page.contains("/upload/0"));
    }
}

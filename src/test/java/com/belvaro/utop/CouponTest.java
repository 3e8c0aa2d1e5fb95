/*
 * Drives the signed-in coupon list from start to finish. It waits for the list to load, checks how
 * one usable and one used coupon are drawn, claims a gift through its confirm dialog, then opens
 * the add-coupon screen for a result and submits codes. Each refused code must raise its own toast
 * before the next code is typed. Only the accepted code closes that screen, and its result is
 * handed back so the list shows the new coupon. The helpers find rows by their visible title,
 * because list positions shift as items load.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UtopAddCouponActivity;
import com.belvaro.utop.activity.V36MyCouponActivity;
import com.belvaro.utop.model.Coupon;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My coupons from the mine tab: their states, a gift handed over, a code redeemed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponTest extends AppTest {

    /** The row of the coupon named, as the list shows it. */
    private static View row(ListView list, String name) {
        // Pending main-thread work runs first so the list has laid out its children. Only rows
        // attached as children are searched, so a row scrolled off screen gives null, as does a
        // name with no row.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.txt_title);
            TextView gift = (TextView) row.findViewById(R.id.txt_title_goods);
            // A row matches when the name is its visible plain title or its visible gift title; a
            // row with no txt_title view is skipped.
            if (title != null && (name.equals(title.getText().toString()) && title.isShown()
                    || name.equals(gift.getText().toString()) && gift.isShown())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Reads the resource id that the state image's drawable was created from, through its
     * Robolectric shadow, so the test compares R.drawable ids and not pixels.
     */
    private static int stateArt(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void couponsShowTheirStatesAGiftIsHandedOverAndACodeIsRedeemed() throws Exception {
        signIn();
        V36MyCouponActivity mine = Robolectric.buildActivity(V36MyCouponActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listView)).getRefreshableView();
        // Every later row() lookup depends on this first load having laid out the coupon rows.
        waitFor(() -> row(list, "九折券") != null);
        picture(mine, "coupons");
        assertEquals(View.GONE, row(list, "满300减50").findViewById(R.id.unCanRelativeLayout).getVisibility());
        assertEquals(R.drawable.ic_yishiyong, stateArt(row(list, "九折券")));

        // The claim needs the dialog's confirm button; the row's claim button is gone only after
        // the success toast has shown.
        row(list, "装修大礼包").findViewById(R.id.txt_ljyy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "成功领取.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row(list, "装修大礼包").findViewById(R.id.txt_ljyy).getVisibility());

        mine.findViewById(R.id.txt_sb).performClick();
        UtopAddCouponActivity add = OrderConfirmTest.forResult(mine, UtopAddCouponActivity.class);
        EditText code = (EditText) add.findViewById(R.id.edit_Code);
        // Each pair is a code and the exact toast it must raise. The loop waits for that toast
        // before typing the next code, so the pairs must be in the order the toasts appear.
        String[][] refused = {{"UTOP1OO", "错误的兑换码."}, {"SPRING20", "该优惠码已过期(活动已结束)."},
                {"UTOP50", "你已兑换该优惠券."}};
        for (String[] bad : refused) {
            code.setText(bad[0]);
            add.findViewById(R.id.btn_submit).performClick();
            waitFor(() -> bad[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        code.setText("UTOP100");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(add::isFinishing);
        OrderConfirmTest.giveBack(mine, add);
        // Scans the adapter's items, not the laid-out rows, so the new coupon is found even off
        // screen. The instanceof check skips non-coupon items, and returning false while the
        // coupon is absent keeps the wait going until it shows with state 1.
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof Coupon && "满1000减100".equals(((Coupon) item).getCouponsName())) {
                    return ((Coupon) item).getCouponState() == 1;
                }
            }
            return false;
        });
    }
}

/*
 * Drives the contract list in the personal centre to apply for a refund and for after-sales
 * service on a contract's phase. Each test checks the apply screen's validation toasts in order,
 * attaches one photo through photo(), and submits. It then opens the refund and after-sales pager,
 * reads the new entry at row 1, opens its detail, cancels it and follows the detail's link back to
 * the contract code. photo() plays the camera's part by writing a JPEG to the file the screen
 * named and returning RESULT_OK.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V12UtopCustomer;
import com.belvaro.utop.activity.V12UtopCustomerDesc;
import com.belvaro.utop.activity.V12UtopRefund;
import com.belvaro.utop.activity.V12UtopRefundCustomerPager;
import com.belvaro.utop.activity.V12UtopRefundDesc;
import com.belvaro.utop.activity.V32UtopOrderList;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Refunds and after-sales: applied for from a contract's phase, listed by the refund and after-sales pager, cancelled from their detail. */
public class RefundTest extends ServiceScreens {

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Takes a photo into the first slot: the chooser's camera, which writes a picture where the screen asked. */
    private static void photo(Activity screen) throws Exception {
        // Set before the tap so Environment.getExternalStorageState answers mounted when the
        // screen reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.imgView1).performClick();
        // The latest popup is the chooser; its content's first child is the camera choice.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) chooser.getContentView()).getChildAt(0).performClick();
        // Returns the intent the screen started for a result, with its request code, which
        // receiveResult below needs.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output path comes from the EXTRA_OUTPUT Uri; a 40x30 JPEG at quality 90 is written
        // there as a camera would.
        File file = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult matches the started intent to find its request code; the result intent is
        // empty because the picture is already in the file.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The first slot's delete button shows only once the slot holds a picture.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgView1_delete).getVisibility());
    }

    @Test
    public void aRefundIsAppliedForWithAPhotoListedAndCancelled() throws Exception {
        UTopMainActivity main = main();
        V32UtopOrderList contracts = fromTab(main, PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        // Waited for and then looked up again, since the lambda's lookup is not kept.
        waitFor(() -> row(list(contracts, R.id.pager, 0), "HT10002") != null);
        View row = row(list(contracts, R.id.pager, 0), "HT10002");

        // the phase before the second one is not finished: no refund, and the dialog says which
        ShadowDialog.reset();
        // The refund button of the second phase is refused, and the dialog names the phase still
        // unfinished.
        button(stage(row, "ZX10002-2"), R.id.actLayer, "申请退款").performClick();
        // Waits for a dialog that has an OK button, not just any latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_title)).getText().toString().contains("水电改造阶段还未完成"));
        dialog.dismiss();

        button(stage(row, "ZX10002-1"), R.id.actLayer, "申请退款").performClick();
        V12UtopRefund refund = waitNext(contracts, V12UtopRefund.class);
        assertEquals("订单编号：ZX10002-1", text(refund, R.id.txtOrderCode));
        // Validation runs in this order: an empty reason first, then an amount above the limit,
        // then an amount that is not a number.
        assertEquals("请输入退款原因", toastOf(refund, R.id.btnRefund));
        ((EditText) refund.findViewById(R.id.tkyy)).setText("工期延误");
        ((EditText) refund.findViewById(R.id.tkje)).setText("20000");
        // 20000 is above the 18000.0 shown as the limit, so the amount is refused before any
        // request.
        assertEquals("退金额不能大于18000.0", toastOf(refund, R.id.btnRefund));
        ((EditText) refund.findViewById(R.id.tkje)).setText(".");
        assertEquals("请输入退金额", toastOf(refund, R.id.btnRefund));
        ((EditText) refund.findViewById(R.id.tkje)).setText("5000");
        photo(refund);
        // With reason, a 5000 amount and a photo the request succeeds; the screen then finishes
        // with RESULT_OK for the contract list.
        assertEquals("申请退款成功", toastOf(refund, R.id.btnRefund));
        assertTrue(refund.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());

        V12UtopRefundCustomerPager pager = fromTab(main, PERSONAL_CENTRE, R.id.tab_pc_refund, V12UtopRefundCustomerPager.class);
        // Waits until the first page's list holds 3 entries, new refund included.
        waitFor(() -> list(pager, R.id.viewPager, 0) != null && list(pager, R.id.viewPager, 0).getAdapter().getCount() == 3);
        ListView refunds = list(pager, R.id.viewPager, 0);
        // The new refund is expected at adapter position 1 and is tapped with the same position.
        View first = refunds.getAdapter().getView(1, null, refunds);
        assertEquals("退款申请中", ((TextView) first.findViewById(R.id.txtStatus)).getText().toString());
        refunds.performItemClick(first, 1, 0);
        V12UtopRefundDesc desc = next(pager, V12UtopRefundDesc.class);
        waitFor(() -> "退款申请中".equals(text(desc, R.id.refddzt)));
        assertEquals("退款原因：工期延误", text(desc, R.id.reftkyy));
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) desc.findViewById(R.id.imgLayer)).getChildAt(0).getVisibility());
        // The cancel button is searched in the whole window because actLayer is not a child of a
        // list row here.
        button(desc.getWindow().getDecorView(), R.id.actLayer, "取消退款").performClick();
        waitFor(() -> "已取消".equals(text(desc, R.id.refddzt)));
        desc.findViewById(R.id.txtContract).performClick();
        // The contract link starts a screen carrying the contract's orderCode.
        assertEquals("HT10002", shadowOf(desc).getNextStartedActivity().getStringExtra("orderCode"));
    }

    @Test
    public void afterSalesIsAppliedForAFinishedPhaseListedAndCancelled() throws Exception {
        UTopMainActivity main = main();
        V32UtopOrderList contracts = fromTab(main, PERSONAL_CENTRE, R.id.tab_pc_contract, V32UtopOrderList.class);
        ((ViewPager) contracts.findViewById(R.id.pager)).setCurrentItem(1);
        waitFor(() -> row(list(contracts, R.id.pager, 1), "HT10003") != null);
        View phase = stage(row(list(contracts, R.id.pager, 1), "HT10003"), "JL10003-1");
        button(phase, R.id.actLayer, "申请售后").performClick();
        // There is no amount field here, so only the missing reason is refused.
        V12UtopCustomer apply = waitNext(contracts, V12UtopCustomer.class);
        assertEquals("请输入维修原因", toastOf(apply, R.id.tkBtn));
        ((EditText) apply.findViewById(R.id.tkyy)).setText("墙面开裂");
        photo(apply);
        assertEquals("申请售后成功", toastOf(apply, R.id.tkBtn));
        assertTrue(apply.isFinishing());
        // one request at a time
        assertEquals("正在售后申请中", toastOf(button(phase, R.id.actLayer, "申请售后")));

        V12UtopRefundCustomerPager pager = fromTab(main, PERSONAL_CENTRE, R.id.tab_pc_refund, V12UtopRefundCustomerPager.class);
        // sectionHot selects the pager's second page, where after-sales entries are listed.
        pager.findViewById(R.id.sectionHot).performClick();
        waitFor(() -> list(pager, R.id.viewPager, 1) != null && list(pager, R.id.viewPager, 1).getAdapter().getCount() == 3);
        ListView services = list(pager, R.id.viewPager, 1);
        View first = services.getAdapter().getView(1, null, services);
        // buttons() gives the labels of the row's actions; an open request offers only cancelling.
        assertEquals("取消申请", buttons(first, R.id.actLayer));
        services.performItemClick(first, 1, 0);
        V12UtopCustomerDesc desc = next(pager, V12UtopCustomerDesc.class);
        waitFor(() -> "售后申请中".equals(text(desc, R.id.refddzt)));
        assertEquals("售后原因：墙面开裂", text(desc, R.id.reftkyy));
        button(desc.getWindow().getDecorView(), R.id.actLayer, "取消申请").performClick();
        waitFor(() -> "已取消".equals(text(desc, R.id.refddzt)));
        // reffws links back to the contract the service belongs to.
        desc.findViewById(R.id.reffws).performClick();
        assertEquals("HT10003", shadowOf(desc).getNextStartedActivity().getStringExtra("orderCode"));
    }
}

/*
 * Tests booking a service provider under Robolectric, judging each booking by the toast it raises
 * and by the last entry of the server's stored bookings. fill types a name, the same mobile,
 * estate, area and description each time, and presses OK. One test books a designer from the main
 * screen's recommendations, then finds a second booking of that designer refused with a popup. The
 * other starts as a guest on the foremen list, who must log in before booking.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V12UtopBook;
import com.belvaro.utop.activity.V12UtopBookList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: one of them booked from the page, and a second booking of the same one refused with the already-booked popup. */
public class BookFromPageTest extends ExpertTest {

    /**
     * Only the name differs between calls; the other fields always get the same values.
     */
    private static void fill(V12UtopBook book, String name) {
        ((EditText) book.findViewById(R.id.edName)).setText(name);
        ((EditText) book.findViewById(R.id.edMobile)).setText("13800000001");
        ((EditText) book.findViewById(R.id.edVillage)).setText("锦城花园");
        ((EditText) book.findViewById(R.id.edArea)).setText("90");
        ((EditText) book.findViewById(R.id.edDesc)).setText("三室两厅");
        book.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void aDesignerIsBookedFromItsPageOnceAndTheSecondTimeTheAlreadyBookedPopupShows() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        final ViewGroup recommended = (ViewGroup) main.findViewById(R.id.linearlayout_vdInfo);
        // The recommended designers arrive from the server; three child views mean they have been
        // laid out.
        waitFor(() -> recommended.getChildCount() == 3);
        recommended.getChildAt(0).performClick();
        Activity designer = next(main);
        waitText(designer, R.id.designerName, "刘洋");
        designer.findViewById(R.id.btnCall).performClick();
        waitForRequests();
        V12UtopBook book = next(designer);
        // Booking a designer passes business id 1 and type 1.
        assertEquals("1", book.getIntent().getStringExtra("businessID"));
        assertEquals("1", book.getIntent().getStringExtra("type"));
        // A blank name is refused with the failure toast; waitFor is used rather than an assert
        // because the toast can come after a reply on another thread.
        fill(book, " ");
        waitFor(() -> "预约失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast())); // a name is needed
        fill(book, "小优");
        waitFor(book::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The last stored booking must be this one: provider 刘洋 with bookStateId 18.
        JsonObject booked = stored("bookings").get(stored("bookings").size() - 1).getAsJsonObject();
        assertEquals("刘洋", booked.get("serviceProviderName").getAsString());
        assertEquals("18", booked.get("bookStateId").getAsString());

        // Pressing call again for the same designer shows a popup titled has_book_design instead
        // of the form.
        designer.findViewById(R.id.btnCall).performClick();
        waitForRequests();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(designer.getString(R.string.has_book_design),
                ((TextView) popup.getContentView().findViewById(R.id.txt_title)).getText().toString());
        // The popup's btn_cancel opens the booking list.
        popup.getContentView().findViewById(R.id.btn_cancel).performClick(); // 查看预约
        assertEquals(V12UtopBookList.class.getName(), shadowOf(designer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestBooksAForemanFromItsRowOnceLoggedIn() throws Exception {
        // No signIn here, so the phone button on a view the adapter builds for position 1 first
        // asks for a login in a dialog.
        ListView foremen = ForemenTest.foremen();
        foremen.getAdapter().getView(1, null, foremen).findViewById(R.id.imageButton_phone).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edit_loginName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("utop1234");
        login.findViewById(R.id.btn_login).performClick();
        // The dialog closes once the login succeeds, and the booking screen is then started from
        // the foremen list's activity.
        waitFor(() -> !login.isShowing());
        V12UtopBook book = next((Activity) foremen.getContext());
        assertEquals("4", book.getIntent().getStringExtra("type")); // a foreman, not a designer
        fill(book, "小优");
        waitFor(book::isFinishing);
        // The stored booking names the foreman of position 1, 陈勇工长.
        JsonObject booked = stored("bookings").get(stored("bookings").size() - 1).getAsJsonObject();
        assertEquals("陈勇工长", booked.get("serviceProviderName").getAsString());
    }
}

/*
 * Tests two forms opened from the home tab's menu. openFromTheHomeMenu taps an entry on a fresh
 * main screen, checks which screen the started Intent names, and builds that screen from the
 * Intent. The budget form is refused while the name is blank and succeeds once a name and phone
 * are filled in. The free house check adds a city chosen from a popup and, on submit, walks
 * through a phone dialog and an SMS code dialog before the screen closes with the success toast.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopZXYSActivity;
import com.belvaro.utop.activity.UtopFreeOfferActivity;
import com.belvaro.utop.dialog.MessageCodeDialog;
import com.belvaro.utop.dialog.RegistDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Applications from the home tab's menu: the decoration budget, and a free house check booked by a guest who proves the phone. */
public class ServiceApplyTest extends AppTest {

    /**
     * Building the target from the recorded Intent keeps any extras the main screen put on it.
     */
    private <T extends Activity> T openFromTheHomeMenu(int entry, Class<T> screen) {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails at once if the menu entry opens a different screen than the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Object screen, int id, String text) {
        // Dialog and Activity share findViewById but no common type, so the target is cast by its
        // runtime class.
        EditText field = (EditText) (screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id));
        field.setText(text);
    }

    @Test
    public void aBudgetIsAskedForWithANameAndAPhone() throws Exception {
        final UTopZXYSActivity budget = openFromTheHomeMenu(R.id.layout_znbj, UTopZXYSActivity.class);
        assertEquals("智能报价", ((TextView) budget.findViewById(R.id.txt_title)).getText().toString());
        budget.findViewById(R.id.btn_submit).performClick();
        // Submitting with every field empty gives the name prompt first.
        assertEquals("请填写您的称呼.", ShadowToast.getTextOfLatestToast());
        type(budget, R.id.edit_name, "王先生");
        type(budget, R.id.edit_phone, "13900000003");
        budget.findViewById(R.id.btn_submit).performClick();
        // The screen closes itself once the server accepts, so finishing marks the request as
        // done.
        waitFor(budget::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestBooksAFreeCheckAfterProvingThePhoneWithItsSmsCode() throws Exception {
        final UtopFreeOfferActivity check = openFromTheHomeMenu(R.id.layout_mfyf, UtopFreeOfferActivity.class);
        assertEquals("免费验房", ((TextView) check.findViewById(R.id.txt_title)).getText().toString());
        type(check, R.id.edit_realName, "王明");
        check.findViewById(R.id.txt_city).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_save).performClick();
        assertEquals("四川省成都市锦江区", ((TextView) check.findViewById(R.id.txt_city)).getText().toString());
        check.findViewById(R.id.btn_submit).performClick();

        final Dialog phone = ShadowDialog.getLatestDialog();
        // A guest submit opens the phone dialog instead of sending the form.
        assertTrue(phone instanceof RegistDialog);
        type(phone, R.id.edit_phone, "13900000004");
        phone.findViewById(R.id.btn_next).performClick();
        // The code dialog replaces the phone dialog only after the server replies, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageCodeDialog);
        Dialog code = ShadowDialog.getLatestDialog();
        // The code is the one recorded as sent to that same phone number.
        type(code, R.id.edit_code, smsCodeSentTo("13900000004"));
        code.findViewById(R.id.btn_next).performClick();
        waitFor(check::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Requests a free inspection as a signed-in user from the home tab by submitting the form three
 * times. A one-character name is refused, then a valid name with no region is refused. After a
 * region is saved from the popup, the request goes through and the screen closes.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UtopFreeOfferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A free home inspection asked for from the home tab: a name of 2 to 4 Chinese characters and a region. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeOfferTest extends AppTest {

    @Test
    public void anInspectionIsAskedForWithANameAndARegionOnly() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.layout_mfyf).performClick();
        UtopFreeOfferActivity offer = Robolectric.buildActivity(UtopFreeOfferActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("免费验房", ((TextView) offer.findViewById(R.id.txt_title)).getText().toString());

        EditText name = (EditText) offer.findViewById(R.id.edit_realName);
        // A single character breaks the name rule, so the first toast is the name notice.
        name.setText("王");
        offer.findViewById(R.id.btn_submit).performClick();
        assertEquals(offer.getString(R.string.input_name_notice), ShadowToast.getTextOfLatestToast());
        name.setText("王先生");
        offer.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择省市区.", ShadowToast.getTextOfLatestToast());

        // Saving the region popup without picking anything keeps its default choice, which fills
        // txt_city; the test checks only that the text is not empty.
        offer.findViewById(R.id.txt_city).performClick();
        PopupWindow regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        regions.getContentView().findViewById(R.id.btn_save).performClick();
        String region = ((TextView) offer.findViewById(R.id.txt_city)).getText().toString();
        assertTrue(region, !region.isEmpty());
        // Pending layout runs before the screenshot so that it shows the filled form.
        ShadowLooper.idleMainLooper();
        picture(offer, "free-offer");
        offer.findViewById(R.id.btn_submit).performClick();
        // The success toast is read only after the screen has started to finish.
        waitFor(offer::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }
}

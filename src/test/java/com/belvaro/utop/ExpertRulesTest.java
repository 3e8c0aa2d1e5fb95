/*
 * Checks the guards around the expert lists: price bounds the filter rejects on the spot, a
 * guest's attempt on a designer's page, and a worker list with no location. Each test reaches its
 * screen through the base class helpers. The location test switches the GPS provider on
 * Robolectric's LocationManager shadow between its steps. asked() finds a showing dialog by its
 * title and fails the test when none matches.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.UTopDesigner;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on: a price range the lists refuse, a guest who collects, workers with no position. */
public class ExpertRulesTest extends ExpertTest {

    @Test
    public void aPriceRangeOver10000OrUpsideDownIsRefusedWithoutARequest() throws Exception {
        // The filter panel is opened on the loaded designer list. Its toasts are read right after
        // each tap, so the refusals happen inside the tap itself.
        final ListView list = DesignersTest.designers();
        Activity host = (Activity) list.getContext();
        host.findViewById(R.id.txt_sx).performClick();
        EditText min = (EditText) host.findViewById(R.id.edit_bjqj_min);
        EditText max = (EditText) host.findViewById(R.id.edit_bjqj_max);
        // A lower bound of 20000 with the upper bound left empty is refused by the first check.
        min.setText("20000");
        host.findViewById(R.id.txt_ok).performClick();
        assertEquals("请输入正确的报价区间下限", ShadowToast.getTextOfLatestToast());
        min.setText("300");
        max.setText("100");
        host.findViewById(R.id.txt_ok).performClick();
        assertEquals("报价区间下限需小于上限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list)); // cleared, and nothing asked for
        min.setText("200");
        max.setText("400");
        host.findViewById(R.id.txt_ok).performClick();
        // With 200 to 400 the list reloads, and the loop below checks that each returned row has a
        // top price of at least 200.
        waitFor(() -> rows(list) > 0);
        for (int i = 0; i < rows(list); i++) {
            assertTrue(((UTopDesigner) row(list, i)).getPriceMax() >= 200); // none below the range
        }
    }

    @Test
    public void aGuestWhoCollectsIsAskedToLogInAndNothingIsKept() throws Exception {
        ListView list = DesignersTest.designers();
        tapRow(list, 0);
        Activity designer = next((Activity) list.getContext());
        waitText(designer, R.id.designerName, "刘洋");
        // The guest taps img_kefu on the designer page and gets the login dialog, recognised by
        // its login name field.
        designer.findViewById(R.id.img_kefu).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertTrue(login.findViewById(R.id.edit_loginName) != null);
        waitForRequests();
        // Once the requests settle, the server's collections list is still empty, so nothing was
        // saved for the guest.
        assertEquals(0, stored("collections").size());
    }

    /** The dialog shown with that question. */
    private static Dialog asked(String question) {
        // Searches every dialog shown so far but takes only one still showing with that title, so
        // a closed dialog with the same title is passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) d.findViewById(R.id.txt_title);
            if (d.isShowing() && title != null && question.equals(title.getText().toString())) {
                return d;
            }
        }
        // Throws instead of returning null, so each call is itself the assertion that the question
        // was asked.
        throw new AssertionError("not asked: " + question);
    }

    @Test
    public void workersWithoutAPositionAreNotListed() throws Exception {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before the screen is built, so the screen's first location check
        // fails.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity work = fromHome(R.id.layout_fjxg); // GPS off: the map asks for it
        asked(work.getString(R.string.nolocation_open_gps)).findViewById(R.id.btn_ok).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(work).getNextStartedActivity().getAction());
        work.findViewById(R.id.btn_designers).performClick(); // the list too, and asks nothing
        ShadowLooper.idleMainLooper();
        asked(work.getString(R.string.no_get_location));

        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ListView workers = list(work.findViewById(R.id.listview_worker));
        pull((PullToRefreshListView) work.findViewById(R.id.listview_worker), true); // GPS on, no fix yet: the server can't place the phone
        // The toast text ends with a space and must match exactly.
        waitFor(() -> "操作失败,无法定位. ".equals(ShadowToast.getTextOfLatestToast()));
        // The refused refresh leaves the list with no worker rows.
        assertEquals(0, rows(workers));
    }
}

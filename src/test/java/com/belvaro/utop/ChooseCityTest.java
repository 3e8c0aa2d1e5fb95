/*
 * Opens the city chooser from the home tab of the main activity, picks a city through the side bar
 * of letters or through the search popup, and hands the chooser's result back to the home tab.
 * Each test goes through openTheChooserFromTheHomeTab, which keeps the main controller and the
 * start request in fields. pickedCity then delivers the chooser's result to that same request and
 * resumes the main activity before reading its city label. The third test stores a saved location
 * and switches GPS off before opening, so only the network provider is left for locating.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UtopChooseCity;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.City;
import com.belvaro.utop.view.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choosing the city from the home tab: the list with its side bar of letters, and the search. */
public class ChooseCityTest extends AppTest {

    /**
     * Both fields are set by openTheChooserFromTheHomeTab and read by pickedCity, so pickedCity
     * must come after it in a test.
     */
    private ActivityController<UTopMainActivity> main;
    private Intent request;

    private UtopChooseCity openTheChooserFromTheHomeTab() throws Exception {
        main = Robolectric.buildActivity(UTopMainActivity.class).setup();
        main.get().findViewById(R.id.localCity).performClick();
        request = shadowOf(main.get()).getNextStartedActivity();
        // The main activity is paused while the chooser is in front; pickedCity resumes it after
        // the result arrives, as a return would.
        main.pause();
        final UtopChooseCity chooser = Robolectric.buildActivity(UtopChooseCity.class, request).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.listView);
        // Waits for all 22 entries and for a measured list, since the side-bar jump and child
        // lookups below need laid-out rows.
        waitFor(() -> list.getCount() == 22 && list.getHeight() > 0);
        return chooser;
    }

    @Test
    public void aCityFoundByItsSideBarLetterBecomesTheHomeTabsCityWithItsNews() throws Exception {
        UtopChooseCity chooser = openTheChooserFromTheHomeTab();
        ListView list = (ListView) chooser.findViewById(R.id.listView);
        SideBar sideBar = (SideBar) chooser.findViewById(R.id.sideBar);
        // the bar's letters are 热门, B, C, G, K, S, W and X: C is the third of eight
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, sideBar.getHeight() * 2.5f / 8, 0));
        assertEquals("C", ((TextView) chooser.findViewById(R.id.tipContent)).getText().toString());
        // C's section header sits at position 8, so after the jump it is the first visible child.
        waitFor(() -> list.getFirstVisiblePosition() == 8);
        assertEquals("C", ((TextView) list.getChildAt(0)).getText().toString());
        // Child 2 is two rows under the header, that is position 10, which is the city asserted
        // below.
        list.performItemClick(list.getChildAt(2), 10, 0);
        assertEquals("重庆市", pickedCity(chooser));

        final ViewGroup recommendations = (ViewGroup) main.get().findViewById(R.id.linearlayout_vdInfo);
        final TextView news = (TextView) main.get().findViewById(R.id.txt_vInfo);
        // The home tab reloads its news and recommendations for the new city, and only one
        // recommendation is shown for it.
        waitFor(() -> recommendations.getChildCount() == 1 && news.getText().toString().startsWith("陈女士预约了工长"));
        assertEquals("重庆市", ((TextView) main.get().findViewById(R.id.localCity)).getText().toString());
        assertEquals("金牌监理", ((TextView) recommendations.getChildAt(0).findViewById(R.id.txt_desc)).getText().toString());
    }

    @Test
    public void theSearchFindsACityByItsNameItsAcronymOrItsInitials() throws Exception {
        UtopChooseCity chooser = openTheChooserFromTheHomeTab();
        EditText search = (EditText) chooser.findViewById(R.id.searchContent);
        search.performClick();
        // The search results live in a popup, fetched from the application shadow as the latest
        // one shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView found = (ListView) pop.getContentView().findViewById(R.id.listView);
        search.setText("西安");
        assertEquals("西安市", ((City) found.getAdapter().getItem(0)).getCityName());
        // Each setText filters the popup list at once, so the counts are read straight after with
        // no wait.
        search.setText("cq");
        assertEquals(1, found.getAdapter().getCount());
        search.setText("cds");
        assertEquals(1, found.getAdapter().getCount());
        search.setText("c");
        assertEquals(2, found.getAdapter().getCount());
        // The second of the two one-letter matches is built through the adapter and clicked, which
        // picks it as a list tap would.
        found.getAdapter().getView(1, null, found).performClick();
        assertEquals("重庆市", pickedCity(chooser));
    }

    @Test
    public void withGpsOffTheNetworkStillFindsThePhonesCity() throws Exception {
        // The saved location names one city, so the label ending at a different one shows the
        // chooser located the phone rather than reading the preference.
        SharedPreferencesConfig.saveLocationAddress(RuntimeEnvironment.getApplication(), "500100", "重庆市");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off and the network provider on, locating can only go through the network.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        UtopChooseCity chooser = openTheChooserFromTheHomeTab();
        waitFor(() -> "成都市".equals(((TextView) chooser.findViewById(R.id.localCity)).getText().toString()));
    }

    /** The chooser's answer, handed back to the home tab as the program does; returns the home tab's city label. */
    private String pickedCity(Activity chooser) {
        // The chooser must already have set RESULT_OK and stored the picked city's code before its
        // result is passed on.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("500100", SharedPreferencesConfig.getLocationCityCode(chooser));
        // The result goes to the request kept when the chooser was opened, with the chooser's own
        // result intent.
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        main.resume();
        return ((TextView) main.get().findViewById(R.id.localCity)).getText().toString();
    }
}

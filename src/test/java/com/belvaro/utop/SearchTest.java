/*
 * Tests keyword search for each list kind, run from a list screen's own search bar or from a
 * separate search screen. search types into edContent, fires the keyboard's search action and
 * drains the main looper. history reads the kept keywords back from the list shown inside
 * fContent. The tests chain these with the base class's list and row waits, and some checks rely
 * on keywords kept earlier in the same test. The last test edits and taps the foreman results
 * while a tab switch is still waiting on the server, then rebuilds the screen.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopDesignSearch;
import com.belvaro.utop.activity.UTopForemanSearch;
import com.belvaro.utop.activity.UTopSupervisorSearch;
import com.belvaro.utop.activity.UTopWorkerSearch;
import com.belvaro.utop.fragment.SearchResultFragmentForeman;
import com.belvaro.utop.util.ProjectConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 5: each kind searched by keyword, from its list's search bar or from its search screen, and the keywords kept till cleared. */
public class SearchTest extends ExpertTest {

    /**
     * Shared by the list search bars and the search screens: each has an EditText edContent whose
     * editor action starts the search.
     */
    private static void search(Activity screen, String keyword) {
        EditText box = (EditText) screen.findViewById(R.id.edContent);
        box.setText(keyword);
        // Calls the listener as the keyboard's search key would, so the screen's own empty-keyword
        // check and keyword saving both run.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs posted work, such as fragment swaps and adapter updates, before the caller reads
        // the screen.
        ShadowLooper.idleMainLooper();
    }

    /** The keywords that the history under fContent lists. */
    private static List<String> history(Activity screen) {
        // Idles first so a history fragment committed by the last click has its view before
        // fContent is searched.
        ShadowLooper.idleMainLooper();
        ListView words = (ListView) screen.findViewById(R.id.fContent).findViewById(R.id.listView);
        List<String> out = new ArrayList<String>();
        // Stops before the footer rows, which hold the clear control rather than a keyword; with
        // two keywords and one footer, getCount is 3 and positions 0 and 1 are read.
        for (int i = 0; i < words.getCount() - words.getFooterViewsCount(); i++) {
            // A fresh row view built by the adapter for each position, so the text read doesn't
            // depend on which rows are on screen.
            out.add(((TextView) words.getAdapter().getView(i, null, words).findViewById(R.id.b_txt_item)).getText().toString());
        }
        return out;
    }

    /** A search screen as the host shell opens it (it is opened by no screen of the app). */
    private static Activity open(Class<? extends Activity> screen) {
        // An explicit Intent is built because the search screens are opened here with no caller;
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The list tab of the home tab's "找小工" entry, once the map tab has found where the phone is. */
    static ListView workers() throws Exception {
        // The provider is enabled on the shadow LocationManager so the map tab gets a location at
        // all.
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity work = fromHome(R.id.layout_fjxg);
        // A latitude of 0 counts as no fix yet; the list tab is only opened once a real position
        // has been stored in ProjectConfig.
        waitFor(() -> ProjectConfig.getInstence().getUserLatitude() != 0);
        work.findViewById(R.id.btn_designers).performClick();
        ShadowLooper.idleMainLooper();
        // The row count is then checked with waitRows and 10, against the unfiltered worker list.
        ListView workers = list(work.findViewById(R.id.listview_worker));
        waitRows(workers, 10);
        return workers;
    }

    @Test
    public void aListsSearchBarSearchesItsKindAndKeepsTheKeywordsTillCleared() throws Exception {
        // The design community screen has a designers tab; that tab's list is the one the search
        // bar filters.
        Activity host = fromHome(R.id.designCommunity);
        host.findViewById(R.id.btn_designers).performClick();
        ShadowLooper.idleMainLooper();
        final ListView designers = list(host.findViewById(R.id.listView));
        waitRows(designers, 15);
        host.findViewById(R.id.btn_search).performClick();
        // Nothing has been searched from this bar yet, so the history lists no keywords.
        assertEquals(0, history(host).size());
        search(host, "欧式");
        waitRows(designers, 3);
        // A second keyword replaces the first filter rather than narrowing it: 3 rows with the
        // first keyword, 1 with this one.
        search(host, "刘");
        waitRows(designers, 1);
        // Tapping the box again shows the kept keywords instead of the results.
        host.findViewById(R.id.edContent).performClick();
        List<String> words = history(host);
        assertEquals(2, words.size());
        ListView kept = (ListView) host.findViewById(R.id.fContent).findViewById(R.id.listView);
        // The row position comes from indexOf, so the test doesn't depend on the order in which
        // keywords are listed; tapping it reruns that search.
        kept.performItemClick(null, words.indexOf("欧式"), 0);
        waitRows(designers, 3);
        host.findViewById(R.id.edContent).performClick();
        ShadowLooper.idleMainLooper();
        // The clear control lives in the history list's footer inside fContent.
        host.findViewById(R.id.fContent).findViewById(R.id.clear).performClick();
        assertEquals(0, history(host).size());
        // Cancel drops the filter, so the full 15 designers come back.
        host.findViewById(R.id.txtCancel).performClick();
        waitRows(designers, 15);

        ListView workers = workers();
        Activity work = (Activity) workers.getContext();
        work.findViewById(R.id.btn_search).performClick();
        search(work, "木工");
        waitRows(workers, 2);
        work.findViewById(R.id.edContent).performClick();
        // After the designer keywords were cleared, the worker bar keeps only its own keyword.
        assertEquals("[木工]", history(work).toString());
    }

    @Test
    public void theSearchScreensHandTheirKeywordToTheListBelowAndKeepIt() throws Exception {
        ListView foremen = ForemenTest.foremen();
        pull((PullToRefreshListView) ((Activity) foremen.getContext()).findViewById(R.id.listView), false);
        // Loading a second page first checks that a later search resets paging rather than adding
        // to it.
        waitRows(foremen, 16); // a search after paging starts again from page 1
        Activity foremanSearch = open(UTopForemanSearch.class);
        // A blank keyword only brings the prompt toast; the history read below lists just the real
        // keyword, so the blank one is not kept.
        search(foremanSearch, " ");
        assertEquals("请输入关键字...", ShadowToast.getTextOfLatestToast());
        search(foremanSearch, "张");
        waitRows(foremen, 1);
        // A second screen instance, opened fresh, reads the same keywords, so they outlive the
        // screen that stored them.
        assertEquals("[张]", history(open(UTopForemanSearch.class)).toString());

        ListView supervisors = SupervisorsTest.supervisors();
        search(open(UTopSupervisorSearch.class), "李");
        waitRows(supervisors, 1);
        Activity again = open(UTopSupervisorSearch.class);
        assertEquals("[李]", history(again).toString());
        again.findViewById(R.id.edContent).performClick();
        ShadowLooper.idleMainLooper();
        ((ListView) again.findViewById(R.id.fContent).findViewById(R.id.listView)).performItemClick(null, 1, 1); // the row of the clear button
        ((ListView) again.findViewById(R.id.fContent).findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // After the two taps on the history rows the supervisor list still shows a single row.
        waitRows(supervisors, 1);

        Activity host = fromHome(R.id.designCommunity);
        ListView schemes = list(host.findViewById(R.id.listView));
        waitRows(schemes, 15);
        // Hands its keyword to the design screen's default list, where it yields 1 row.
        search(open(UTopDesignSearch.class), "欧式");
        waitRows(schemes, 1);

        ListView workers = workers();
        search(open(UTopWorkerSearch.class), "木工");
        waitRows(workers, 2);
        Activity work = (Activity) workers.getContext();
        work.findViewById(R.id.edContent).performClick();
        ShadowLooper.idleMainLooper();
        work.findViewById(R.id.fContent).findViewById(R.id.clear).performClick();
        Activity cleared = open(UTopSupervisorSearch.class);
        ShadowLooper.idleMainLooper();
        cleared.findViewById(R.id.fContent).findViewById(R.id.clear).performClick();
        // The worker and supervisor clears leave the foreman history untouched.
        assertEquals("[张]", history(open(UTopForemanSearch.class)).toString()); // each clears only its own kind
    }

    @Test
    public void theForemanResultsChangeTabWhileARowIsTappedAndTheSearchScreenTurnsWithThem() throws Exception {
        // nothing shows the results yet: they are put where the foreman search screen shows its pages
        ActivityController<UTopForemanSearch> screen = Robolectric.buildActivity(UTopForemanSearch.class).setup();
        // commitNow puts the results fragment in synchronously, so its list can be found on the
        // next line.
        screen.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fContent, new SearchResultFragmentForeman("工长")).commitNow();
        ListView found = list(screen.get().findViewById(R.id.fContent).findViewById(R.id.listView));
        waitRows(found, 15);
        ShadowLooper.idleMainLooper();
        // Child 0 is the loading row, 1 the first foreman, so 2 is the second foreman.
        View second = found.getChildAt(2); // the loading row, then the foremen
        // Vertical centre of that row, e.g. top 100 and bottom 180 give y = 140.
        float y = (second.getTop() + second.getBottom()) / 2f;
        // While this block holds the server's lock, the reload started by the tab click gets no
        // answer, so the tap lands on rows that are about to be replaced.
        synchronized (server) { // the server answers once this is through
            screen.get().findViewById(R.id.radBtnHot).performClick();
            ShadowDialog.getLatestDialog().onBackPressed(); // the progress is put away and the second row tapped
            long t = SystemClock.uptimeMillis();
            // Raw down and up events at the same time and point, so ListView treats them as a tap
            // rather than a scroll.
            found.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            found.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        }
        waitRows(found, 15);
        // recreate tears the activity down and rebuilds it as a configuration change would.
        screen.recreate(); // turned: the search screen comes back with its keywords
        // The rebuilt screen shows its history list again, with no keywords, since none were
        // searched in this test.
        assertEquals("[]", history(screen.get()).toString());
    }
}

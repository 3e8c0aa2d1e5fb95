/*
 * Robolectric tests of the worker finder. The map test opens it from the home tab and reads, by
 * reflection, the workers the map fragment kept. It narrows them by a job scope, then switches to
 * the list, sorts it by distance, filters it and opens one worker's profile. The profile's call
 * button starts a dial and stores a call record. The other tests rebuild the screen twice and
 * check that the list still loads, and open the same screen from the tool grid with its title.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvaro.utop.activity.MyToolsActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V30UTopWorkerDesc;
import com.belvaro.utop.activity.V30UtopWork;
import com.belvaro.utop.fragment.V30UtopWorkMapFragment;
import com.belvaro.utop.model.Worker;
import com.belvaro.utop.model.WorkerJobScope;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

/** Job 4: the workers of the home tab's "找小工" entry, on the map and in the list. */
public class WorkersTest extends ExpertTest {

    /**
     * Runs before every test, so each one starts with the shadow LocationManager reporting GPS
     * enabled.
     */
    @Before
    public void gpsOn() {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The workers that the map tab put on the map (the map stand-in draws no markers). */
    @SuppressWarnings("unchecked")
    private static List<Worker> onTheMap(V30UtopWork host) throws Exception {
        // Reads the fragment's private workerList. It returns null while no map fragment is
        // attached, which the map test's first wait allows for.
        Field workers = V30UtopWorkMapFragment.class.getDeclaredField("workerList");
        workers.setAccessible(true);
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof V30UtopWorkMapFragment) {
                return (List<Worker>) workers.get(f);
            }
        }
        return null;
    }

    /**
     * True only when the list is non-empty and every worker has a job scope with exactly that type
     * name. The labelled continue moves to the next worker on the first match. An empty list gives
     * false, so a wait on it can't pass before workers arrive.
     */
    private static boolean all(List<Worker> workers, String scope) {
        outer:
        for (Worker w : workers) {
            for (WorkerJobScope s : w.getJobScopeName()) {
                if (s.getWorkerTypeName().equals(scope)) {
                    continue outer;
                }
            }
            return false;
        }
        return !workers.isEmpty();
    }

    @Test
    public void theMapShowsTheWorkersInViewTheListTheirDistancesAndAProfileCallsOne() throws Exception {
        final V30UtopWork host = (V30UtopWork) fromHome(R.id.layout_fjxg);
        // onTheMap is checked for null first, because it gives null until the map fragment is
        // attached.
        waitFor(() -> onTheMap(host) != null && !onTheMap(host).isEmpty());
        int inView = onTheMap(host).size();
        assertTrue(inView < 11); // of the 11 workers, only those in the map's rectangle
        host.findViewById(R.id.btn_search).performClick(); // the job scopes
        // The scope grid is used once it holds 6 entries; position 1 is the scope checked below.
        waitFor(() -> ((GridView) host.findViewById(R.id.Shoplist_twolist2)).getCount() == 6);
        ((GridView) host.findViewById(R.id.Shoplist_twolist2)).performItemClick(null, 1, 1); // 水电工
        host.findViewById(R.id.back_begin_im).performClick(); // the map moves back to me: asked again
        // Both must hold: every worker on the map is a 水电工 and there are fewer than before, so 7
        // in view must drop to 6 or fewer.
        waitFor(() -> all(onTheMap(host), "水电工") && onTheMap(host).size() < inView);

        host.findViewById(R.id.btn_designers).performClick();
        ShadowLooper.idleMainLooper();
        final ListView list = list(host.findViewById(R.id.listview_worker));
        waitRows(list, 10);
        // The sort and filter bars belong to the list tab, two levels above the list view, so they
        // are looked up from there.
        View tab = (View) host.findViewById(R.id.listview_worker).getParent().getParent();
        tab.findViewById(R.id.Shoplist_title_textbtn3).performClick();
        ((GridView) tab.findViewById(R.id.Shoplist_threelist)).performItemClick(null, 2, 2); // 距离最近
        // Only the first and tenth distances are compared, so the wait checks the ends of the
        // sorted list, not each neighbouring pair.
        waitFor(() -> rows(list) == 10 && ((Worker) row(list, 0)).getDistance() <= ((Worker) row(list, 9)).getDistance());
        tab.findViewById(R.id.Shoplist_title_textbtn2).performClick();
        ((GridView) tab.findViewById(R.id.Shoplist_twolist2)).performItemClick(null, 1, 1); // 水电工
        // Filtering must shrink the 10 rows to between 1 and 9, all of them 水电工.
        waitFor(() -> rows(list) > 0 && rows(list) < 10 && all(listed(list), "水电工"));

        // The worker is read before the tap, so its profile and dial number can be checked against
        // it.
        Worker first = row(list, 0);
        tapRow(list, 0);
        V30UTopWorkerDesc desc = next(host);
        assertEquals(first.getNickName(), text(desc, R.id.designerName));
        assertTrue(text(desc, R.id.scope_businessIntr).contains("水电工"));
        // The profile shows one picture: the count label and the gallery's child count agree at 1.
        assertEquals("共1张", text(desc, R.id.count_tv));
        assertEquals(1, ((LinearLayout) desc.findViewById(R.id.id_gallery)).getChildCount());
        desc.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(desc).getNextStartedActivity();
        // The dial intent's data is tel: followed by the worker's phone number.
        assertEquals("tel:" + first.getPhoneNumber(), dial.getDataString());
        // The wait needs exactly one stored call record. Its calledId must be the worker's id and
        // its identity type 3.
        waitFor(() -> stored("callRecords") != null && stored("callRecords").size() == 1);
        JsonObject call = stored("callRecords").get(0).getAsJsonObject();
        assertEquals(String.valueOf(first.getWorkerId()), call.get("calledId").getAsString());
        assertEquals("3", call.get("calledIdenttityType").getAsString());
    }

    @Test
    public void theWorkersListComesBackWhenTheScreenTurns() throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.layout_fjxg).performClick();
        ActivityController<V30UtopWork> screen = Robolectric.buildActivity(V30UtopWork.class,
                shadowOf(main).getNextStartedActivity()).setup();
        screen.recreate(); // turned on the map: the map page is built again
        // Each recreate gives a new activity, so screen.get() is read again afterwards, and the
        // list tab is chosen again both times.
        screen.get().findViewById(R.id.btn_designers).performClick();
        ShadowLooper.idleMainLooper();
        waitRows(list(screen.get().findViewById(R.id.listview_worker)), 10);
        screen.recreate(); // turned: the list page is built again, and the screen opens on the map
        screen.get().findViewById(R.id.btn_designers).performClick();
        ShadowLooper.idleMainLooper();
        waitRows(list(screen.get().findViewById(R.id.listview_worker)), 10);
    }

    @Test
    public void theToolGridsWorkerEntryOpensTheWorkers() throws Exception {
        MyToolsActivity tools = Robolectric.buildActivity(MyToolsActivity.class).setup().get();
        // The tool grid opens the same worker screen and passes 找小工 as the title extra.
        tools.findViewById(R.id.imageView_zxg).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        assertEquals(V30UtopWork.class.getName(), intent.getComponent().getClassName());
        assertEquals("找小工", intent.getStringExtra("title"));
    }

    /**
     * Copies the list's rows as workers so all() can check them.
     */
    private static List<Worker> listed(ListView list) {
        List<Worker> out = new java.util.ArrayList<Worker>();
        for (int i = 0; i < rows(list); i++) {
            out.add((Worker) row(list, i));
        }
        return out;
    }
}

package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.UTopMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import server.StubServer;

/** Area B's tests: the screens of designers, foremen, supervisors and workers reached from the main screen. */
abstract class ExpertTest extends AppTest {

    /** The screen that the main screen's home tab opens from the entry of that id. */
    static Activity fromHome(int entry) throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return next(main);
    }

    /** Builds the screen that the activity started last, with the Intent it put, and gives it the focus. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()),
                intent).setup().windowFocusChanged(true).get();
    }

    static ListView list(View pull) {
        return ((PullToRefreshListView) pull).getRefreshableView();
    }

    /** The data rows of a pull-to-refresh list (its loading rows left out). */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @SuppressWarnings("unchecked")
    static <T> T row(ListView list, int i) {
        return (T) list.getItemAtPosition(i + list.getHeaderViewsCount());
    }

    /** Waits until the list holds that many data rows. */
    static void waitRows(final ListView list, final int count) throws Exception {
        waitFor(() -> rows(list) == count);
    }

    static void tapRow(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A list of the server replacement's store, as the part that keeps it reads it. */
    static JsonArray stored(String name) throws Exception {
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JsonObject) data.get(server)).getAsJsonArray(name);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity activity, final int id, final String expected) throws Exception {
        waitFor(() -> expected.equals(text(activity, id)));
        assertEquals(expected, text(activity, id));
    }
}

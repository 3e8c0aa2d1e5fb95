/*
 * Drives the booking list opened from the personal-centre tab against the test server, and checks
 * the rows on two of its pager tabs, opening a booking's detail and cancelling it there. The
 * cancel needs a fixed order of steps. The detail is opened from the list, and its action finishes
 * it. Only then is its result code handed back to the list through the shadow, after which the
 * cancelled status is awaited on the same row. The second test points ProjectConfig's server URL
 * somewhere nothing answers for one pull and then restores it, then recreates the screen and pulls
 * again.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V12UtopBookDesc;
import com.belvaro.utop.activity.V12UtopBookList;
import com.belvaro.utop.util.ProjectConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** My bookings from the personal-centre tab: by tab, a booking's detail, and cancelling one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingTest extends ServiceScreens {

    /**
     * Each pager page holds its own list, found by tab index: page 0 is the first tab and 2 the
     * third.
     */
    private static ListView list(V12UtopBookList books, int tab) {
        return list(books, R.id.pager, tab);
    }

    /**
     * Works on any view, a row or a decor view, but the id must name a TextView or the cast
     * throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsListTheBookingsAndOneWaitingIsCancelledFromItsDetail() throws Exception {
        V12UtopBookList books = fromTab(PERSONAL_CENTRE, R.id.tab_pc_book, V12UtopBookList.class);
        // Window focus is delivered by hand, then the wait polls until page 0 exists and its
        // adapter holds five entries.
        books.onWindowFocusChanged(true);
        waitFor(() -> list(books, 0) != null && list(books, 0).getAdapter().getCount() == 5);
        picture(books, "e_books");
        ListView all = list(books, 0);
        // Rows are read from child 1, which is the row the item click below opens as position 1;
        // the booking at child 2 shows no action at all.
        View first = all.getChildAt(1);
        assertEquals("李设计", text(first, R.id.txtServiceName));
        assertEquals("取消", text(first, R.id.txtAct));
        assertEquals(View.GONE, all.getChildAt(2).findViewById(R.id.txtAct).getVisibility());

        ((ViewPager) books.findViewById(R.id.pager)).setCurrentItem(2);
        waitFor(() -> list(books, 2) != null && list(books, 2).getAdapter().getCount() == 3);
        assertEquals("赵监理", text(list(books, 2).getChildAt(1), R.id.txtServiceName));

        // The click starts the detail, and next picks up that started activity.
        all.performItemClick(first, 1, 0);
        V12UtopBookDesc desc = next(books, V12UtopBookDesc.class);
        picture(desc, "e_book_desc");
        assertEquals("待接单", text(desc.getWindow().getDecorView(), R.id.txtStatus));
        desc.findViewById(R.id.txtAct).performClick();
        waitFor(desc::isFinishing);
        // The list's start request is kept so that the detail's result code can be delivered
        // against its intent; no data intent goes with it.
        ShadowActivity.IntentForResult started = shadowOf(books).getNextStartedActivityForResult();
        shadowOf(books).receiveResult(started.intent, shadowOf(desc).getResultCode(), null);
        waitFor(() -> "已取消".equals(text(list(books, 0).getChildAt(1), R.id.txtStatus)));
        assertEquals(View.GONE, list(books, 0).getChildAt(1).findViewById(R.id.txtAct).getVisibility());
    }

    @Test
    public void theBookingsComeBackWhenTheScreenTurnsAndAPullBringsThemAgainAfterOneFailed() throws Exception {
        UTopMainActivity main = main();
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(PERSONAL_CENTRE).performClick();
        waitFor(() -> main.findViewById(R.id.tab_pc_book) != null);
        main.findViewById(R.id.tab_pc_book).performClick();
        ActivityController<V12UtopBookList> screen = Robolectric.buildActivity(V12UtopBookList.class,
                shadowOf(main).getNextStartedActivity()).setup();
        screen.get().onWindowFocusChanged(true);
        waitFor(() -> list(screen.get(), 0) != null && list(screen.get(), 0).getAdapter().getCount() == 5);
        String url = ProjectConfig.getInstence().getServerUrl();
        ProjectConfig.getInstence().setServerUrl("http://127.0.0.1:1/utop/api"); // no answer: the pull fails
        PullToRefreshListView books = (PullToRefreshListView) list(screen.get(), 0).getParent();
        // y is taken before the pull, one pixel below the top of child 3, so the touch below lands
        // inside that row.
        float y = list(screen.get(), 0).getChildAt(3).getTop() + 1;
        pull(books, true);
        // a finger on the last booking at once: the list must not ask for the rows the pull let go
        long t = SystemClock.uptimeMillis();
        books.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        books.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        // All requests, including the failed pull, are let finish before the URL is restored.
        waitForRequests();
        ProjectConfig.getInstence().setServerUrl(url); // back: the next pull goes through
        pull((PullToRefreshListView) list(screen.get(), 0).getParent(), true);
        // The count is back at five only once a pull reaches the server again.
        waitFor(() -> list(screen.get(), 0).getAdapter().getCount() == 5);

        screen.recreate(); // turned: the pager's pages are built again from what they kept
        waitFor(() -> list(screen.get(), 0) != null);
        // The list is looked up again after recreation, as the old views belonged to the destroyed
        // instance.
        pull((PullToRefreshListView) list(screen.get(), 0).getParent(), true);
        waitFor(() -> list(screen.get(), 0).getAdapter().getCount() == 5);
    }
}

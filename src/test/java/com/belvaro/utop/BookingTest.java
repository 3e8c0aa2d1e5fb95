package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12UtopBookDesc;
import com.belvaro.utop.activity.V12UtopBookList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** My bookings from the personal-centre tab: by tab, a booking's detail, and cancelling one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingTest extends ServiceScreens {

    private static ListView list(V12UtopBookList books, int tab) {
        return list(books, R.id.pager, tab);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsListTheBookingsAndOneWaitingIsCancelledFromItsDetail() throws Exception {
        V12UtopBookList books = fromTab(PERSONAL_CENTRE, R.id.tab_pc_book, V12UtopBookList.class);
        books.onWindowFocusChanged(true);
        waitFor(() -> list(books, 0) != null && list(books, 0).getAdapter().getCount() == 5);
        picture(books, "e_books");
        ListView all = list(books, 0);
        View first = all.getChildAt(1);
        assertEquals("李设计", text(first, R.id.txtServiceName));
        assertEquals("取消", text(first, R.id.txtAct));
        assertEquals(View.GONE, all.getChildAt(2).findViewById(R.id.txtAct).getVisibility());

        ((ViewPager) books.findViewById(R.id.pager)).setCurrentItem(2);
        waitFor(() -> list(books, 2) != null && list(books, 2).getAdapter().getCount() == 3);
        assertEquals("赵监理", text(list(books, 2).getChildAt(1), R.id.txtServiceName));

        all.performItemClick(first, 1, 0);
        V12UtopBookDesc desc = next(books, V12UtopBookDesc.class);
        picture(desc, "e_book_desc");
        assertEquals("待接单", text(desc.getWindow().getDecorView(), R.id.txtStatus));
        desc.findViewById(R.id.txtAct).performClick();
        waitFor(desc::isFinishing);
        ShadowActivity.IntentForResult started = shadowOf(books).getNextStartedActivityForResult();
        shadowOf(books).receiveResult(started.intent, shadowOf(desc).getResultCode(), null);
        waitFor(() -> "已取消".equals(text(list(books, 0).getChildAt(1), R.id.txtStatus)));
        assertEquals(View.GONE, list(books, 0).getChildAt(1).findViewById(R.id.txtAct).getVisibility());
    }
}

/*
 * Opens the message centre from a signed-in mine tab whose last-look time lies in the past, so the
 * message icon starts marked as having new messages. Each of the two pager pages is a
 * pull-to-refresh list of server messages. page reaches it through the pager adapter, and title
 * reads a shown row's title. Once both pages are read, a new main screen's icon shows the unmarked
 * drawable.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UtopMsgActivity;
import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.config.DirayMessageTips;
import com.belvaro.utop.util.PreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The message centre from the mine tab: my order notices and the system's messages, and the mark of new ones cleared once read. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCentreTest extends AppTest {

    private static UTopMainActivity mineTab() throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_d).performClick();
        // Idling and waiting for requests let the tab draw and its message check return before the
        // icon is read.
        ShadowLooper.idleMainLooper();
        waitForRequests();
        return main;
    }

    private static int newMark(UTopMainActivity main) {
        // The drawable the icon was created from tells a marked icon from an unmarked one.
        return shadowOf(((ImageView) main.findViewById(R.id.msgImg)).getDrawable()).getCreatedFromResId();
    }

    private static ListView page(UtopMsgActivity messages, int i) {
        ViewPager pager = (ViewPager) messages.findViewById(R.id.viewPager);
        return ((PullToRefreshListView) ((QTTFragmentPagerAdapter<?>) pager.getAdapter()).getItem(i).getView()
                .findViewById(R.id.listView)).getRefreshableView();
    }

    private static String title(ListView list, int row) {
        // Row n is child n + 1, after the list's first child, and only rows that are laid out can
        // be read.
        return ((TextView) list.getChildAt(row + 1).findViewById(R.id.d_txt_msg_title)).getText().toString();
    }

    @Test
    public void myNoticesAndTheSystemsMessagesShowInTwoTabsAndStayRead() throws Exception {
        signIn();
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), DirayMessageTips.UPDATE_TIME_STAMP,
                "2024-01-01 00:00:00");
        UTopMainActivity main = mineTab();
        assertEquals(R.drawable.ic_xiaoxi_f2x, newMark(main));
        main.findViewById(R.id.msgImg).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UtopMsgActivity.class.getName(), open.getComponent().getClassName());
        UtopMsgActivity messages = Robolectric.buildActivity(UtopMsgActivity.class, open).setup().get();
        waitForRequests();
        ListView mine = page(messages, 0);
        // Two messages; the adapter count also holds two entries that are not messages.
        assertEquals(2, mine.getAdapter().getCount() - 2);
        assertEquals("订单已确认", title(mine, 0));

        // The system section moves the pager to page 1, which requests its own messages.
        messages.findViewById(R.id.sectionSys).performClick();
        waitForRequests();
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.viewPager)).getCurrentItem());
        ListView system = page(messages, 1);
        assertEquals(2, system.getAdapter().getCount() - 2);
        assertEquals("系统升级", title(system, 0));
        // Idling 400 ms lets timed UI work finish before the screen is captured.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        picture(messages, "messages");

        // A new main screen's mine tab now shows the plain icon, because reading the messages
        // counts as the last look.
        assertEquals(R.drawable.ic_xiaoxi2x, newMark(mineTab()));
    }
}

/*
 * Tests the diary square on the main screen's second tab and the diary page it opens, both signed
 * in and as a guest. square() switches to a channel and reads that channel's list from the pager.
 * rows() leaves out the two list rows that are not diaries, so counts compare directly with page
 * sizes. One test reads the tab button's private new-diary flag by reflection, to see it set on
 * launch and cleared once the unread notice is tapped. Likes, comments and replies are checked
 * through the counts, toasts and texts the screens show after each request finishes.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.DecorationDiaryActivity;
import com.belvaro.utop.activity.DiaryTopMessActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V31UTopDiaryDesc;
import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.MsgRadioBtn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The diary square of the main screen, a diary's page with its likes, comments and replies. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryTest extends AppTest {

    /**
     * Reads the private showDot field by reflection, since the test needs the flag itself and not
     * how the dot is drawn.
     */
    private static boolean dot(MsgRadioBtn tab) throws Exception {
        Field showDot = MsgRadioBtn.class.getDeclaredField("showDot");
        showDot.setAccessible(true);
        return showDot.getBoolean(tab);
    }

    /** The main screen's diary tab, opened; the list of its channel page. */
    private static PullToRefreshListView square(UTopMainActivity main, int channel) throws Exception {
        // The tab is opened and the looper idled before the fragment is read, so the fragment's
        // view exists.
        main.findViewById(R.id.tab_rb_b).performClick();
        ShadowLooper.idleMainLooper();
        View tab = main.mainDecorationDiaryFragment.getView();
        ((ViewGroup) tab.findViewById(R.id.radioGroup)).getChildAt(channel).performClick();
        // The channel's radio button and its pager page share an index, so one channel number
        // picks both. The wait lets that page's request finish before its list is returned.
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewPager);
        waitForRequests();
        return (PullToRefreshListView) ((QTTFragmentPagerAdapter<?>) pager.getAdapter()).getItem(channel).getView()
                .findViewById(R.id.listView);
    }

    private static int rows(PullToRefreshListView list) {
        // Subtracts the header and footer rows that the adapter counts too; for example, 12
        // adapter items mean 10 diaries. Child 0 is the header, so the tests below find the first
        // diary at child 1.
        return list.getRefreshableView().getAdapter().getCount() - 2;
    }

    @Test
    public void theSquarePagesDiariesByChannelAndTheNewDiariesDotClearsOnceSeen() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        MsgRadioBtn tab = (MsgRadioBtn) main.findViewById(R.id.tab_rb_b);
        // The dot is set by the launch requests, so it is waited for rather than read at once.
        waitFor(() -> dot(tab));
        PullToRefreshListView all = square(main, 0);
        assertEquals(10, rows(all));
        TextView first = (TextView) all.getRefreshableView().getChildAt(1).findViewById(R.id.txt_title);
        assertEquals("小户型收纳", first.getText().toString());
        // Pulling with false adds two diaries, 10 to 12; pulling with true reloads and returns to
        // the first 10.
        pull(all, false);
        waitForRequests();
        assertEquals(12, rows(all));
        pull(all, true);
        waitForRequests();
        assertEquals(10, rows(all));
        picture(main, "diary_square");

        // Channel 3 holds 2 diaries and carries the unread notice checked next.
        PullToRefreshListView works = square(main, 3);
        assertEquals(2, rows(works));
        TextView unread = main.mainDecorationDiaryFragment.txt_newInfoNumber;
        assertEquals("你有1条未读", unread.getText().toString());
        unread.performClick();
        assertEquals(View.GONE, unread.getVisibility());
        assertEquals(DiaryTopMessActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second main screen, built after the notice was tapped, shows no new-diary dot once its
        // requests finish, so seeing the notice cleared it.
        MsgRadioBtn again = (MsgRadioBtn) Robolectric.buildActivity(UTopMainActivity.class).setup().get()
                .findViewById(R.id.tab_rb_b);
        waitForRequests();
        assertFalse(dot(again));
    }

    @Test
    public void theDiaryPageComesBackWhenTheScreenTurns() throws Exception {
        // opened directly: the home tab's 装修日记 entry (imageView_Diary_layout) is in no layout
        ActivityController<DecorationDiaryActivity> screen = Robolectric.buildActivity(DecorationDiaryActivity.class).setup();
        waitForRequests();
        // Opened on its own, the diary screen loads a first page of 10, as channel 0 of the square
        // does.
        assertEquals(10, rows((PullToRefreshListView) screen.get().findViewById(R.id.listView)));
        screen.recreate(); // turned: the page kept by the screen is built again
        waitForRequests();
        assertEquals(10, rows((PullToRefreshListView) screen.get().findViewById(R.id.listView)));
    }

    @Test
    public void aDiaryOpenedFromTheSquareIsLikedOnceCommentedAndAnswered() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        PullToRefreshListView all = square(main, 0);
        // The first diary's like counter starts at 1.
        TextView likes = (TextView) all.getRefreshableView().getChildAt(1).findViewById(R.id.zan_tv);
        assertEquals("1", likes.getText().toString());
        likes.performClick();
        waitForRequests();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Read again from the current first diary row once the like request has finished.
        likes = (TextView) all.getRefreshableView().getChildAt(1).findViewById(R.id.zan_tv);
        assertEquals("2", likes.getText().toString());
        // A second like on the same diary is refused with a toast, and the count is not raised
        // again.
        likes.performClick();
        waitForRequests();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

        ListView list = all.getRefreshableView();
        // Position 1 is used because position 0 is the header.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(V31UTopDiaryDesc.class.getName(), open.getComponent().getClassName());
        V31UTopDiaryDesc desc = Robolectric.buildActivity(V31UTopDiaryDesc.class, open).setup().get();
        waitForRequests();
        ViewGroup comments = (ViewGroup) desc.findViewById(R.id.layout_comments);
        // The diary opens with one comment; submitting one adds a second, numbered as the second
        // floor.
        assertEquals(1, comments.getChildCount());
        EditText box = (EditText) desc.findViewById(R.id.edit_comment);
        box.setText("柜子做到顶很实用");
        desc.findViewById(R.id.btn_submit).performClick();
        waitForRequests();
        assertEquals(2, comments.getChildCount());
        assertEquals("2楼", ((TextView) comments.getChildAt(1).findViewById(R.id.floor_tv)).getText().toString());

        // Tapping an existing comment makes the box a reply to its author, shown in the hint. The
        // next submit then posts a reply under that comment instead of a new comment.
        comments.getChildAt(0).performClick();
        assertEquals("回复 阿梅:", box.getHint().toString());
        box.setText("一起学");
        desc.findViewById(R.id.btn_submit).performClick();
        waitForRequests();
        ViewGroup replies = (ViewGroup) comments.getChildAt(0).findViewById(R.id.linearLayout_reply);
        assertEquals("小优 回复  阿梅 : 一起学", ((TextView) replies.getChildAt(0)).getText().toString());
        assertTrue(picture(desc, "diary_desc").length() > 0);
    }

    @Test
    public void aGuestSignsInBeforeLikingOrCommentingAndAnEmptyCommentIsRefused() throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        ListView list = square(main, 0).getRefreshableView();
        TextView likes = (TextView) list.getChildAt(1).findViewById(R.id.zan_tv);
        likes.performClick();
        // A guest's like opens the login dialog instead of being sent, and the counter is still 1
        // after the requests finish.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        list.getChildAt(1).findViewById(R.id.comment_tv).performClick();
        // The comment tap records its click code in ProjectConfig.CurrentClick and starts no
        // screen.
        assertEquals(1018, ProjectConfig.CurrentClick);
        waitForRequests();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("1", likes.getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 0);
        V31UTopDiaryDesc desc = Robolectric.buildActivity(V31UTopDiaryDesc.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitForRequests();
        // An empty comment is refused by a toast before any request, and the comment list keeps
        // its single entry.
        desc.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入评论内容.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) desc.findViewById(R.id.layout_comments)).getChildCount());
    }
}

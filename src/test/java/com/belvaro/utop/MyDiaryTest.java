/*
 * Walks the diary screens reached from the mine tab and from the diary square, under native
 * graphics so picture can capture them. open takes a screen's next started intent, builds that
 * activity and waits for its requests. list and row read the pull-to-refresh list's inner
 * ListView. The adapter's count includes two rows beyond the diaries, so row(i) reads position i +
 * 1 and a count minus 2 is the number of diaries. Tests write, edit and ask in one diary list;
 * read and clear replies and delete the last diary; and like another user's diary, checking counts
 * and model fields after each server round trip.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.DiaryTopMessActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.SelectPictureActivity;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopMydiaryActivity;
import com.belvaro.utop.activity.UTopOtherdiaryActivity;
import com.belvaro.utop.activity.UpdateDiaryAnswertActivity;
import com.belvaro.utop.activity.V31UTopDiaryDesc;
import com.belvaro.utop.activity.WriteDiaryAddAnswertActivity;
import com.belvaro.utop.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utop.model.UTopDecorDiary;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** My diaries from the mine tab: writing and changing one, deleting one, the replies to mine; another user's diaries. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDiaryTest extends AppTest {

    /**
     * Waiting for requests after setup lets data requested while the screen starts reach its list
     * before the caller reads it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        waitForRequests();
        return screen;
    }

    /**
     * Signs in, opens the mine tab, taps the my-diary entry and returns that screen with its list
     * loaded.
     */
    private static UTopMydiaryActivity myDiary() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_d).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.linearLayout_my_diary).performClick();
        return open(main, UTopMydiaryActivity.class);
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
    }

    private static UTopDecorDiary row(Activity screen, int i) {
        // Position i + 1 skips the extra row at the top of the adapter, so row(screen, 0) is the
        // first diary.
        return (UTopDecorDiary) list(screen).getAdapter().getItem(i + 1);
    }

    /**
     * Writes a seven-byte file under target/ and returns its absolute path, giving the
     * picture-picker result a real file to point at.
     */
    private static String photo(String name) throws Exception {
        File file = new File("target/" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aDiaryWithPicturesIsWrittenThenChangedAndAQuestionAsked() throws Exception {
        UTopMydiaryActivity my = myDiary();
        // Counts adapter rows before writing. Later counts are compared against this value, so the
        // two extra rows cancel out.
        int mine = list(my).getAdapter().getCount();
        my.findViewById(R.id.img_kefu).performClick();
        WriteDiaryAddAnswertActivity write = open(my, WriteDiaryAddAnswertActivity.class);
        ((EditText) write.findViewById(R.id.edit_title)).setText("厨房完工");
        // A title with no content is refused locally, so the toast is read without waiting.
        write.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写内容.", ShadowToast.getTextOfLatestToast());

        write.findViewById(R.id.btn_pic).performClick();
        Intent pick = shadowOf(write).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo("kitchen1.jpg"));
        chosen.add(photo("kitchen2.jpg"));
        // Delivers the two paths under "intent_selected_picture" with RESULT_OK, as if the picker
        // had returned them to the write screen.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("intent_selected_picture", chosen));
        ((EditText) write.findViewById(R.id.edit_content)).setText("橱柜装好了");
        write.findViewById(R.id.btn_submit).performClick();
        waitForRequests();
        assertTrue(write.isFinishing());
        // A second wait lets the diary list's reload finish after the write screen closes, before
        // its count is read.
        waitForRequests();
        assertEquals(mine + 1, list(my).getAdapter().getCount());
        UTopDecorDiary written = row(my, 0);
        assertEquals("厨房完工", written.getDiaryTitle());
        assertEquals(2, written.getPicPaths().size());
        // A path containing "/upload/" shows the list now holds server-side picture paths rather
        // than the local files written by photo.
        assertTrue(written.getPicPaths().get(0).contains("/upload/"));

        // Child 1 is the first diary row, matching row(my, 0), while the list is scrolled to the
        // top.
        list(my).getChildAt(1).findViewById(R.id.update_diary_image).performClick();
        UpdateDiaryAnswertActivity update = open(my, UpdateDiaryAnswertActivity.class);
        EditText content = (EditText) update.findViewById(R.id.edit_content);
        assertEquals("橱柜装好了", content.getText().toString());
        content.setText("橱柜和台面都装好了");
        update.findViewById(R.id.btn_submit).performClick();
        waitForRequests();
        assertTrue(update.isFinishing());
        waitForRequests();
        assertEquals("橱柜和台面都装好了", row(my, 0).getDiaryContext());
        // Editing only the text keeps both pictures.
        assertEquals(2, row(my, 0).getPicPaths().size());

        my.findViewById(R.id.img_kefu).performClick();
        WriteDiaryAddAnswertActivity ask = open(my, WriteDiaryAddAnswertActivity.class);
        ask.findViewById(R.id.radio_question).performClick();
        assertEquals(View.GONE, ask.findViewById(R.id.edit_title).getVisibility());
        ((EditText) ask.findViewById(R.id.edit_content)).setText("地暖要不要做?");
        ask.findViewById(R.id.btn_submit).performClick();
        waitForRequests();
        assertEquals(mine + 2, list(my).getAdapter().getCount());
        // The question is the newest entry and has diary type 2. For this type the row shows the
        // answer title that the next line checks.
        assertEquals(2, row(my, 0).getDiaryType());
        assertEquals(View.VISIBLE, list(my).getChildAt(1).findViewById(R.id.txt_answer_title).getVisibility());
        picture(my, "my_diary");
    }

    @Test
    public void theRepliesToMyDiariesAreReadThenClearedAndMyDiaryDeleted() throws Exception {
        UTopMydiaryActivity my = myDiary();
        TextView unread = (TextView) my.findViewById(R.id.txt_newInfoNumber);
        assertEquals("你有1条未读", unread.getText().toString());
        unread.performClick();
        DiaryTopMessActivity replies = open(my, DiaryTopMessActivity.class);
        // Count minus the two extra rows: exactly one reply.
        assertEquals(1, list(replies).getAdapter().getCount() - 2);
        assertEquals("刷得真均匀", ((TextView) list(replies).getChildAt(1).findViewById(R.id.txt_content)).getText()
                .toString());
        // Position 1 is the first reply; clicking it opens that reply's diary.
        list(replies).performItemClick(list(replies).getChildAt(1), 1, 0);
        V31UTopDiaryDesc desc = open(replies, V31UTopDiaryDesc.class);
        assertEquals("刷墙", ((TextView) desc.findViewById(R.id.txt_title)).getText().toString());
        picture(replies, "diary_replies");

        // Confirming the dialog clears the replies; the replies screen then finishes with a
        // success toast.
        replies.findViewById(R.id.txt_sb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForRequests();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(replies.isFinishing());
        my.findViewById(R.id.img_message).performClick();
        assertEquals(0, list(open(my, DiaryTopMessActivity.class)).getAdapter().getCount() - 2);

        // With count c there are c − 2 diaries, the last at row c − 3, that is position c − 2. For
        // example, c = 6 gives four diaries, the last at row 3 and position 4.
        int mine = list(my).getAdapter().getCount();
        UTopDecorDiary last = row(my, mine - 3);
        // A ListView only has children for visible rows. After scrolling, the child index is the
        // position minus the first visible position.
        list(my).setSelection(mine - 2);
        ShadowLooper.idleMainLooper();
        list(my).getChildAt(mine - 2 - list(my).getFirstVisiblePosition()).findViewById(R.id.delete_Image)
                .performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        waitForRequests();
        assertEquals(mine - 1, list(my).getAdapter().getCount());
        // The new count is mine − 1, so rows 0 to mine − 4 are all remaining diaries; none may
        // carry the deleted id.
        for (int i = 0; i < mine - 3; i++) {
            assertTrue(row(my, i).getDiaryId() != last.getDiaryId());
        }
    }

    @Test
    public void anotherUsersDiariesOpenFromTheSquaresAvatarAndCanBeLiked() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        // The diary tab's radio child 2 selects the third pager page. The list is then read from
        // the fragment at pager item 2.
        main.findViewById(R.id.tab_rb_b).performClick();
        ShadowLooper.idleMainLooper();
        View tab = main.mainDecorationDiaryFragment.getView();
        ((ViewGroup) tab.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
        waitForRequests();
        ListView square = ((PullToRefreshListView) ((QTTFragmentPagerAdapter<?>) ((ViewPager) tab
                .findViewById(R.id.viewPager)).getAdapter()).getItem(2).getView().findViewById(R.id.listView))
                .getRefreshableView();
        // Child 1 is the first square row; tapping its avatar opens that author's diaries.
        square.getChildAt(1).findViewById(R.id.foremanIcon).performClick();
        UTopOtherdiaryActivity other = open(main, UTopOtherdiaryActivity.class);
        assertEquals("李设计[设计师]", ((TextView) other.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(4, list(other).getAdapter().getCount() - 2);
        assertEquals("小户型收纳", row(other, 0).getDiaryTitle());
        // The write button is hidden on another user's diaries.
        assertEquals(View.GONE, other.findViewById(R.id.img_kefu).getVisibility());
        // Child 2 is the second diary, the one row(other, 1) reads after the like.
        TextView likes = (TextView) list(other).getChildAt(2).findViewById(R.id.zan_tv);
        likes.performClick();
        waitForRequests();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row(other, 1).getPointNumber());
        picture(other, "other_diary");
    }
}

/*
 * Posts a renovation tender through the screen the tools open, then checks two lists reached from
 * it: my tenders right after submitting, and the public list from the existing-info link. list()
 * reads the screen that the post screen started and waits for its requests. swipeAndDelete slides
 * a row left with synthetic touch events and taps the delete item this reveals. The test shows the
 * new tender listed as mine with today's date and a waiting state. It then shows a delete refused
 * on a public tender the user does not own, and a delete of my own tender that empties my list.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMyZXXXActivity;
import com.belvaro.utop.activity.UtopRenovationInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Posting a tender as the tools open it, then my tenders and the public list, where only my own can be deleted. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TenderTest extends AppTest {

    /**
     * Each call takes the post screen's next started intent, so it must come right after the
     * action that started the list.
     */
    private static UTopMyZXXXActivity list(UtopRenovationInfoActivity post) throws Exception {
        Intent intent = shadowOf(post).getNextStartedActivity();
        assertEquals(UTopMyZXXXActivity.class.getName(), intent.getComponent().getClassName());
        UTopMyZXXXActivity list = Robolectric.buildActivity(UTopMyZXXXActivity.class, intent).setup().get();
        waitForRequests();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTenderIsPostedListedAsMineThenDeletedAndThePublicListShowsCheckedOnesNotMineToDelete() throws Exception {
        signIn();
        Intent fromTools = new Intent(RuntimeEnvironment.getApplication(), UtopRenovationInfoActivity.class)
                .putExtra("title", "装修招标");
        UtopRenovationInfoActivity post = Robolectric.buildActivity(UtopRenovationInfoActivity.class, fromTools)
                .setup().get();
        waitForRequests();
        // The link shows the count of existing tenders loaded from the server before posting.
        assertEquals("已有1条装修信息>", ((TextView) post.findViewById(R.id.txt_toZXXX)).getText().toString());
        post.findViewById(R.id.txt_city).performClick();
        PopupWindow region = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Saving the region popup without changes keeps its default selection, which fills the
        // city field.
        region.getContentView().findViewById(R.id.btn_save).performClick();
        assertEquals("四川省成都市锦江区", ((TextView) post.findViewById(R.id.txt_city)).getText().toString());
        ((EditText) post.findViewById(R.id.txt_village)).setText("锦城花园");
        ((EditText) post.findViewById(R.id.edit_jine)).setText("15");
        post.findViewById(R.id.btn_submit).performClick();
        // Submitting without an area is refused with a toast, so the area is filled in before the
        // real submit.
        assertEquals("请填写装修面积.", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.txt_renovationSquare)).setText("90");
        // btn_zdzx picks the mid-range grade, which the listed row later shows as 中档装修.
        post.findViewById(R.id.btn_zdzx).performClick();
        picture(post, "tender_post");
        post.findViewById(R.id.btn_submit).performClick();
        waitForRequests();

        UTopMyZXXXActivity mine = list(post);
        assertEquals("我的招标", ((TextView) mine.findViewById(R.id.txt_title)).getText().toString());
        ListView rows = (ListView) mine.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getChildAt(0);
        assertEquals("锦城花园", text(row, R.id.txt_address));
        assertEquals("四川省成都市锦江区", text(row, R.id.txt_area));
        assertEquals("中档装修", text(row, R.id.txt_zxdc));
        // The posting date is the device's current day in yyyy-MM-dd, so the expected value is
        // formatted from today the same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.txt_fbrq));
        assertEquals("待审核", text(row, R.id.txt_checkState));

        // the public list holds the checked tender only, not the one waiting
        post.findViewById(R.id.txt_toZXXX).performClick();
        UTopMyZXXXActivity all = list(post);
        assertEquals("招标信息列表", ((TextView) all.findViewById(R.id.txt_title)).getText().toString());
        ListView published = (ListView) all.findViewById(R.id.listview);
        assertEquals(1, published.getAdapter().getCount());
        assertEquals("光华小区", text(published.getChildAt(0), R.id.txt_address));
        assertEquals("2024-03-01", text(published.getChildAt(0), R.id.txt_fbrq));
        swipeAndDelete(published, 0);
        // Deleting a tender the user does not own fails, and the count stays at one.
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, published.getAdapter().getCount());

        // My own tender deletes, emptying my list.
        swipeAndDelete(rows, 0);
        assertEquals(0, rows.getAdapter().getCount());
    }

    /** A finger slides the row left to show its delete item, then taps it. */
    private static void swipeAndDelete(ListView rows, int i) throws Exception {
        View row = rows.getChildAt(i);
        long t = SystemClock.uptimeMillis();
        // The touch lands at the row's vertical middle so the list routes it to that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger moves from x 300 to 20, a 280-pixel slide to the left, far enough to open the
        // row's menu; all the events share one timestamp.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, y, 0));
        // Idling 300 ms lets the row finish opening, so the delete item is laid out before it is
        // clicked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        waitForRequests();
    }
}

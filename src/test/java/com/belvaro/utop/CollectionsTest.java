/*
 * Signs in, collects people, a rendering and a design scheme from their detail pages, and then
 * checks the collections screen of the mine tab for each type. collect taps a star and waits for
 * the server's toast, and starred reads which drawable the star shows. collected walks from a
 * fresh main activity through the mine tab and its type list to a V31CollectActivity for one type.
 * count builds that screen, counts its rows and destroys it, so several counts can follow one
 * another. The types are given as plain row positions.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V31CollectActivity;
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.model.MyRenderings;
import com.belvaro.utop.model.UTopDesigner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 6: collecting from the pages of each kind, and my collections by type, where edit lets one go. */
public class CollectionsTest extends ExpertTest {

    /** Taps the page's collect star and waits for the server's answer. */
    static void collect(Activity page, int star, String said) throws Exception {
        page.findViewById(star).performClick();
        // The toast is polled for, as the answer comes after a request.
        waitFor(() -> said.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting makes the next collect with the same text wait for a new toast; without it an
        // old toast with that text would match at once.
        ShadowToast.reset();
    }

    static boolean starred(Activity page, int star) {
        // The collected state is read from the star's drawable: true only when it was created from
        // ic_shoucang_n_s.
        return shadowOf(((ImageView) page.findViewById(star)).getDrawable()).getCreatedFromResId() == R.drawable.ic_shoucang_n_s;
    }

    /** My collections of the type at that row of the mine tab's collections screen. */
    static ActivityController<V31CollectActivity> collected(int type) throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_d).performClick();
        // The main looper is idled so the mine tab's views exist before its collections row is
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.linearLayout_sctwo).performClick();
        Activity types = next(main);
        ((ListView) types.findViewById(R.id.tab_listView)).performItemClick(null, type, type);
        // The types screen's row click starts the collections screen, whose intent is replayed
        // into a new controller; the row position serves as the type.
        ActivityController<V31CollectActivity> mine = Robolectric.buildActivity(V31CollectActivity.class,
                shadowOf(types).getNextStartedActivity()).setup();
        // Requests are let finish, so rows are loaded by the time the caller reads them.
        waitForRequests();
        return mine;
    }

    static ListView rowsOf(ActivityController<V31CollectActivity> mine) {
        return list(mine.get().findViewById(R.id.listView));
    }

    /** How many of that type I collected; the screen is closed again. */
    static int count(int type) throws Exception {
        ActivityController<V31CollectActivity> mine = collected(type);
        int n = rows(rowsOf(mine));
        // The screen is destroyed before returning, so the next count or collected call starts
        // from a new screen.
        mine.destroy();
        return n;
    }

    @Test
    public void thePeopleCollectedFromTheirPagesAreListedByTypeAndEditLetsOneGo() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        final ViewGroup recommended = (ViewGroup) main.findViewById(R.id.linearlayout_vdInfo);
        waitFor(() -> recommended.getChildCount() == 3);
        recommended.getChildAt(0).performClick(); // designer 1
        Activity designer = next(main);
        waitText(designer, R.id.designerName, "刘洋");
        collect(designer, R.id.img_kefu, "收藏成功.");
        // The designer's collect count, read right after collecting.
        assertEquals("14", text(designer, R.id.collect_count_Tv));
        recommended.getChildAt(1).performClick(); // foreman 1
        Activity foreman = next(main);
        waitText(foreman, R.id.designerName, "陈勇工长");
        collect(foreman, R.id.img_kefu, "收藏成功.");

        ListView supervisors = SupervisorsTest.supervisors();
        tapRow(supervisors, 0);
        Activity supervisor = next((Activity) supervisors.getContext());
        waitText(supervisor, R.id.designerName, "杨艳监理");
        collect(supervisor, R.id.imageView_shoucang, "收藏成功.");
        // The supervisor is collected and uncollected at once, so its star toggles both ways.
        collect(supervisor, R.id.imageView_shoucang, "取消收藏成功.");

        ListView workers = SearchTest.workers();
        tapRow(workers, 0);
        Activity worker = next((Activity) workers.getContext());
        collect(worker, R.id.img_kefu, "收藏成功.");

        recommended.getChildAt(0).performClick(); // the designer's page again starts collected
        Activity again = next(main);
        // Waited for, not asserted, because the page learns its collected state through a request.
        waitFor(() -> starred(again, R.id.img_kefu));

        ActivityController<V31CollectActivity> designers = collected(2);
        assertEquals("刘洋", ((UTopDesigner) row(rowsOf(designers), 0)).getDesignerName());
        designers.destroy();
        // Types 3 and 5 are checked by count alone, each opening and closing its screen.
        assertEquals(1, count(3));
        assertEquals(0, count(5));
        ActivityController<V31CollectActivity> mine = collected(4);
        ListView foremen = rowsOf(mine);
        assertEquals("陈勇工长", ((Foreman) row(foremen, 0)).getNickName());
        // Edit mode gives each row a remove image; the one in the view built at position 1 is
        // tapped.
        mine.get().findViewById(R.id.txt_sb).performClick(); // 编辑
        foremen.getAdapter().getView(1, null, foremen).findViewById(R.id.update_imageV).performClick();
        waitFor(() -> "取消收藏成功.".equals(ShadowToast.getTextOfLatestToast()));
        // The row leaves the open list once the server confirms, and reopening type 4 shows none
        // left.
        assertEquals(0, rows(foremen));
        mine.destroy();
        assertEquals(0, count(4));
    }

    @Test
    public void aRenderingAndASchemeCollectedInTheirViewersAreListedAndOpenCollected() throws Exception {
        signIn();
        Activity renderings = fromHome(R.id.layout_kxgt);
        ListView list = list(renderings.findViewById(R.id.rendering_list));
        waitRows(list, 10);
        tapRow(list, 0);
        collect(next(renderings), R.id.imageView_shoucang, "收藏成功.");
        Activity schemes = fromHome(R.id.designCommunity);
        ListView plans = list(schemes.findViewById(R.id.listView));
        waitRows(plans, 15);
        tapRow(plans, 0);
        Activity gallery = next(schemes);
        // The gallery's image count is awaited so the scheme is loaded before its star is used.
        waitText(gallery, R.id.txt_tuku_all, "of 4");
        collect(gallery, R.id.imageView_shoucang, "收藏成功.");

        ActivityController<V31CollectActivity> mine = collected(0);
        assertEquals("田园飘窗", ((MyRenderings) row(rowsOf(mine), 0)).getFrameName());
        tapRow(rowsOf(mine), 0);
        Activity item = next(mine.get());
        // An opened collected rendering shows the white collected star.
        assertEquals(R.drawable.ic_shoucang2x_white, shadowOf(((ImageView) item.findViewById(R.id.imageView_shoucang))
                .getDrawable()).getCreatedFromResId());
        collect(item, R.id.imageView_shoucang, "取消收藏成功.");
        mine.destroy();
        // Uncollecting from the opened item leaves type 0 empty.
        assertEquals(0, count(0));

        mine = collected(6);
        assertEquals(1, rows(rowsOf(mine)));
        tapRow(rowsOf(mine), 0);
        final Activity again = next(mine.get());
        // The scheme page's star is awaited, not read at once, as its state arrives later.
        waitFor(() -> shadowOf(((ImageView) again.findViewById(R.id.imageView_shoucang)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_shoucang2x_white);
    }
}

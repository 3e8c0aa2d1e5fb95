/*
 * Exercises the designer list and a designer's page, each reached by tapping entries from a
 * freshly built main screen. The designers() helper builds a new list on every call, so later
 * steps see the default order again along with any counter the server raised meanwhile. The first
 * test relies on this to check that opening a page adds one browse point. The other tests recreate
 * a screen, as a turned device would, and check that the lists load again with the same counts.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.AllImageActivity2;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopDesignTwoDesc;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.fragment.UserCommentFragment;
import com.belvaro.utop.model.UTopDesigner;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the designers of the home tab's design entry, and one designer's page. */
public class DesignersTest extends ExpertTest {

    /**
     * Each call builds a new main screen and designers screen. The looper is idled after the tab
     * tap so its click handling has run before the list is read; the first page holds 15 rows.
     */
    static ListView designers() throws Exception {
        Activity host = fromHome(R.id.designCommunity);
        host.findViewById(R.id.btn_designers).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = list(host.findViewById(R.id.listView));
        waitRows(list, 15);
        return list;
    }

    /** The service grid's item as the page shows it: marked items are in the title colour. */
    static TextView service(Activity desc, int i) {
        GridView grid = (GridView) desc.findViewById(R.id.gridView_service);
        // Asks the adapter for a new view with nothing to reuse, so the item's colour can be read
        // even when the grid has not laid that child out.
        return (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.Search_more_moreitem_txt);
    }

    @Test
    public void theDesignersPageSortAndFilterAndOneOpensWithItsWorksAndRatingsAndALookCounted() throws Exception {
        final ListView list = designers();
        Activity host = (Activity) list.getContext();
        // Kept so its browse points can be compared at the end, after its page has been opened
        // once.
        UTopDesigner best = row(list, 0);
        assertEquals("刘洋", best.getDesignerName()); // 口碑值 first
        // Pulling with false makes the list grow from 15 to 16 rows, so that pull appends rows
        // after the first page.
        pull((PullToRefreshListView) host.findViewById(R.id.listView), false);
        waitRows(list, 16);

        host.findViewById(R.id.txt_px).performClick();
        ((GridView) host.findViewById(R.id.gridView_px)).performItemClick(null, 2, 2); // 浏览数
        // A new sort reloads the first page, so the wait checks both that the count is back to 15
        // and that the top row changed.
        waitFor(() -> rows(list) == 15 && ((UTopDesigner) row(list, 0)).getBrowsePoints() == 597);

        host.findViewById(R.id.txt_sx).performClick();
        ((GridView) host.findViewById(R.id.gridView_fg)).performItemClick(null, 3, 3); // 欧式
        host.findViewById(R.id.txt_sm).performClick();
        ((EditText) host.findViewById(R.id.edit_bjqj_min)).setText("100");
        ((EditText) host.findViewById(R.id.edit_bjqj_max)).setText("150");
        // The style choice and both price bounds take effect together only when txt_ok is tapped.
        host.findViewById(R.id.txt_ok).performClick();
        waitRows(list, 1); // the one real-named 欧式 designer whose prices meet 100-150
        assertEquals("黄涛", ((UTopDesigner) row(list, 0)).getDesignerName());

        // A fresh list is back in the default order, so row 0 is the same designer as best.
        ListView again = designers();
        tapRow(again, 0);
        UTopDesignTwoDesc desc = next((Activity) again.getContext());
        waitText(desc, R.id.designerName, "刘洋");
        assertEquals("共3张", text(desc, R.id.count_tv));
        // The comments tab loads its rating on demand, so the rating text is awaited before the
        // comment count is read.
        desc.findViewById(R.id.btn_user_comment).performClick();
        waitText(desc, R.id.txt_level1, "4.5");
        assertEquals(2, ((ListView) desc.findViewById(R.id.commentaryList)).getCount());
        assertEquals(desc.getResources().getColor(R.color.top_bg), service(desc, 1).getCurrentTextColor()); // 材料陪购

        // Row 2's second service is not marked, so the same grid item shows the normal colour
        // instead of the title colour.
        ListView third = designers();
        tapRow(third, 2);
        UTopDesignTwoDesc other = next((Activity) third.getContext());
        waitText(other, R.id.designerName, ((UTopDesigner) row(third, 2)).getDesignerName());
        assertEquals(other.getResources().getColor(R.color.content_normal), service(other, 1).getCurrentTextColor());

        // Only row 0 of a default list was opened since best was read, so its browse points rose
        // by exactly one.
        assertEquals(best.getBrowsePoints() + 1, ((UTopDesigner) row(designers(), 0)).getBrowsePoints());
    }

    @Test
    public void theSchemesAndDesignersComeBackWhenTheScreenTurns() throws Exception {
        // The schemes screen is built from the Intent the main screen started, and its controller
        // is kept so recreate() can rebuild it in place.
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.designCommunity).performClick();
        ActivityController<AllImageActivity2> screen = Robolectric.buildActivity(AllImageActivity2.class,
                shadowOf(main).getNextStartedActivity()).setup();
        screen.recreate(); // turned on the schemes: the schemes page is built again
        screen.get().findViewById(R.id.btn_designers).performClick();
        ShadowLooper.idleMainLooper();
        waitRows(list(screen.get().findViewById(R.id.listView)), 15);
        screen.recreate(); // turned: the designers page is built again, and the screen opens on its first tab
        // After each rebuild, the tap, the idle and the 15-row wait are repeated just as for the
        // first load.
        screen.get().findViewById(R.id.btn_designers).performClick();
        ShadowLooper.idleMainLooper();
        waitRows(list(screen.get().findViewById(R.id.listView)), 15);
    }

    @Test
    public void aDesignersCommentsComeBackWhenHisPageTurns() throws Exception {
        ListView list = designers();
        UTopDesigner first = row(list, 0);
        tapRow(list, 0);
        ActivityController<UTopDesignTwoDesc> page = Robolectric.buildActivity(UTopDesignTwoDesc.class,
                shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup();
        // nothing shows the comments fragment yet: it is put over the designer's page
        page.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new UserCommentFragment(first.getDesignerID())).commitNow();
        // The fragment gets the designer id through its constructor. Two comments for the top
        // designer show that the id reached its request.
        waitFor(() -> comments(page.get()).getCount() == 2);
        page.recreate(); // turned: the fragment is built again from what it kept
        waitFor(() -> comments(page.get()).getCount() == 2);
    }

    /**
     * Finds the fragment by the container it was added to, android.R.id.content, so the lookup
     * works both before and after recreate() replaces the fragment instance.
     */
    private static ListView comments(Activity page) {
        return (ListView) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getView().findViewById(R.id.commentaryList);
    }
}

/*
 * Covers the supervisor list opened from the home tab, using helpers inherited from ExpertTest
 * such as fromHome, list, waitRows, row, rows, pull and tapRow. One test checks the default order,
 * paging, the search box, the sort and filter panels and the filter's input check. It then opens
 * the top supervisor and confirms that its browse count rose by one on a fresh load. The other
 * recreates the list screen and pulls to refresh. supervisors() reopens the list each time and
 * waits for its first 15 rows, so it also reflects server-side changes.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.V30UTopSupervisorDesc;
import com.belvaro.utop.fragment.V12SupervisorList;
import com.belvaro.utop.model.UTopSupervisor;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the supervisors of the home tab's supervisor entry, with their search, and one supervisor's page. */
public class SupervisorsTest extends ExpertTest {

    static ListView supervisors() throws Exception {
        ListView list = list(fromHome(R.id.workCommunity).findViewById(R.id.listView));
        waitRows(list, 15);
        return list;
    }

    @Test
    public void theSupervisorsPageSortFilterAndSearchAndOneOpensWithItsRatingsAndALookCounted() throws Exception {
        final ListView list = supervisors();
        Activity host = (Activity) list.getContext();
        UTopSupervisor best = row(list, 0);
        assertEquals("杨艳监理", best.getNickName()); // 口碑值 first
        // The pull with false adds further rows, growing the list from 15 to 16.
        pull((PullToRefreshListView) host.findViewById(R.id.listView), false);
        waitRows(list, 16);

        host.findViewById(R.id.imageView_search).performClick();
        EditText box = (EditText) host.findViewById(R.id.edContent);
        box.setText("王");
        // Sending the keyboard's search action runs the query for the typed text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list) == 1 && "王霞监理".equals(((UTopSupervisor) row(list, 0)).getNickName()));
        // Cancelling the search restores the unfiltered first 15 rows.
        host.findViewById(R.id.txtCancel).performClick();
        waitRows(list, 15);

        host.findViewById(R.id.px_Relative).performClick();
        ((GridView) host.findViewById(R.id.gridView_px)).performItemClick(null, 1, 1); // 预约数
        waitFor(() -> rows(list) == 15 && "王霞监理".equals(((UTopSupervisor) row(list, 0)).getNickName()));

        host.findViewById(R.id.sx_Relative).performClick();
        ((GridView) host.findViewById(R.id.gridView_jy)).performItemClick(null, 2, 2); // 3~5年
        ((GridView) host.findViewById(R.id.gridView_tsfw)).performItemClick(null, 4, 4); // 预算审核
        ((GridView) host.findViewById(R.id.gridView_level)).performItemClick(null, 2, 2); // 优秀监理
        host.findViewById(R.id.txt_sm).performClick(); // 保证金
        // txt_ok applies all the chosen filters together, which narrow the list to a single
        // supervisor.
        host.findViewById(R.id.txt_ok).performClick();
        waitFor(() -> rows(list) == 1 && "周敏监理".equals(((UTopSupervisor) row(list, 0)).getNickName()));
        host.findViewById(R.id.sx_Relative).performClick();
        ((EditText) host.findViewById(R.id.edit_bjqj_min)).setText("99999999999");
        host.findViewById(R.id.txt_ok).performClick();
        assertEquals("请输入正确的报价区间下限", ShadowToast.getTextOfLatestToast()); // too long a number is refused too

        // The list is opened again so the default order is back before the first row is tapped.
        ListView again = supervisors();
        tapRow(again, 0);
        V30UTopSupervisorDesc desc = next((Activity) again.getContext());
        waitText(desc, R.id.designerName, "杨艳监理");
        assertEquals("共1张", text(desc, R.id.count_tv));
        waitText(desc, R.id.txt_level1, "5.0");
        assertEquals(1, ((ListView) desc.findViewById(R.id.commentaryList)).getCount());

        // A fresh load shows the browse count one higher than before, so opening the supervisor's
        // page records a look.
        assertEquals(best.getBrowsePoints() + 1, ((UTopSupervisor) row(supervisors(), 0)).getBrowsePoints());
    }

    @Test
    public void theSupervisorsComeBackWhenTheScreenTurnsAndAPullBringsThemAgain() throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.workCommunity).performClick();
        ActivityController<V12SupervisorList> screen = Robolectric.buildActivity(V12SupervisorList.class,
                shadowOf(main).getNextStartedActivity()).setup().windowFocusChanged(true);
        waitRows(list(screen.get().findViewById(R.id.listView)), 15);
        screen.recreate(); // turned: the pager's page is built again
        // After recreation the list view is looked up on the rebuilt activity, because the old
        // view belongs to the destroyed one.
        pull((PullToRefreshListView) screen.get().findViewById(R.id.listView), true);
        waitRows(list(screen.get().findViewById(R.id.listView)), 15);
    }
}

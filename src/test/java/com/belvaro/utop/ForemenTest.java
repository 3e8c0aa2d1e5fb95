/*
 * Walks the foreman list and a foreman's page, each reached from a freshly built main screen
 * through foremen(), and on to a site page opened from the foreman's works tab. The first test
 * chains sort, filter, page details, a site with its stages, an unknown site id, the browse
 * counter and a second foreman's services. Each step relies on the server state the earlier ones
 * left. The second test rebuilds the list screen in place and checks that it loads the same first
 * page.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopgdDescActivity;
import com.belvaro.utop.activity.V12UtopForeManList;
import com.belvaro.utop.activity.V30UTopForemanDesc;
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.model.SimpleObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 2: the foremen of the home tab's foreman entry, and one foreman's page with its sites. */
public class ForemenTest extends ExpertTest {

    /**
     * Builds a new main screen and foreman list on every call, so each caller starts from the
     * default order with 15 rows loaded.
     */
    static ListView foremen() throws Exception {
        ListView list = list(fromHome(R.id.farmhands).findViewById(R.id.listView));
        waitRows(list, 15);
        return list;
    }

    @Test
    public void theForemenPageSortAndFilterAndOneOpensWithItsPhotosSitesAndRatingsAndALookCounted() throws Exception {
        final ListView list = foremen();
        Activity host = (Activity) list.getContext();
        // Kept so its browse points can be compared once its page has been opened.
        Foreman best = row(list, 0);
        assertEquals("陈勇工长", best.getNickName()); // 口碑值 first
        // Pulling with false appends one more row, from 15 to 16.
        pull((PullToRefreshListView) host.findViewById(R.id.listView), false);
        waitRows(list, 16);

        host.findViewById(R.id.px_Relative).performClick();
        ((GridView) host.findViewById(R.id.gridView_px)).performItemClick(null, 3, 3); // 收藏数
        // The new sort reloads the first page, so the wait needs 15 rows again and a different top
        // row.
        waitFor(() -> rows(list) == 15 && "张明工长".equals(((Foreman) row(list, 0)).getNickName()));

        host.findViewById(R.id.sx_Relative).performClick();
        ((GridView) host.findViewById(R.id.gridView_jy)).performItemClick(null, 3, 3); // 5~10年
        ((GridView) host.findViewById(R.id.gridView_tsfw)).performItemClick(null, 2, 2); // 担保交易
        ((GridView) host.findViewById(R.id.gridView_rz)).performItemClick(null, 2, 2); // 工艺认证
        // The three filter choices take effect together on txt_ok and leave one foreman, the same
        // one that tops the default order.
        host.findViewById(R.id.txt_ok).performClick();
        waitFor(() -> rows(list) == 1 && "陈勇工长".equals(((Foreman) row(list, 0)).getNickName()));

        ListView again = foremen();
        tapRow(again, 0);
        V30UTopForemanDesc desc = next((Activity) again.getContext());
        waitText(desc, R.id.designerName, "陈勇工长");
        assertEquals("共1张", text(desc, R.id.count_tv));
        desc.findViewById(R.id.btn_user_comment).performClick();
        // The rating arrives with the comments tab's request, so it is waited for before the
        // comment count is read.
        waitText(desc, R.id.txt_level2, "5.0");
        assertEquals(1, ((ListView) desc.findViewById(R.id.commentaryList)).getCount());
        desc.findViewById(R.id.btn_represen_works).performClick(); // 工地相册: the photos and the sites
        ListView sites = (ListView) desc.findViewById(R.id.gdListView);
        assertEquals(2, sites.getCount());
        // Tapping the first site starts the site screen with that site's Intent, which next() then
        // builds.
        sites.getChildAt(0).performClick();
        UTopgdDescActivity site = next(desc);
        waitText(site, R.id.txt_title, "锦城花园3栋");
        assertEquals("面积 96.5m2　造价 12.5万元　户型 3室2厅\n工长 陈勇工长", text(site, R.id.txt_info));
        ListView stages = (ListView) site.findViewById(R.id.listView);
        assertEquals(2, stages.getCount());
        assertEquals("开工", ((TextView) stages.getChildAt(0).findViewById(R.id.txt_phaseName)).getText().toString());
        assertEquals("2张", ((TextView) stages.getChildAt(0).findViewById(R.id.txt_stage_pic_count)).getText().toString());
        // Built directly with an id that matches no site; its title stays empty after the requests
        // finish.
        UTopgdDescActivity unknown = Robolectric.buildActivity(UTopgdDescActivity.class,
                new Intent().putExtra("foremanSitesId", "99")).setup().get();
        waitForRequests();
        assertEquals("", text(unknown, R.id.txt_title)); // an unknown site is refused

        // The first foreman's page was opened once since best was read, so its browse points rose
        // by one.
        assertEquals(best.getBrowsePoints() + 1, ((Foreman) row(foremen(), 0)).getBrowsePoints());

        // the next foreman's services show only his own, not the first one's too
        ListView others = foremen();
        tapRow(others, 1);
        V30UTopForemanDesc second = next((Activity) others.getContext());
        waitText(second, R.id.designerName, "何杰工长");
        GridView services = (GridView) second.findViewById(R.id.gridView_service);
        // Joins the value of every selected service, so the result equals one service's value only
        // when that service alone is marked. A selection carried over from the first foreman would
        // make the string longer.
        String marked = "";
        for (int i = 0; i < services.getAdapter().getCount(); i++) {
            SimpleObject service = (SimpleObject) services.getAdapter().getItem(i);
            marked += service.isSelected() ? service.getValueString() : "";
        }
        assertEquals("延期赔付", marked);
    }

    @Test
    public void theForemenComeBackWhenTheScreenTurns() throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.farmhands).performClick();
        ActivityController<V12UtopForeManList> screen = Robolectric.buildActivity(V12UtopForeManList.class,
                shadowOf(main).getNextStartedActivity()).setup().windowFocusChanged(true);
        waitRows(list(screen.get().findViewById(R.id.listView)), 15);
        screen.recreate(); // turned: the foremen page is built again
        // Focus is given again after recreate, since the rebuilt screen starts without it.
        screen.windowFocusChanged(true);
        waitRows(list(screen.get().findViewById(R.id.listView)), 15);
    }
}

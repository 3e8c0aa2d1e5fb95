package com.belvaro.utop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V30UTopForemanDesc;
import com.belvaro.utop.model.Foreman;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** Job 2: the foremen of the home tab's foreman entry, and one foreman's page. */
public class ForemenTest extends ExpertTest {

    static ListView foremen() throws Exception {
        ListView list = list(fromHome(R.id.farmhands).findViewById(R.id.listView));
        waitRows(list, 15);
        return list;
    }

    @Test
    public void theForemenPageSortAndFilterAndOneOpensWithItsPhotosAndRatingsAndALookCounted() throws Exception {
        final ListView list = foremen();
        Activity host = (Activity) list.getContext();
        Foreman best = row(list, 0);
        assertEquals("陈勇工长", best.getNickName()); // 口碑值 first
        pull((PullToRefreshListView) host.findViewById(R.id.listView), false);
        waitRows(list, 16);

        host.findViewById(R.id.px_Relative).performClick();
        ((GridView) host.findViewById(R.id.gridView_px)).performItemClick(null, 3, 3); // 收藏数
        waitFor(() -> rows(list) == 15 && "张明工长".equals(((Foreman) row(list, 0)).getNickName()));

        host.findViewById(R.id.sx_Relative).performClick();
        ((GridView) host.findViewById(R.id.gridView_jy)).performItemClick(null, 3, 3); // 5~10年
        ((GridView) host.findViewById(R.id.gridView_tsfw)).performItemClick(null, 2, 2); // 担保交易
        ((GridView) host.findViewById(R.id.gridView_rz)).performItemClick(null, 2, 2); // 工艺认证
        host.findViewById(R.id.txt_ok).performClick();
        waitFor(() -> rows(list) == 1 && "陈勇工长".equals(((Foreman) row(list, 0)).getNickName()));

        ListView again = foremen();
        tapRow(again, 0);
        V30UTopForemanDesc desc = next((Activity) again.getContext());
        waitText(desc, R.id.designerName, "陈勇工长");
        assertEquals("共1张", text(desc, R.id.count_tv));
        desc.findViewById(R.id.btn_user_comment).performClick();
        waitText(desc, R.id.txt_level2, "5.0");
        assertEquals(1, ((ListView) desc.findViewById(R.id.commentaryList)).getCount());

        assertEquals(best.getBrowsePoints() + 1, ((Foreman) row(foremen(), 0)).getBrowsePoints());
    }
}

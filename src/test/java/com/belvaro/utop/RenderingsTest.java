/*
 * Four tests of browsing pictures. The first rebuilds the renderings screen and waits for its ten
 * rows again. The second filters renderings by style and room, checks that switching tabs keeps
 * the filter and that clearing it restores ten rows, and opens one, checking its look is counted.
 * The third taps a ViewScroll picture and expects its callback. The fourth sorts and filters
 * schemes, opens a scheme's gallery and checks the picture it shares, then opens a designer's work
 * full screen.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.belvaro.utop.activity.AllImageActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.RenderingItemActivity;
import com.belvaro.utop.activity.UTopDesignTwoDesc;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopShareActivity;
import com.belvaro.utop.activity.V12UtopDescGalleryTwo;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.images.gallery.ViewScroll;
import com.belvaro.utop.model.MyRenderings;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Job 8: renderings and schemes browsed by style and room, one opened, a scheme's gallery, a picture full screen. */
public class RenderingsTest extends ExpertTest {

    @Test
    public void theRenderingsComeBackWhenTheScreenTurns() throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.layout_kxgt).performClick();
        // The screen is built from the intent the main screen started, so it gets the extras that
        // screen set.
        ActivityController<AllImageActivity> screen = Robolectric.buildActivity(AllImageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitRows(list(screen.get().findViewById(R.id.rendering_list)), 10);
        // recreate() destroys the activity and builds a new one; the rows are looked up again on
        // the new instance.
        screen.recreate(); // turned: the renderings page is built again
        waitRows(list(screen.get().findViewById(R.id.rendering_list)), 10);
    }

    @Test
    public void renderingsBrowseByStyleAndRoomAndOneOpensAndCountsItsLook() throws Exception {
        Activity host = fromHome(R.id.layout_kxgt);
        final ListView list = list(host.findViewById(R.id.rendering_list));
        waitRows(list, 10);
        assertEquals("田园飘窗", ((MyRenderings) row(list, 0)).getFrameName()); // 最新
        // Pulling up with false loads the next page, taking the list from 10 rows to 11.
        pull((PullToRefreshListView) host.findViewById(R.id.rendering_list), false);
        waitRows(list, 11);

        host.findViewById(R.id.btn_fg).performClick();
        ((GridView) host.findViewById(R.id.gridView_fg)).performItemClick(null, 2, 2); // 田园
        host.findViewById(R.id.txt_ok).performClick();
        waitRows(list, 2);
        host.findViewById(R.id.btn_fg).performClick();
        ((GridView) host.findViewById(R.id.gridView_space)).performItemClick(null, 12, 12); // 飘窗
        host.findViewById(R.id.txt_ok).performClick();
        // One row is not enough: it must be the rendering with id 11.
        waitFor(() -> rows(list) == 1 && ((MyRenderings) row(list, 0)).getId() == 11);

        host.findViewById(R.id.rendering_btn).performClick(); // 效果图, the most looked at first, same filter
        ShadowLooper.idleMainLooper();
        final ListView all = list(host.findViewById(R.id.rendering_list));
        // The other tab starts with the same filter, so one row again.
        waitFor(() -> rows(all) == 1);
        host.findViewById(R.id.btn_fg).performClick();
        ((GridView) host.findViewById(R.id.gridView_fg)).performItemClick(null, 0, 0);
        ((GridView) host.findViewById(R.id.gridView_space)).performItemClick(null, 0, 0);
        host.findViewById(R.id.txt_ok).performClick();
        waitFor(() -> rows(all) == 10 && "混搭儿童房".equals(((MyRenderings) row(all, 0)).getFrameName()));

        MyRenderings first = row(all, 0);
        // Computed before the tap, e.g. 41 looks before gives "42" after.
        String looked = String.valueOf(first.getBrowserNum() + 1);
        tapRow(all, 0);
        RenderingItemActivity item = next(host);
        assertEquals("混搭儿童房", text(item, R.id.txt_frameName));
        assertEquals(first.getDesignerName(), text(item, R.id.txt_sjsName));
        waitText(item, R.id.txt_showNum_ll, looked); // the look counted here
        item.findViewById(R.id.imageView_sjs).performClick();
        assertEquals(UTopDesignTwoDesc.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOnAPictureOfTheScrollViewCallsBack() throws Exception {
        Activity host = Robolectric.buildActivity(UTopMainActivity.class).setup().get(); // sets the screen size
        final boolean[] called = {false};
        ViewScroll scroll = new ViewScroll(host, "http://127.0.0.1:8090/img/work1_1.jpg", ImageLoader.getInstance(),
                str -> called[0] = true);
        host.setContentView(scroll);
        ShadowLooper.idleMainLooper();
        View picture = scroll.getChildAt(0);
        // A down and an up at the same point 50 ms apart form a tap; idling runs the callback.
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(called[0]);
    }

    @Test
    public void schemesSortAndFilterAndOneOpensItsGalleryAndAWorkOpensFullScreen() throws Exception {
        Activity host = fromHome(R.id.designCommunity);
        final ListView list = list(host.findViewById(R.id.listView));
        waitRows(list, 15);
        assertEquals(116, ((MyRenderings) row(list, 0)).getId()); // 新案例
        host.findViewById(R.id.px_Relative).performClick();
        // Opening the filter panel closes the sort panel; tapping the sort tab again must show its
        // panel.
        host.findViewById(R.id.sx_Relative).performClick(); // the filter panel takes the sort panel's place
        host.findViewById(R.id.px_Relative).performClick(); // and the sort tab opens its panel again
        assertEquals(View.VISIBLE, host.findViewById(R.id.scrollView_px).getVisibility());
        ((GridView) host.findViewById(R.id.gridView_px)).performItemClick(null, 1, 1); // 收藏数
        // Sorting by favourites keeps all 15 rows and puts a scheme named with 新古典 first.
        waitFor(() -> rows(list) == 15 && ((MyRenderings) row(list, 0)).getFrameName().startsWith("新古典"));
        host.findViewById(R.id.sx_Relative).performClick();
        ((GridView) host.findViewById(R.id.gridView_hx)).performItemClick(null, 2, 2); // 两室一厅
        ((GridView) host.findViewById(R.id.gridView_bj)).performItemClick(null, 3, 3); // 奢华方案
        host.findViewById(R.id.txt_ok).performClick();
        // Two grid choices combined leave two schemes.
        waitRows(list, 2);

        tapRow(list, 0);
        V12UtopDescGalleryTwo gallery = next(host);
        // The count shows the cover plus three pictures.
        waitText(gallery, R.id.txt_tuku_all, "of 4"); // the cover and three pictures
        ViewPager pages = (ViewPager) gallery.findViewById(R.id.mPager);
        // Pages count from 0, so page index 2 shows "3".
        pages.setCurrentItem(2);
        assertEquals("3", text(gallery, R.id.txt_tuku_currentNum));
        gallery.findViewById(R.id.img_share).performClick(); // shares the picture of page 3
        // args is private, so it is read by reflection; index 3 holds the picture URL, served on
        // the test server's port.
        Field args = UTopShareActivity.class.getDeclaredField("args");
        args.setAccessible(true);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/img/scheme7_2.jpg", ((String[]) args.get(gallery))[3]);

        ListView designers = DesignersTest.designers();
        tapRow(designers, 0);
        UTopDesignTwoDesc designer = next((Activity) designers.getContext());
        // The designer has three works; tapping the second opens the pager showing "2/ 3".
        waitText(designer, R.id.count_tv, "共3张");
        ((ViewGroup) designer.findViewById(R.id.id_gallery)).getChildAt(1).performClick();
        ImagePagerByChangeActivity pager = next(designer);
        assertEquals("2/ 3", text(pager, R.id.indicator));
    }
}

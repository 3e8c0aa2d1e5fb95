/*
 * Follows the decoration-knowledge screen opened from the home tab: a ViewPager of category pages,
 * each a pull-to-refresh article list. It then checks one article's detail: its web page, its
 * collect toggle and its share popup. page reaches a category through the pager adapter's getItem.
 * shown finds the fragment by the tag FragmentPagerAdapter gives it, which also works for pages
 * rebuilt after recreate. Loading, paging and collecting all go through requests, so each step
 * waits for them before it counts rows or reads toasts.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopBrainTonic;
import com.belvaro.utop.activity.UTopBrainTonicDesc;
import com.belvaro.utop.activity.UTopMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Decoration knowledge from the home tab: articles by category with paging, one opened (its page), collected and shared. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnowledgeTest extends AppTest {

    private static PullToRefreshListView page(UTopBrainTonic knowledge, int i) {
        ViewPager pager = (ViewPager) knowledge.findViewById(R.id.viewPager);
        // The page's view must already exist, so this is called only after the pager has created
        // page i.
        return (PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()
                .findViewById(R.id.listView);
    }

    private static int rows(PullToRefreshListView list) {
        // The two extra adapter entries are taken off the count, so an adapter count of 12 gives
        // 10 articles.
        return list.getRefreshableView().getAdapter().getCount() - 2;
    }

    @Test
    public void articlesPageByCategoryAndOneOpensIsCollectedAndShared() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.layout_zxzs).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UTopBrainTonic.class.getName(), open.getComponent().getClassName());
        UTopBrainTonic knowledge = Robolectric.buildActivity(UTopBrainTonic.class, open).setup().get();
        // The first page's article request must finish before its rows are counted.
        waitForRequests();
        assertEquals("装修知识", ((TextView) knowledge.findViewById(R.id.txt_title)).getText().toString());
        ViewGroup tabs = (ViewGroup) knowledge.findViewById(R.id.radioGroup);
        assertEquals(8, tabs.getChildCount());
        PullToRefreshListView first = page(knowledge, 0);
        assertEquals(10, rows(first));
        // After this pull the first page grows from 10 to 11 articles, the next page adding one.
        pull(first, false);
        waitForRequests();
        assertEquals(11, rows(first));
        picture(knowledge, "knowledge");

        // Clicking the second category tab moves the pager to page 1, which requests its own
        // articles.
        tabs.getChildAt(1).performClick();
        waitForRequests();
        assertEquals(1, ((ViewPager) knowledge.findViewById(R.id.viewPager)).getCurrentItem());
        ListView second = page(knowledge, 1).getRefreshableView();
        assertEquals(1, second.getAdapter().getCount() - 2);
        // Child 1 and position 1 are the first article, after the entry at 0.
        second.performItemClick(second.getChildAt(1), 1, 0);
        Intent article = shadowOf(knowledge).getNextStartedActivity();
        assertEquals(UTopBrainTonicDesc.class.getName(), article.getComponent().getClassName());
        UTopBrainTonicDesc desc = Robolectric.buildActivity(UTopBrainTonicDesc.class, article).setup().get();
        String url = shadowOf((WebView) desc.findViewById(R.id.webView)).getLastLoadedUrl();
        // The detail loads the article's page by its id from the local test server.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/wap/knowledge/12", url);
        // The page is also fetched directly, to check that the server serves the article body at
        // that URL.
        assertTrue(ShopCartTest.fetch(url, null).contains("<h1>卫生间防水</h1><p>淋浴区墙面刷到1.8米</p>"));
        ImageView collect = (ImageView) desc.findViewById(R.id.imgCollection);
        // The first click collects the article and sets the filled icon; the second click below
        // cancels it and restores the plain icon.
        collect.performClick();
        waitForRequests();
        assertEquals("收藏成功.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_shoucang2x, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        waitForRequests();
        assertEquals("取消收藏成功.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_shoucang_nor2x, shadowOf(collect.getDrawable()).getCreatedFromResId());
        desc.findViewById(R.id.imgShare).performClick();
        // The share choices open in a PopupWindow rather than a dialog, so it is taken from the
        // application shadow.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.imgView_weixin).performClick();
        // The chosen share app is not installed, so the option only shows a toast.
        assertEquals("检查到本机没有安装微信,请先安装微信.", ShadowToast.getTextOfLatestToast());
    }

    /** The list of the page the pager shows for position i (a restored page too), once its view is there. */
    private static PullToRefreshListView shown(UTopBrainTonic knowledge, int i) {
        // FragmentPagerAdapter tags each page as "android:switcher:" plus the pager id, a colon
        // and the position. Looking a page up by that tag finds the fragment the manager holds.
        Fragment page = knowledge.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
        return page == null || page.getView() == null ? null : (PullToRefreshListView) page.getView().findViewById(R.id.listView);
    }

    @Test
    public void aPullReloadsTheArticlesAndTheyComeBackWhenTheScreenTurns() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.layout_zxzs).performClick();
        ActivityController<UTopBrainTonic> screen = Robolectric.buildActivity(UTopBrainTonic.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitForRequests();
        PullToRefreshListView first = shown(screen.get(), 0);
        // y lies one pixel below the top of the list's fourth child, so the touch lands on a row
        // of the list.
        float y = first.getRefreshableView().getChildAt(3).getTop() + 1;
        pull(first, true);
        // a finger on an article at once: the list must not ask for the rows the pull let go
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make a tap right after the pull.
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        waitForRequests();
        // Still 10 rows: the pull reloaded the first page and the tap fetched no further rows.
        assertEquals(10, rows(first));

        screen.recreate(); // turned: the pager's pages are built again from what they kept
        // The wait is for the new activity's page 1 to have a view before it is tapped and pulled.
        waitFor(() -> shown(screen.get(), 1) != null);
        ((ViewGroup) screen.get().findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        pull(shown(screen.get(), 1), true);
        waitForRequests();
        // The rebuilt second category still shows its one article after its pull.
        assertEquals(1, rows(shown(screen.get(), 1)));
    }
}

/*
 * Opens the main screen, waits for its three recommendation entries and the recommendation URL,
 * and taps the third to open the page. The test fetches the page's HTML itself, finds the
 * showToServent links in order, and invokes the page's "android" interface with their ids as the
 * page's script would. The designer link opens a screen showing the designer's name. The foreman
 * link starts the foreman screen and adds one to that foreman's browse points. After a page of
 * another site is loaded, the same call starts nothing.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopRecommendDesc;
import com.belvaro.utop.activity.V30UTopForemanDesc;
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.util.ProjectConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 9: the home tab's hot recommendation opens its page, whose links open the people it names. */
public class RecommendTest extends ExpertTest {

    /** The page's script calling android.showToServent(serventId, roleId). */
    private static void pageCalls(WebView page, String serventId, String roleId) throws Exception {
        // The interface is found by the name the page registered it under and its method by
        // reflection on the runtime class; idling afterwards runs what the call posted to the main
        // thread.
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        Method show = bridge.getClass().getMethod("showToServent", String.class, String.class);
        show.invoke(bridge, serventId, roleId);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theRecommendationPageOpensTheDesignerAndForemanItNamesAndCountsTheLook() throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        final ViewGroup recommended = (ViewGroup) main.findViewById(R.id.linearlayout_vdInfo);
        // Both conditions are needed: the third child is tapped next, and the URL is compared with
        // the loaded one.
        waitFor(() -> recommended.getChildCount() == 3 && ProjectConfig.getInstence().getIndexRecommendUrl() != null);
        recommended.getChildAt(2).performClick(); // 本周热门推荐
        UTopRecommendDesc recommendation = next(main);
        WebView page = (WebView) recommendation.findViewById(R.id.webView);
        // The page's URL is the recommendation URL with "3" appended.
        assertEquals(ProjectConfig.getInstence().getIndexRecommendUrl() + "3", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView does not load the page, so the HTML is fetched directly from the same
        // URL.
        String html = ShopCartTest.fetch(shadowOf(page).getLastLoadedUrl(), null);
        assertTrue(html.contains("<h1>本周热门推荐</h1>"));
        // Groups are serventId, roleId and the link text up to the next tag; each find() moves to
        // the next link, so the designer must come before the foreman in the page.
        Matcher link = Pattern.compile("showToServent\\('(\\d+)','(\\d+)'\\)\">([^<]+)<").matcher(html);

        assertTrue(link.find() && "黄涛".equals(link.group(3))); // a tap on the designer's link
        pageCalls(page, link.group(1), link.group(2));
        waitText(next(recommendation), R.id.designerName, "黄涛");
        assertTrue(link.find() && "陈勇工长".equals(link.group(3)));
        pageCalls(page, link.group(1), link.group(2));
        // The foreman link starts an activity that the test reads back instead of opening it.
        Intent foreman = shadowOf(recommendation).getNextStartedActivity();
        assertEquals(V30UTopForemanDesc.class.getName(), foreman.getComponent().getClassName());
        // Default 0 makes a missing foremanId fail the check.
        assertEquals(1, foreman.getIntExtra("foremanId", 0));
        // The browse count is read only after pending requests finish, so the counted look has
        // reached the server.
        waitForRequests();
        // 133 points before this look, so 134 after the one visit.
        assertEquals(133 + 1, ((Foreman) row(ForemenTest.foremen(), 0)).getBrowsePoints()); // the look counted

        // The same bridge call from a page of another host must start no screen.
        page.loadUrl("http://elsewhere.example/page"); // a page of another site opens nothing
        pageCalls(page, "1", "2");
        assertNull(shadowOf(recommendation).getNextStartedActivity());
    }
}

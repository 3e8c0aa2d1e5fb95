/*
 * Tests sharing an article reached through the home menu's knowledge list. share opens the share
 * popup and taps one target, then returns the latest toast or null if none came. The article
 * screen is built from the Intent the list row started, and each of the four targets is checked in
 * turn against the same screen.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopBrainTonic;
import com.belvaro.utop.activity.UTopBrainTonicDesc;
import com.belvaro.utop.activity.UTopMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing an article opened from the home menu: the share stand-ins share nothing, and the screen says why as its code does. */
public class ShareTest extends AppTest {

    /**
     * Set by the test before share is called; share reads its share icon.
     */
    private Activity article;

    private String share(int target) {
        // Resetting first makes a null result mean this tap raised no toast.
        ShadowToast.reset();
        article.findViewById(R.id.imgShare).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(target)
                .performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void noShareTargetIsThereAndEachSaysSo() throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.layout_zxzs).performClick();
        Activity knowledge = Robolectric.buildActivity(UTopBrainTonic.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        final ListView list = ((PullToRefreshListView) knowledge.findViewById(R.id.listView)).getRefreshableView();
        // Waits until the list has a row beyond its header and footer views, that is, one real
        // article.
        waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Position 1 is tapped and the Intent it starts must name the article screen.
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(knowledge).getNextStartedActivity();
        assertEquals(UTopBrainTonicDesc.class.getName(), opened.getComponent().getClassName());
        article = Robolectric.buildActivity(UTopBrainTonicDesc.class, opened).setup().get();

        // Both WeChat targets give the same not-installed toast.
        assertEquals("检查到本机没有安装微信,请先安装微信.", share(R.id.imgView_weixin));
        assertEquals("检查到本机没有安装微信,请先安装微信.", share(R.id.imgView_weixinFriend));
        // The Weibo target ends with the SDK's auth-cancelled text from the app's resources.
        assertEquals(article.getString(R.string.weibosdk_demo_toast_auth_canceled), share(R.id.imgView_weibo));
        assertNull(share(R.id.imgView_kongjian)); // a cancelled Qzone share is only logged
    }
}

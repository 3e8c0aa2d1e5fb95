/*
 * Checks the main screen's home tab against the test server: the recommendation rows, news text
 * and banner pager it fills, and the screen each tap starts with the extras that screen receives.
 * The tap helper clicks a view and takes the next intent the main activity recorded. It then
 * asserts that intent's target class, so each call uses up exactly one recorded start. Taps that
 * must start nothing are checked for a null intent instead.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.AllImageActivity;
import com.belvaro.utop.activity.AllImageActivity2;
import com.belvaro.utop.activity.ESActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopBannerDesc;
import com.belvaro.utop.activity.UTopBrainTonic;
import com.belvaro.utop.activity.UTopDesignTwoDesc;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopRecommendDesc;
import com.belvaro.utop.activity.UTopZXYSActivity;
import com.belvaro.utop.activity.UtopFreeOfferActivity;
import com.belvaro.utop.activity.UtopShopActivity;
import com.belvaro.utop.activity.V12UtopForeManList;
import com.belvaro.utop.activity.V30UTopForemanDesc;
import com.belvaro.utop.activity.V30UtopWork;
import com.belvaro.utop.fragment.V12SupervisorList;
import com.belvaro.utop.model.UTopBanner;
import com.belvaro.utop.util.ProjectConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The home tab: the city's banners, news and recommendations, and where each of its taps leads. */
public class HomeTabTest extends AppTest {

    /**
     * Set at the start of the test, before tap is used; tap reads started intents from it.
     */
    private UTopMainActivity main;

    private Intent tap(View view, Class<?> screen) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so consecutive taps each see their
        // own start. A tap that starts nothing gives null and fails at getComponent.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only class names are compared, so a target outside the activity package passes in the
        // same way.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theHomeTabShowsTheCitysContentAndEachTapOpensItsScreen() throws Exception {
        main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        final ViewGroup recommendations = (ViewGroup) main.findViewById(R.id.linearlayout_vdInfo);
        // The wait includes the recommend URL, because the third row's extra is built from it.
        waitFor(() -> recommendations.getChildCount() == 3 && ProjectConfig.getInstence().getIndexRecommendUrl() != null);
        assertEquals("王先生预约了设计师李工   11月14日 22:13\n\n刘先生完成了水电验收   11月15日 00:13\n\n",
                ((TextView) main.findViewById(R.id.txt_vInfo)).getText().toString());
        assertEquals("1", tap(recommendations.getChildAt(0), UTopDesignTwoDesc.class).getStringExtra("designerID"));
        assertEquals(1, tap(recommendations.getChildAt(1), V30UTopForemanDesc.class).getIntExtra("foremanId", 0));
        // The third recommendation's URL is the configured prefix followed by its id: prefix plus
        // "3".
        assertEquals(ProjectConfig.getInstence().getIndexRecommendUrl() + "3",
                tap(recommendations.getChildAt(2), UTopRecommendDesc.class).getStringExtra("hrUrl"));

        final ViewPager banners = (ViewPager) main.findViewById(R.id.adv_pager);
        // The pager has one child view per banner once both banners have loaded.
        waitFor(() -> banners.getChildCount() == 2);
        UTopBanner banner = (UTopBanner) tap(banners.getChildAt(0), UTopBannerDesc.class).getSerializableExtra("bean");
        assertEquals("春季装修节", banner.getBannerName());
        // The banner detail is built with the passed bean and run through setup, to check that it
        // starts from that extra.
        Robolectric.buildActivity(UTopBannerDesc.class, new Intent().putExtra("bean", banner)).setup();
        banners.getChildAt(1).performClick(); // a banner of type 2 opens nothing
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals("装修知识", tap(main.findViewById(R.id.layout_zxzs), UTopBrainTonic.class).getStringExtra("title"));
        // This entry and the layout_sqdk one both open UtopFreeOfferActivity, and only serviceType
        // tells them apart: 0 here and 3 there.
        assertEquals(0, tap(main.findViewById(R.id.layout_mfyf), UtopFreeOfferActivity.class).getIntExtra("serviceType", -1));
        tap(main.findViewById(R.id.layout_gcbz), ESActivity.class);
        assertEquals(1, tap(main.findViewById(R.id.layout_kxgt), AllImageActivity.class).getIntExtra("ImageType", 0));
        assertEquals("找小工", tap(main.findViewById(R.id.layout_fjxg), V30UtopWork.class).getStringExtra("title"));
        assertEquals("智能报价", tap(main.findViewById(R.id.layout_znbj), UTopZXYSActivity.class).getStringExtra("title"));
        assertEquals(3, tap(main.findViewById(R.id.layout_sqdk), UtopFreeOfferActivity.class).getIntExtra("serviceType", -1));
        tap(main.findViewById(R.id.designCommunity), AllImageActivity2.class);
        tap(main.findViewById(R.id.workCommunity), V12SupervisorList.class);
        tap(main.findViewById(R.id.farmhands), V12UtopForeManList.class);
        tap(main.findViewById(R.id.shop_image), UtopShopActivity.class);
        main.findViewById(R.id.img_call).performClick();
        // The call button starts an intent whose data is a tel URI.
        assertEquals("tel:02861230000", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.layout_fjgd).performClick(); // the sites app is not installed: its download is offered
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Accepting the offer starts an intent whose data is the download address.
        assertEquals("https://downloads.example/app/utopgd.apk", shadowOf(main).getNextStartedActivity().getDataString());
    }
}

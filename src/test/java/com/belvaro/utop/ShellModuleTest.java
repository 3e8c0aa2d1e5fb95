/*
 * Tests IntentModule calls made through a ReactHost, each given a method name and a JSON or plain
 * string argument. The host records the Intents it started and the answers sent back.
 * showNativePage and showImage start screens that are then built from those Intents. Progress,
 * exception reports, rating and share act at once. Native graphics mode lets the photos written by
 * photo decode into real drawables in the image viewer.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopBannerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralneren.photoview.PhotoViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** IntentModule's calls that open screens or answer at once: native pages, the image viewer, progress, reports, rating and share. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellModuleTest extends AppTest {

    /** A photo of one colour on the device's storage, as a file URI. */
    static String photo(String name, int color) throws Exception {
        // Camera folder under external storage, created on demand so the first photo can be
        // written.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // A 40 by 30 bitmap, filled with a single colour, written lossless as PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI, the form the viewer is given in imageUrls.
        return Uri.fromFile(file).toString();
    }

    @Test
    public void showNativePageOpensTheNamedScreenWithTheExtrasAndAbsorbsAnUnknownName() throws Exception {
        ReactHost host = new ReactHost();
        // The class name and the remaining fields arrive in one JSON object; key lands in the
        // extras as the integer 1.
        host.call("showNativePage", "{\"cls\":\"" + UTopBannerActivity.class.getName() + "\",\"key\":1}");
        Intent started = host.started();
        assertEquals(UTopBannerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getExtras().get("key"));
        Activity banners = Robolectric.buildActivity(UTopBannerActivity.class, started).setup().get();
        ListView list = ((PullToRefreshListView) banners.findViewById(R.id.listView)).getRefreshableView();
        // Expects exactly two promotion rows between the list's header and footer views.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("春季装修节", ((TextView) first.findViewById(R.id.c_promo_name)).getText().toString());
        banners.findViewById(R.id.imageView_back).performClick(); // no transition for key 1, but it closes
        assertTrue(banners.isFinishing());

        // From here, starting an activity no component resolves to throws, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        host.call("showNativePage", "{\"cls\":\"com.belvaro.utop.activity.NoSuchScreen\",\"title\":\"无\"}");
        // The unknown class starts nothing and the error doesn't close the host screen.
        assertNull(host.started());
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void showImageOpensTheViewerOnTheGivenImage() throws Exception {
        ReactHost host = new ReactHost();
        // Three URIs joined by commas, the form showImage splits.
        String urls = photo("a.png", Color.RED) + "," + photo("b.png", Color.GREEN) + "," + photo("c.png", Color.BLUE);
        host.call("showImage", "{\"imageUrls\":\"" + urls + "\",\"position\":1}");
        final Activity viewer = Robolectric.buildActivity(PhotoViewPagerActivity.class, host.started()).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Position 1 opens the middle picture; the indicator shows it 1-based, out of 3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/ 3", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
        // ViewPager keeps one page either side of the current one, so from item 1 all three pages
        // exist; the wait lasts until each has decoded its drawable.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView page = (ImageView) pager.getChildAt(i);
                if (page.getDrawable() == null) {
                    return false;
                }
            }
            return pager.getChildCount() == 3;
        });
        picture(viewer, "shell-viewer");
    }

    @Test
    public void progressReportRatingAndShareDoWhatTheCodeSays() throws Exception {
        ReactHost host = new ReactHost();
        host.call("showProgress", "");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The same dialog shown is the one hideProgress must hide.
        assertEquals("正在连接服务器...", shadowOf(progress).getTitle().toString());
        host.call("hideProgress", "");
        assertFalse(progress.isShowing());

        host.call("reportException", "TypeError: undefined is not a function");
        // The message is checked against the newest log entry under the IntentModule tag.
        assertEquals("TypeError: undefined is not a function",
                ShadowLog.getLogsForTag("IntentModule").get(ShadowLog.getLogsForTag("IntentModule").size() - 1).msg);

        // Rating opens the market page for this app's own package.
        String market = "market://details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        host.call("ratingApp", "");
        assertEquals(market, host.started().getDataString());
        host.call("share", "{\"logoUrl\":\"\",\"title\":\"优托装修\",\"sharUrl\":\"http://127.0.0.1:8090/\",\"type\":2}");
        // Type 2 goes to WeChat Moments, which is not installed, so the toast names that target
        // and the title.
        assertEquals("WechatMoments：未安装客户端，「优托装修」未分享", ShadowToast.getTextOfLatestToast());
        Intent share = host.started();
        assertNotNull(share);
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        // After the failed share the host also starts the market page, and no answer goes back to
        // the caller.
        assertEquals(market, share.getDataString());
        assertTrue(host.answers.isEmpty());
    }
}

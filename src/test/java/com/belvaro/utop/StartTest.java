/*
 * Starts from the splash screen and follows the intent it launches after a second of main-looper
 * time: the guide when no first-launch flag is stored, and the main screen once it is. The first
 * test also checks that the splash loads the counties for the stored city code. The second waits
 * until the main screen's visible texts contain a news line from the server, then prints them and
 * saves a picture.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.BELVAROActivity;
import com.belvaro.utop.activity.MainLoadingActivity;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.AdminAreasBean;
import com.belvaro.utop.util.ProjectConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** The start: the splash, then the guide at the first launch and the main screen after it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    private Intent splashThrough() {
        Activity splash = Robolectric.buildActivity(MainLoadingActivity.class).setup().get();
        // The next screen is only started after main-looper time passes, so the looper is advanced
        // one second before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheGuideAndTheSplashLoadsTheStoredCitysCounties() throws Exception {
        SharedPreferencesConfig.saveLocationAddress(RuntimeEnvironment.getApplication(), "500100", "重庆市");
        assertEquals(BELVAROActivity.class.getName(), splashThrough().getComponent().getClassName());
        waitFor(() -> ProjectConfig.getInstence().getListAdminAreasBeans() != null);
        List<AdminAreasBean> counties = ProjectConfig.getInstence().getListAdminAreasBeans();
        // The list begins with an all-areas entry before the city's own counties, giving three
        // entries here.
        assertEquals("全部", counties.get(0).getAreaName());
        assertEquals("渝中区", counties.get(1).getAreaName());
        assertEquals(3, counties.size());
    }

    @Test
    public void laterLaunchLandsOnTheMainScreenWithTheServersNews() throws Exception {
        // Storing the first-launch flag as 1 makes the splash skip the guide.
        SharedPreferencesConfig.saveTheAppFirst(RuntimeEnvironment.getApplication(), 1);
        Intent next = splashThrough();
        assertEquals(UTopMainActivity.class.getName(), next.getComponent().getClassName());
        final Activity main = Robolectric.buildActivity(UTopMainActivity.class, next).setup().get();
        final StringBuilder texts = new StringBuilder();
        waitFor(() -> {
            // The builder is cleared on each poll, so texts from an earlier pass are not counted
            // twice.
            texts.setLength(0);
            collectTexts(main.getWindow().getDecorView(), texts);
            return texts.toString().contains("王先生预约了设计师李工");
        });
        System.out.println("Texts shown:\n" + texts);
        assertTrue(picture(main, "start").length() > 0);
    }

    static void collectTexts(View view, StringBuilder texts) {
        // A hidden view returns before its children are visited, so whole hidden subtrees are
        // skipped and only what a user could see is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

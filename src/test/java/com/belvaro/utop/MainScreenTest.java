/*
 * Builds the main screen against the test server and checks the work it does on its own at start.
 * It offers and downloads an update after a version check. It signs in again a user saved in
 * preferences and uploads queued operation logs. It marks the message icon for announcements newer
 * than a stored time. start also gives the window focus, and the sign-in test shows that this
 * start-up work waits for that focus. The last test checks the personal-centre tab's user and
 * asset totals.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.config.DirayMessageTips;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.PreferencesUtils;
import com.belvaro.utop.util.ProjectConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** What the main screen does at start against the server: version check and update, sign-in again, log upload; its personal-centre and mine tabs. */
public class MainScreenTest extends AppTest {

    private ActivityController<UTopMainActivity> start() {
        ActivityController<UTopMainActivity> main = Robolectric.buildActivity(UTopMainActivity.class).setup();
        // Window focus comes after setup; the sign-in test asserts a guest before this call and a
        // login only after it.
        main.windowFocusChanged(true);
        return main;
    }

    @Test
    public void anOlderVersionIsOfferedTheServersUpdateAndItsButtonDownloadsIt() throws Exception {
        final UTopMainActivity main = start().get();
        // The update dialog appears only after the version request returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // Accepting the update brings up an AlertDialog, and its positive button starts the
        // download.
        dialog.findViewById(R.id.btn_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent is started once the download has finished, so this waits for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is written to the app's external files directory as utop.apk, and the file
        // must begin with "UTop 3.6.1".
        File apk = new File(main.getExternalFilesDir(null), "utop.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("UTop 3.6.1"));
    }

    @Test
    public void theStoredUserIsSignedInAgainAndTheOperationLogIsUploaded() throws Exception {
        // A queued log entry gives the upload something to send, and an empty log afterwards shows
        // that it was sent.
        UILApplication.logOperator.add(new TLog("打开APP", "1", DoDate.getLocalTime()));
        // Saving the login info does not set the login flag, so the app stays a guest until
        // start-up signs in with it.
        SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "13800000001",
                "7e9bf5dd585f35703ea50de8e8a5e613", "", "510100", "小优");
        ActivityController<UTopMainActivity> main = Robolectric.buildActivity(UTopMainActivity.class).setup();
        assertFalse(ProjectConfig.getInstence().isLogin());
        main.windowFocusChanged(true);
        // Both conditions are polled together, since the sign-in and the log upload finish
        // asynchronously.
        waitFor(() -> ProjectConfig.getInstence().isLogin() && UILApplication.logOperator.select().isEmpty());
    }

    @Test
    public void theMineTabMarksAnnouncementsNewerThanTheLastLook() throws Exception {
        // Storing a last-look time in the past lets the server's announcements count as new, which
        // gives the marked icon.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), DirayMessageTips.UPDATE_TIME_STAMP, "2024-01-01 00:00:00");
        final UTopMainActivity main = start().get();
        main.findViewById(R.id.tab_rb_d).performClick();
        waitFor(() -> {
            ImageView msgImg = (ImageView) main.findViewById(R.id.msgImg);
            // The icon must be visible and must have been created from the marked drawable.
            return msgImg != null && msgImg.isShown()
                    && shadowOf(msgImg.getDrawable()).getCreatedFromResId() == R.drawable.ic_xiaoxi_f2x;
        });
    }

    /** The diary tab's content: DiaryTest. */
    @Test
    public void thePersonalCentreTabShowsTheUserAndTheAssetsTheServerKeeps() throws Exception {
        signIn();
        final UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(2).performClick();
        // The totals come from the server, so the wait is on the amount text, and the nickname is
        // checked once it is shown.
        waitFor(() -> shown(main).contains("资产总额: 3500.00元"));
        assertTrue(shown(main).contains("小优"));
    }

    private static String shown(UTopMainActivity main) {
        StringBuilder texts = new StringBuilder();
        // collectTexts gathers the texts of views under the tab content into one string, so these
        // checks match on substrings.
        StartTest.collectTexts(main.findViewById(R.id.fl_content), texts);
        return texts.toString();
    }
}

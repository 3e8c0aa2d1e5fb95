/*
 * Drives the signed-in main screen's mine tab under Robolectric. It checks that each entry starts
 * the expected screen, that clearing the cache deletes the cached file and resets the size label,
 * and that the password-change and feedback screens report refusals and success through toasts.
 * openTheMineTab builds the main activity into the main field and selects the tab. tap clicks a
 * view and checks which class the next started intent targets, and open builds that intent's
 * activity so a test can walk one screen further. Every test calls openTheMineTab first, because
 * tap and the tests read main.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaro.utop.activity.FeedbackActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopAbout;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopMoreResourcesActivity;
import com.belvaro.utop.activity.UTopMydiaryActivity;
import com.belvaro.utop.activity.UTopUpdatePassword;
import com.belvaro.utop.activity.UtopAddressActivity;
import com.belvaro.utop.activity.UtopMsgActivity;
import com.belvaro.utop.activity.V12PswdManager;
import com.belvaro.utop.activity.V14UTopCollections;
import com.belvaro.utop.activity.V31UtopMyMoneyCount;
import com.belvaro.utop.activity.V36MyCouponActivity;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.util.ProjectConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The mine tab, signed in: where its entries lead, the cache, and the password and feedback screens it opens. */
public class MineTabTest extends AppTest {

    /**
     * Set only by openTheMineTab; any test using it must call that helper first.
     */
    private UTopMainActivity main;

    /**
     * signIn runs before the activity is built, so whatever it sets is already in place when
     * setup() creates and resumes the screen.
     */
    private void openTheMineTab() throws Exception {
        signIn();
        main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        // Idling the main looper runs any work the tab click posted before the tab's views are
        // looked up.
        main.findViewById(R.id.tab_rb_d).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so consecutive taps on
     * the same screen each see only the intent their own click started. If a click starts nothing,
     * the intent is null and getComponent throws, failing the test.
     */
    private Intent tap(Activity screen, int id, Class<?> next) {
        screen.findViewById(id).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The activity is built from the very intent the click started, so its extras reach the new
     * screen.
     */
    private <T extends Activity> T open(Activity screen, int id, Class<T> next) {
        return Robolectric.buildActivity(next, tap(screen, id, next)).setup().get();
    }

    /**
     * Sets the text directly, without key events, so only the field's final content is tested.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        openTheMineTab();
        tap(main, R.id.linearLayout_sctwo, V14UTopCollections.class);
        tap(main, R.id.linearLayout_my_diary, UTopMydiaryActivity.class);
        tap(main, R.id.linearLayout_my_count, V31UtopMyMoneyCount.class);
        tap(main, R.id.linearLayout_coupon, V36MyCouponActivity.class);
        // getBooleanExtra defaults to false, so the assertion fails if the address entry omits the
        // flag extra as well as if it sends false.
        assertTrue(tap(main, R.id.relativeLayout_address, UtopAddressActivity.class).getBooleanExtra("flag", false));
        tap(main, R.id.relativeLayout_xgmm, V12PswdManager.class);
        tap(main, R.id.relativeLayout_tsfk, FeedbackActivity.class);
        Activity downloads = open(main, R.id.relativeLayout_download, UTopMoreResourcesActivity.class);
        downloads.findViewById(R.id.utopsp_LinearLayout).performClick(); // not installed: its download is offered
        // Confirming the latest dialog makes the downloads screen start a view intent; its data
        // string is the package download address.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("https://app.vendor.example/app/utopSP.apk", shadowOf(downloads).getNextStartedActivity().getDataString());
        tap(main, R.id.msgImg, UtopMsgActivity.class);
        Activity about = open(main, R.id.relativeLayout_gywm, UTopAbout.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.txt_versionName)).getText().toString());
        main.findViewById(R.id.relativeLayout_joinUs).performClick();
        // Only the prefix of the data URI is checked, so the rest of the join link may vary.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // A 2048-byte file in the app cache before the tab is built makes the size label read 2048
        // / 1024 = 2.00KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        openTheMineTab();
        final TextView size = (TextView) main.findViewById(R.id.txt_cacheSize);
        assertEquals("2.00KB", size.getText().toString());
        main.findViewById(R.id.relativeLayout_qlhc).performClick();
        // The file is already gone right after the click, but the label keeps its old text until
        // later main-looper work runs.
        assertFalse(cached.exists());
        // Runs main-looper tasks due within the next five seconds, which includes whatever resets
        // the label to 0B.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void thePasswordIsChangedWhenTheOldOneIsRightAndTheNewOnesAgree() throws Exception {
        openTheMineTab();
        Activity manager = open(main, R.id.relativeLayout_xgmm, V12PswdManager.class);
        final Activity screen = open(manager, R.id.UtopUpdatePassword, UTopUpdatePassword.class);
        type(screen, R.id.edit_passwordOld, "utop1234");
        type(screen, R.id.edit_password, "newpass1");
        type(screen, R.id.edit_passwordAgain, "newpass2");
        screen.findViewById(R.id.btn_submit).performClick();
        // Disagreeing new passwords are refused before any request, so the toast can be checked at
        // once.
        assertEquals(screen.getString(R.string.nesps_same_againnewps), ShadowToast.getTextOfLatestToast());
        // The new passwords now agree but the old one is wrong, so the check reaches the server
        // and the toast arrives asynchronously, hence waitFor.
        type(screen, R.id.edit_passwordOld, "wrong123");
        type(screen, R.id.edit_passwordAgain, "newpass1");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "重置密码失败,旧密码错误.".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.edit_passwordOld, "utop1234");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("重置密码成功!", ShadowToast.getTextOfLatestToast());

        // After a successful change a login dialog is shown. Clearing the login flag first means
        // the final waitFor passes only if signing in with the new password succeeds.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        ProjectConfig.getInstence().setLogin(false);
        ((EditText) login.findViewById(R.id.edit_loginName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("newpass1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ProjectConfig.getInstence().isLogin());
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextOrAContactTheServerRefusesIsTold() throws Exception {
        openTheMineTab();
        final Activity feedback = open(main, R.id.relativeLayout_tsfk, FeedbackActivity.class);
        // Submitting with no text is refused locally and at once, with a resource string.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.input_freeback_content), ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.image_kx).performClick();
        assertTrue(feedback.findViewById(R.id.imageView_kx).isShown());
        assertFalse(feedback.findViewById(R.id.imageView_gl).isShown());
        type(feedback, R.id.edit_feedText, "希望多一些本地的设计师");
        type(feedback, R.id.edit_feedNumber, "qq12345");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The contact "qq12345" is refused by the server, so the toast is awaited rather than read
        // immediately.
        waitFor(() -> "QQ或者手机号码不符合要求.".equals(ShadowToast.getTextOfLatestToast()));
        type(feedback, R.id.edit_feedNumber, "12345678");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功.", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Logs in through the app's login dialog against the test server and logs out from the profile
 * screen. The dialog is reached either from the guide screen's last page or from a mine-tab entry
 * that asks a guest to log in. logIn clears the login flag and builds the guide. It then moves the
 * pager, ticks the check box, opens the dialog and submits the phone and password. The guide is
 * kept in a field so callers can check what it started and read its user database. A success shows
 * in the login flag, the stored user row and the next screen. A refusal shows in the toast, the
 * dialog still open and no stored user.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaro.utop.activity.BELVAROActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.activity.UTopUserInfoActivity;
import com.belvaro.utop.activity.UtopMsgActivity;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.util.ProjectConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login from the guide's last page and from a screen that needs one, against the user stored in the server replacement; logout. */
public class LoginTest extends AppTest {

    private Activity guide;

    private Dialog logIn(String phone, String password) throws Exception {
        // Clearing the flag first makes each call start as a guest, whatever an earlier call left.
        ProjectConfig.getInstence().setLogin(false);
        guide = Robolectric.buildActivity(BELVAROActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        guide.findViewById(R.id.checkBox).performClick();
        guide.findViewById(R.id.loginBtn).performClick();
        // The dialog the button opened is the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_loginName)).setText(phone);
        ((EditText) dialog.findViewById(R.id.edit_pwd)).setText(password);
        dialog.findViewById(R.id.btn_login).performClick();
        return dialog;
    }

    @Test
    public void theStoredUserLogsInAndGoesToTheMainScreen() throws Exception {
        final Dialog dialog = logIn("13800000001", "utop1234");
        // The dialog closes once the server accepts the login, which happens asynchronously.
        waitFor(() -> !dialog.isShowing());
        assertTrue(ProjectConfig.getInstence().isLogin());
        // The user is stored locally under the server's id 10001.
        assertEquals("小优", new UserInfoOperator(guide).select("10001").getNickName());
        assertTrue(guide.isFinishing());
        assertEquals(UTopMainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordOrAnUnknownPhoneIsToldAndNobodyIsLoggedIn() throws Exception {
        assertRefused("13800000001", "wrong123", R.string.input_right_ps);
        assertRefused("13900000009", "utop1234", R.string.phone_not_register);
    }

    @Test
    public void theMessagesOfTheMineTabAskForALoginAndOpenAfterIt() throws Exception {
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_d).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.relativeLayout_address).performClick();
        assertNull(shadowOf(main).getNextStartedActivity()); // a guest's addresses wait for a login too
        // For a guest the message icon opens the login dialog. After a successful login the
        // message screen is started with no further tap.
        main.findViewById(R.id.msgImg).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_loginName)).setText("13800000001");
        ((EditText) dialog.findViewById(R.id.edit_pwd)).setText("utop1234");
        dialog.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(UtopMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小优", ((TextView) main.findViewById(R.id.txt_nickName)).getText().toString());
    }

    @Test
    public void loggingOutFromTheProfileLeavesTheMineTabToAGuest() throws Exception {
        signIn();
        UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_d).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.relativeLayout_userInfo).performClick();
        Activity profile = Robolectric.buildActivity(UTopUserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.btn_loginOut).performClick();
        // Logging out asks for confirmation. Accepting it finishes the profile, clears the login
        // flag and the token, and the mine tab returns to the guest greeting.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(profile.isFinishing());
        assertFalse(ProjectConfig.getInstence().isLogin());
        // The token is read back as an empty string.
        assertEquals("", SharedPreferencesConfig.getToken(main));
        assertEquals("你好! 游客.", ((TextView) main.findViewById(R.id.txt_nickName)).getText().toString());
    }

    private void assertRefused(String phone, String password, int message) throws Exception {
        // Resetting toasts means the wait below sees only this attempt's toast, not one left by
        // the previous call.
        ShadowToast.reset();
        final Dialog dialog = logIn(phone, password);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // message is a string resource id, and the toast must equal its text.
        assertEquals(guide.getString(message), ShadowToast.getTextOfLatestToast());
        // A refused login leaves the dialog open for another try.
        assertTrue(dialog.isShowing());
        assertFalse(ProjectConfig.getInstence().isLogin());
        assertNull(new UserInfoOperator(guide).select("10001"));
    }
}

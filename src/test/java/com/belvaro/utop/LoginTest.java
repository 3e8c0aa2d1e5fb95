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

import com.belvaro.utop.activity.BELVAROActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopMainActivity;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.util.ProjectConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login from the guide's last page, against the user stored in the server replacement. */
public class LoginTest extends AppTest {

    private Activity guide;

    private Dialog logIn(String phone, String password) throws Exception {
        ProjectConfig.getInstence().setLogin(false);
        guide = Robolectric.buildActivity(BELVAROActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        guide.findViewById(R.id.checkBox).performClick();
        guide.findViewById(R.id.loginBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_loginName)).setText(phone);
        ((EditText) dialog.findViewById(R.id.edit_pwd)).setText(password);
        dialog.findViewById(R.id.btn_login).performClick();
        return dialog;
    }

    @Test
    public void theStoredUserLogsInAndGoesToTheMainScreen() throws Exception {
        final Dialog dialog = logIn("13800000001", "utop1234");
        waitFor(() -> !dialog.isShowing());
        assertTrue(ProjectConfig.getInstence().isLogin());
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

    private void assertRefused(String phone, String password, int message) throws Exception {
        ShadowToast.reset();
        final Dialog dialog = logIn(phone, password);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(guide.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(ProjectConfig.getInstence().isLogin());
        assertNull(new UserInfoOperator(guide).select("10001"));
    }
}

/*
 * Both tests start from the guide's last page with its checkbox ticked and walk a chain of
 * dialogs. fill() types into a dialog, taps its button and returns the next dialog shown.
 * Registration refuses a phone already registered, then takes a new phone, the SMS code sent to it
 * and a password typed twice, and logs in. The forgotten-password test refuses a wrong code and
 * two passwords that differ, then sets the password and logs in with it. logsIn clears the login
 * flag before tapping, so its wait means this login worked.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.belvaro.utop.activity.BELVAROActivity;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.dialog.MessageCodeDialog;
import com.belvaro.utop.dialog.SettingPasswordDialog;
import com.belvaro.utop.util.ProjectConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering a phone with the SMS code sent to it, and setting a forgotten password again the same way. */
public class RegisterTest extends AppTest {

    /**
     * The guide activity the dialogs open from, built anew by each test.
     */
    private Activity guide;

    /**
     * Jumps without animation to the guide's third page; the checkbox is ticked before the button.
     */
    private Dialog guidesLastPage(int button) {
        guide = Robolectric.buildActivity(BELVAROActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        guide.findViewById(R.id.checkBox).performClick();
        guide.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's fields and taps its button; returns the dialog that the answer leads to. */
    private static Dialog fill(final Dialog dialog, int button, Object... fieldsAndTexts) throws Exception {
        // Arguments alternate id and text, e.g. (edit_pwd, "a", edit_pwd_again, "a") sets two
        // fields; an odd count fails with an index out of bounds.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) fieldsAndTexts[i])).setText((String) fieldsAndTexts[i + 1]);
        }
        dialog.findViewById(button).performClick();
        // A progress dialog shown during the request is skipped, so the result is the dialog that
        // follows it.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    private static void logsIn(Dialog login, String phone, String password) throws Exception {
        assertTrue(login instanceof LoginDialog);
        // Cleared first so the wait cannot pass on a login from before.
        ProjectConfig.getInstence().setLogin(false);
        ((EditText) login.findViewById(R.id.edit_loginName)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ProjectConfig.getInstence().isLogin());
    }

    @Test
    public void aNewPhoneRegistersWithItsSmsCodeAndLogsInButARegisteredOneIsRefused() throws Exception {
        Dialog phone = guidesLastPage(R.id.registerBtn);
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("13800000001");
        phone.findViewById(R.id.btn_next).performClick();
        // A refused phone keeps the same dialog open, so fill() below types the new number into
        // it.
        waitFor(() -> "手机号码已经被注册.".equals(ShadowToast.getTextOfLatestToast()));
        Dialog code = fill(phone, R.id.btn_next, R.id.edit_phone, "13900000002");
        assertTrue(code instanceof MessageCodeDialog);
        // The code is read back from what was sent to this phone, so it matches whatever the
        // server made.
        Dialog password = fill(code, R.id.btn_next, R.id.edit_code, smsCodeSentTo("13900000002"));
        assertTrue(password instanceof SettingPasswordDialog);
        Dialog login = fill(password, R.id.btn_next, R.id.edit_pwd, "abc12345", R.id.edit_pwd_again, "abc12345");
        assertEquals("注册成功,请登录.", ShadowToast.getTextOfLatestToast());
        logsIn(login, "13900000002", "abc12345");
    }

    @Test
    public void aForgottenPasswordIsSetAgainWithTheSmsCodeAndAWrongCodeIsRefused() throws Exception {
        Dialog forgot = fill(guidesLastPage(R.id.loginBtn), R.id.btn_wjmm);
        Dialog code = fill(forgot, R.id.btn_next, R.id.edit_phone, "13800000001");
        String sent = smsCodeSentTo("13800000001");
        ((EditText) code.findViewById(R.id.edit_code)).setText(sent.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "验证码错误.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the code dialog open, ready for the right one.
        assertTrue(code.isShowing());
        Dialog password = fill(code, R.id.btn_next, R.id.edit_code, sent);
        ((EditText) password.findViewById(R.id.edit_pwd)).setText("abc12345");
        ((EditText) password.findViewById(R.id.edit_pwd_again)).setText("abc123456");
        password.findViewById(R.id.btn_next).performClick();
        // The mismatch is checked without waiting, so the toast comes during the click itself and
        // no request is made.
        assertEquals("两次输入的密码不一致.", ShadowToast.getTextOfLatestToast());
        // Only the second field is typed again; the first still holds abc12345.
        Dialog login = fill(password, R.id.btn_next, R.id.edit_pwd_again, "abc12345");
        assertEquals("密码已重设,请登录.", ShadowToast.getTextOfLatestToast());
        logsIn(login, "13800000001", "abc12345");
    }
}

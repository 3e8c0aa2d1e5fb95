/*
 * Walks the three-step pay-password wizard opened from the mine tab's password manager, checking
 * each refusal toast and the hash the test server finally stores. step types into one field,
 * clicks the wizard's single option button and returns the toast that follows. sent and account
 * look up, in the test server's data, the SMS record for the signed-in phone and the account of
 * user 10001. The wizard field is set once the wizard opens and every step reads it.
 */
package com.belvaro.utop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12PswdManager;
import com.belvaro.utop.activity.V12SetingPayPswd;
import com.belvaro.utop.util.MD5Util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The pay password, set through its three steps from the mine tab's password entry. */
public class PayPasswordTest extends ServiceScreens {

    private V12SetingPayPswd wizard;

    private String step(String text, int field) throws Exception {
        ((EditText) wizard.findViewById(field)).setText(text);
        return toastOf(wizard, R.id.untbtnOption);
    }

    /** What the server sent to the user's phone. */
    private static JsonObject sent() {
        return first("smsCodes", "userMobile", "13800000001");
    }

    private static JsonObject account() {
        return first("accounts", "userID", "10001");
    }

    /**
     * Returns the first object in the named array whose key, read as a string, equals value.
     * Returns null when the array is absent, since an empty array is looped over instead, or when
     * nothing matches.
     */
    private static JsonObject first(String list, String key, String value) {
        for (JsonElement e : server.data.has(list) ? server.data.getAsJsonArray(list) : new com.google.gson.JsonArray()) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theLoginPasswordTheSmsCodeAndTwiceTheNewPasswordSetIt() throws Exception {
        V12PswdManager manager = fromTab(MINE, R.id.relativeLayout_xgmm, V12PswdManager.class);
        manager.findViewById(R.id.SetingPayPswd).performClick();
        wizard = next(manager, V12SetingPayPswd.class);

        assertEquals("密码验证未通过", step("wrong123", R.id.edPayPswd));
        ((EditText) wizard.findViewById(R.id.edPayPswd)).setText("utop1234");
        wizard.findViewById(R.id.untbtnOption).performClick();
        // The second step's view exists only after the wizard advances, so a non-null lookup marks
        // the step change.
        waitFor(() -> wizard.findViewById(R.id.secondcxhq) != null);
        // entering the second step sends the SMS code
        waitFor(() -> sent() != null);
        String code = sent().get("smsCode").getAsString();
        // The wrong code is chosen to always differ from the real one: 111111 if the server sent
        // 000000, else 000000.
        assertEquals("验证码错误", step("000000".equals(code) ? "111111" : "000000", R.id.edPswd));
        ((EditText) wizard.findViewById(R.id.edPswd)).setText(code);
        wizard.findViewById(R.id.untbtnOption).performClick();
        waitFor(() -> wizard.findViewById(R.id.edPswd1) != null);

        ((EditText) wizard.findViewById(R.id.edPswd1)).setText("135790");
        assertEquals("两次输入的支付密码不一致", step("135791", R.id.edPswd2));
        ((EditText) wizard.findViewById(R.id.edPswd1)).setText("utop1234");
        // A pay password equal to the login password is refused even when both entries agree.
        assertEquals("支付密码不能与登录密码相同", step("utop1234", R.id.edPswd2));
        ((EditText) wizard.findViewById(R.id.edPswd1)).setText("135790");
        assertEquals("设置支付密码成功.", step("135790", R.id.edPswd2));
        assertTrue(wizard.isFinishing());
        // The account stores the MD5 of the new pay password, so the final step reached the
        // server.
        assertEquals(MD5Util.getMD5("135790"), account().get("payPasswordMd5").getAsString());
    }
}

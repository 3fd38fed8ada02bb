/*
 * Resets the login password through the forgot-password screen. fill types the phone, optionally
 * asks for a code, then types the code and both passwords. The first test uses the code the test
 * server issued and checks on the server that only the new password logs in; the second checks
 * that a mismatch is refused.
 */
package com.yp.yunpai.activity.user;

import android.widget.EditText;
import android.widget.TextView;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.network.URL;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

public class ForgetPasswordActivityTest extends AppTestCase {

    /**
     * A null code taps get-code before the code field is set, which has the server send a code to
     * the phone; setText(null) then leaves the field empty.
     */
    private ForgetPasswordActivity fill(String phone, String code, String password, String affirm) {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.phone_editTxt)).setText(phone);
        if (code == null) {
            forget.findViewById(R.id.get_code_btn).performClick();
        }
        ((EditText) forget.findViewById(R.id.code_editTxt)).setText(code);
        ((EditText) forget.findViewById(R.id.password_editTxt)).setText(password);
        ((EditText) forget.findViewById(R.id.affirm_password_editTxt)).setText(affirm);
        return forget;
    }

    @Test
    public void theNewPasswordLogsIn() throws Exception {
        final String phone = newPhone();
        server.register(phone, "abc123");
        final ForgetPasswordActivity forget = fill(phone, null, "new456", "new456");
        final TextView codeBtn = (TextView) forget.findViewById(R.id.get_code_btn);
        // Each poll advances the looper a second until the get-code button's text ends with the
        // get-code label again.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle(1000);
                return codeBtn.getText().toString().endsWith(str(R.string.get_qcode_));
            }
        });
        ((EditText) forget.findViewById(R.id.code_editTxt)).setText(server.lastCode(phone));
        forget.findViewById(R.id.affirm_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the login endpoint itself because the reset completes asynchronously;
                // "code":0 in the answer means success.
                return server.call(URL.login, null, "phone", phone, "password", "new456").contains("\"code\":0");
            }
        });
        // The old password is now refused with the server's wrong-password message.
        assertTrue(server.call(URL.login, null, "phone", phone, "password", "abc123").contains("密码错误"));
    }

    @Test
    public void aMismatchShowsPasswordMismatch() {
        // The code "1234" is never checked, because the mismatch is caught first, on the device.
        ForgetPasswordActivity forget = fill(newPhone(), "1234", "new456", "new789");
        forget.findViewById(R.id.affirm_btn).performClick();
        assertTrue(dialogText().contains(str(R.string.password_mismatch)));
    }
}

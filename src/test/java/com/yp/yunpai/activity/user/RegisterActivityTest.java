/*
 * Drives the register screen end to end against the test server. askCode types a phone number,
 * taps the code button, and waits until two things hold: the server has a code for that number,
 * and the button's label ends with the get_qcode_ text. fillAndRegister then types a code and a
 * fixed password and taps register. One test registers with the code the server sent and expects a
 * saved token, MainActivity started next, and a server login with the same password accepted. The
 * other sends a code that surely differs and expects the error dialog, an open screen and no
 * token.
 */
package com.yp.yunpai.activity.user;

import android.widget.EditText;
import android.widget.TextView;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTestCase {

    /** Asks for a code on the register screen and waits until the button counts down. */
    private RegisterActivity askCode(final String phone) throws Exception {
        final RegisterActivity register = start(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.register_phone_editTxt)).setText(phone);
        register.findViewById(R.id.register_get_code_btn).performClick();
        final TextView codeBtn = (TextView) register.findViewById(R.id.register_get_code_btn);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle(1000);
                // Both checks must pass: a code stored on the server is not enough until the
                // button label has also switched to the countdown text.
                return server.lastCode(phone) != null && codeBtn.getText().toString().endsWith(str(R.string.get_qcode_));
            }
        });
        // This pins that the button stays disabled while it counts down.
        assertFalse(codeBtn.isEnabled());
        return register;
    }

    private void fillAndRegister(RegisterActivity register, String code) {
        ((EditText) register.findViewById(R.id.register_code_editTxt)).setText(code);
        ((EditText) register.findViewById(R.id.register_password_editTxt)).setText("abc123");
        register.findViewById(R.id.register_btn).performClick();
    }

    @Test
    public void registerWithTheSentCodeLogsIn() throws Exception {
        String phone = newPhone();
        RegisterActivity register = askCode(phone);
        fillAndRegister(register, server.lastCode(phone));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SharedPrefereceToken.read().isEmpty();
            }
        });
        idle(1500);
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // The login uses the same password typed in fillAndRegister, which shows the account was
        // created with it.
        assertTrue(server.call(com.yp.yunpai.network.URL.login, null, "phone", phone, "password", "abc123").contains("\"code\":0"));
    }

    @Test
    public void aWrongCodeShowsTheMessage() throws Exception {
        String phone = newPhone();
        RegisterActivity register = askCode(phone);
        // Picks a code sure to differ from the one sent: if the server sent 0000 the test sends
        // 1111, otherwise 0000.
        String wrong = "0000".equals(server.lastCode(phone)) ? "1111" : "0000";
        fillAndRegister(register, wrong);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains("验证码错误");
            }
        });
        assertFalse(register.isFinishing());
        assertEquals("", SharedPrefereceToken.read());
    }
}

/*
 * Resets the six-digit pay password with a verification code. The account gets pay password 123456
 * on the server, the screen requests a code, and the form is sent four times: too short,
 * mismatched, wrong code, then valid. Each answer is read from the dialog text, and finally the
 * new password is confirmed on the server and the screen closes.
 */
package com.yp.yunpai.activity.user;

import android.widget.EditText;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ForgetPayActivityTest extends AppTestCase {

    /**
     * Sets the code and the new and repeated pay password without submitting; the phone field
     * keeps the value typed earlier.
     */
    private static void fill(ForgetPayActivity screen, String code, String pw, String again) {
        ((EditText) screen.findViewById(R.id.code_editTxt)).setText(code);
        ((EditText) screen.findViewById(R.id.password_editTxt)).setText(pw);
        ((EditText) screen.findViewById(R.id.affirm_password_editTxt)).setText(again);
    }

    @Test
    public void aCodeAndANewPasswordResetIt() throws Exception {
        final String phone = newPhone();
        String token = login(phone);
        server.call("/api/usercenter/wallet/setPayPassword", token, "payPassword", "123456");
        final ForgetPayActivity screen = start(ForgetPayActivity.class);
        ((EditText) screen.findViewById(R.id.phone_editTxt)).setText(phone);
        screen.findViewById(R.id.get_code_btn).performClick();
        // Waits until the server has issued the code and the screen has shown its success message.
        waitFor(() -> server.lastCode(phone) != null && dialogText().contains(str(R.string.qcode_get_success)));

        // Five digits fail the length check on the device, with the prompt for a new six-digit
        // password.
        fill(screen, server.lastCode(phone), "65432", "65432");
        screen.findViewById(R.id.affirm_btn).performClick();
        assertTrue(dialogText().endsWith("\n请输入新6位数字密码\n"));
        fill(screen, server.lastCode(phone), "654321", "654320");
        screen.findViewById(R.id.affirm_btn).performClick();
        assertTrue(dialogText().endsWith("\n" + str(R.string.password_mismatch) + "\n"));
        // Picks whichever of 000000 and 111111 differs from the issued code, so the code sent is
        // wrong whatever code was issued.
        fill(screen, "000000".equals(server.lastCode(phone)) ? "111111" : "000000", "654321", "654321");
        screen.findViewById(R.id.affirm_btn).performClick();
        // Only the server can tell the code is wrong, hence the wait.
        waitFor(() -> dialogText().contains("验证码错误"));

        fill(screen, server.lastCode(phone), "654321", "654321");
        screen.findViewById(R.id.affirm_btn).performClick();
        waitFor(() -> dialogText().contains(str(R.string.password_reset_successful)));
        // changePayPassword with old password 654321 succeeds only if the reset stored it.
        assertTrue(server.call("/api/usercenter/wallet/changePayPassword", token,
                "oldPassword", "654321", "newPassword", "654321").contains("\"code\":0"));
        // After the success the screen finishes itself on a delay, which 2000 ms of looper time
        // covers.
        idle(2000);
        assertTrue(screen.isFinishing());
    }
}

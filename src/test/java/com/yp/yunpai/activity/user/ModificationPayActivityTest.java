/*
 * Changes the six-digit pay password. change fills old, new and repeated password, taps confirm,
 * waits for the dialog's final message and returns its text after the first line. One test sets
 * pay password 123456 on the server and walks through each refusal and then a success; the other
 * shows that an account without a pay password is sent to PayPasswordActivity and the screen
 * closes.
 */
package com.yp.yunpai.activity.user;

import android.widget.EditText;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.recharge.PayPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ModificationPayActivityTest extends AppTestCase {

    private static String change(ModificationPayActivity screen, String old, String pw, String again) throws Exception {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(pw);
        ((EditText) screen.findViewById(R.id.et_affirm_new_password)).setText(again);
        idle(2000);
        screen.findViewById(R.id.btn_affirm).performClick();
        // Waits until the latest dialog shows a non-empty text other than the in-progress one
        // containing 修改中, so answers from the device and from the server are read the same way.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && !dialogText().isEmpty() && !dialogText().contains("修改中"));
        // Drops the first line of the dialog text and keeps the message with its trailing newline,
        // e.g. "两次密码不一致\n".
        return dialogText().substring(dialogText().indexOf('\n') + 1);
    }

    @Test
    public void changesThePayPasswordAfterCheckingTheOldOne() throws Exception {
        String token = login(newPhone());
        server.call("/api/usercenter/wallet/setPayPassword", token, "payPassword", "123456");
        final ModificationPayActivity screen = start(ModificationPayActivity.class);
        // On start the screen shows a dialog while it checks with the server, as the redirect in
        // the second test shows; typing waits until it is gone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A five-digit old password is refused on the device.
        assertEquals("请输入旧6位数字密码\n", change(screen, "12345", "654321", "654321"));
        assertEquals("请输入新密码\n", change(screen, "123456", "", ""));
        assertEquals("请输入6位新密码\n", change(screen, "123456", "1234567", "1234567"));
        assertEquals("两次密码不一致\n", change(screen, "123456", "654321", "654320"));
        // A well-formed but wrong old password is refused by the server.
        assertEquals("原支付密码错误\n", change(screen, "111111", "654321", "654321"));
        assertEquals("支付密码修改成功\n", change(screen, "123456", "654321", "654321"));
        // The server now takes 654321 as the old pay password.
        assertTrue(server.call("/api/usercenter/wallet/changePayPassword", token,
                "oldPassword", "654321", "newPassword", "654321").contains("\"code\":0"));

        screen.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(ForgetPayActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void withoutAPayPasswordItOpensTheKeypad() throws Exception {
        // The fresh account has no pay password set.
        login(newPhone());
        ModificationPayActivity screen = start(ModificationPayActivity.class);
        // Without one, the screen starts the keypad screen for setting it and finishes itself.
        assertEquals(PayPasswordActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

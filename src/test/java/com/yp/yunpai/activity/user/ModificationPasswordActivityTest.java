/*
 * Changes the login password of a freshly logged-in account. submit fills old, new and repeated
 * password, taps confirm and runs the looper briefly; loginCode asks the server directly whether a
 * phone and password log in. One test checks a full change; the other walks through each check
 * made on the device, with no request sent, and then a wrong old password refused by the server.
 */
package com.yp.yunpai.activity.user;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ModificationPasswordActivityTest extends AppTestCase {

    private static void submit(ModificationPasswordActivity screen, String oldPwd, String newPwd, String affirm) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.et_affirm_new_password)).setText(affirm);
        screen.findViewById(R.id.btn_affirm).performClick();
        // A short idle so the dialog answering the tap is in place before dialogText reads it.
        idle(10);
    }

    private static int loginCode(String phone, String password) {
        // The code field of the login answer: 0 means logged in, anything else means refused.
        return JSON.parseObject(server.call("/api/usercenter/login/login", null, "phone", phone, "password", password)).getIntValue("code");
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        String phone = newPhone();
        login(phone);
        ModificationPasswordActivity screen = start(ModificationPasswordActivity.class);
        // The test expects login to have left this account with password abc123, used here as the
        // old one.
        submit(screen, "abc123", "xyz789", "xyz789");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains("密码修改成功");
            }
        });
        assertEquals(0, loginCode(phone, "xyz789"));
        assertTrue(loginCode(phone, "abc123") != 0);
    }

    @Test
    public void checksLengthsMatchAndTheOldPassword() throws Exception {
        String phone = newPhone();
        login(phone);
        ModificationPasswordActivity screen = start(ModificationPasswordActivity.class);
        int before = server.requestCount();
        // Five characters: the old password is below the 6 to 8 range.
        submit(screen, "12345", "xyz789", "xyz789");
        assertTrue(dialogText().contains("请输入6~8位原密码"));
        submit(screen, "abc123", "", "");
        assertTrue(dialogText().contains("请输入新密码"));
        // Nine characters: the new password is above 8.
        submit(screen, "abc123", "123456789", "123456789");
        assertTrue(dialogText().contains("请输入6~8位新密码"));
        submit(screen, "abc123", "xyz789", "xyz788");
        assertTrue(dialogText().contains("两次密码不一致"));
        // None of the four refusals above sent a request.
        assertEquals(before, server.requestCount());

        // A well-formed but wrong old password reaches the server and is refused there.
        submit(screen, "abc999", "xyz789", "xyz789");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains("原密码错误");
            }
        });
        // The refused attempt left the password unchanged.
        assertEquals(0, loginCode(phone, "abc123"));
    }
}

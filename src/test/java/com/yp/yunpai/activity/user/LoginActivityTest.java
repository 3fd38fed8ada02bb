package com.yp.yunpai.activity.user;

import android.widget.EditText;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {

    private String tryLogin(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_editTxt)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_editTxt)).setText(password);
        int before = server.requestCount();
        login.findViewById(R.id.login_btn).performClick();
        idle(100);
        assertEquals("no request is sent", before, server.requestCount());
        return dialogText();
    }

    @Test
    public void loginChecksItsFieldsBeforeSending() {
        assertTrue(tryLogin("", "abc123").contains(str(R.string.phone_not_null)));
        assertTrue(tryLogin("12345", "abc123").contains(str(R.string.phone_not_right)));
        assertTrue(tryLogin("13800001111", "  ").contains(str(R.string.password_not_null)));
    }
}

/*
 * Two regex checks on form text; both return false for null.
 */
package com.yp.yunpai.utils;

/**
 * Input checks used by the login, register, password and address forms.
 */
public class RexUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobile(String phone) {
        // matches() needs the whole string, so "12345678901" passes but a trailing space fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Only digits, at least one (the SMS verification code).
     */
    public static boolean checkDigit(String text) {
        return text != null && text.matches("\\d+");
    }
}

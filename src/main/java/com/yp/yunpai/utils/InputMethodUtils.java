/*
 * Hides the soft keyboard through InputMethodManager, using view only for its window token.
 */
package com.yp.yunpai.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public class InputMethodUtils {

    /**
     * Hides the soft keyboard shown for the window that holds view.
     */
    public static void hideIM(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard even when it was shown explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

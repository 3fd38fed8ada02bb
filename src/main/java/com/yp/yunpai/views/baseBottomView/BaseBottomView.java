/*
 * A Dialog that inflates the given layout into a title-less window, fits it to the screen width
 * and places it at the bottom. All the window setup happens in the constructor, so show() needs
 * nothing more.
 */
package com.yp.yunpai.views.baseBottomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A bottom sheet: a dialog showing the given layout across the full width at the bottom of the
 * screen. Callers look their views up with findViewById.
 */
public class BaseBottomView extends Dialog {

    public BaseBottomView(Context context, int layoutRes) {
        super(context);
        // This must come before setContentView; Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        Window window = getWindow();
        // A transparent window background drops the dialog's default frame, so only the layout's
        // own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Set after the content is in place; without this the dialog theme would keep the window
        // narrower than the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}

/*
 * Builds the whole dialog in the constructor: the layout, a transparent window at 80% of screen
 * width, the message and both button labels. A listener set later with setClickListener is read at
 * click time, so it may be set or replaced at any moment before a tap.
 */
package com.yp.yunpai.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yp.yunpai.R;

/**
 * A confirm dialog: a message over a left (cancel) and a right (confirm) button. The buttons
 * only report to the ClickListenerInterface; closing the dialog is up to the caller.
 */
public class CommonDialog extends Dialog {
    private ClickListenerInterface clickListener;

    public CommonDialog(Context context, String message, String leftText, String rightText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_common_dialog);
        Window window = getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width comes from the screen, e.g. 1080 px gives 864, and height follows the content.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                WindowManager.LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.view_common_dialog_message)).setText(message);
        TextView leftTxtView = findViewById(R.id.view_common_dialog_left);
        leftTxtView.setText(leftText);
        leftTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setClickListener are ignored.
                if (clickListener != null) {
                    clickListener.doLeft();
                }
            }
        });
        TextView rightTxtView = findViewById(R.id.view_common_dialog_right);
        rightTxtView.setText(rightText);
        rightTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doRight();
                }
            }
        });
    }

    /**
     * Passing null removes the listener, and clicks are then ignored.
     */
    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }
}

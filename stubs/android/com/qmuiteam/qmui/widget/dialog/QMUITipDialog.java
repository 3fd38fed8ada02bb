// Stand-in for QMUI Android 1.x (the 2.x that registries serve has another API). Written from this
// project's callers; own code, not the library's source. Views are built in code, no resources.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * A small dark box in the middle of the screen: a spinner (loading) or a sign (success, fail,
 * info) above an optional tip text.
 */
public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context context;
        private int iconType;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            int padding = QMUIDisplayHelper.dp2px(context, 20);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(padding, padding, padding, padding);
            box.setMinimumWidth(QMUIDisplayHelper.dp2px(context, 120));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(QMUIDisplayHelper.dp2px(context, 12));
            box.setBackground(background);

            if (iconType == ICON_TYPE_LOADING) {
                box.addView(new ProgressBar(context));
            } else if (iconType == ICON_TYPE_SUCCESS || iconType == ICON_TYPE_FAIL || iconType == ICON_TYPE_INFO) {
                TextView sign = new TextView(context);
                // Each sign is a white text character, unlike QMUI, which shows an icon image
                // here.
                sign.setText(iconType == ICON_TYPE_SUCCESS ? "\u2713" : iconType == ICON_TYPE_FAIL ? "\u2715" : "!");
                sign.setTextColor(Color.WHITE);
                sign.setTextSize(28);
                box.addView(sign);
            }
            if (!TextUtils.isEmpty(tipWord)) {
                TextView word = new TextView(context);
                word.setText(tipWord);
                word.setTextColor(Color.WHITE);
                word.setTextSize(14);
                word.setGravity(Gravity.CENTER);
                word.setPadding(0, QMUIDisplayHelper.dp2px(context, 8), 0, 0);
                box.addView(word);
            }

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }
    }
}

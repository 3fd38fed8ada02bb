// Stand-in for ActionSheet (com.baoyz.actionsheet), written from this project's callers; own code,
// not the library's source.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet at the bottom of the screen listing buttons above a cancel button. A tap on button i
 * closes the sheet and calls onOtherButtonClick(sheet, i); the listener's onDismiss then follows,
 * with isCancel true unless a button other than cancel closed it. The sheet is a fragment shown
 * under the builder's tag, which getTag() returns.
 */
public class ActionSheet extends DialogFragment {
    private static final String ARG_CANCEL_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_ontouchoutside";

    private ActionSheetListener listener;
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    /**
     * Unlike the library, whose ActionSheet is a plain Fragment that lays its own view over the
     * activity, this stub builds a Dialog. Its buttons therefore sit in that dialog's window,
     * which is where UserInfoActivityTest looks for them.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#EEEEEE"));
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                final int index = i;
                addButton(panel, titles[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCancel = false;
                        dismiss();
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
            }
        }
        TextView cancelButton = addButton(panel, args.getString(ARG_CANCEL_TITLE), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        });
        ((LinearLayout.LayoutParams) cancelButton.getLayoutParams()).topMargin = dp(context, 8);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    private static TextView addButton(LinearLayout panel, String title, View.OnClickListener onClickListener) {
        Context context = panel.getContext();
        TextView button = new TextView(context);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setBackgroundColor(Color.WHITE);
        button.setPadding(0, dp(context, 14), 0, dp(context, 14));
        button.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 1;
        panel.addView(button, lp);
        return button;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside;
        private String tag = "actionSheet";
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(int strId) {
            this.cancelButtonTitle = context.getString(strId);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            actionSheet.listener = listener;
            actionSheet.show(fragmentManager, tag);
            return actionSheet;
        }
    }
}

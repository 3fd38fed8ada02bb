// Stand-in for Android-PickerView 4.x (OptionsPickerView), written from this project's callers;
// own code, not the library's source.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with 取消 / title / 确定 and a single-choice list of the options. One option is
 * always chosen (the select option, else the first); 确定 closes the dialog and reports it as
 * onOptionsSelect(index, 0, 0, confirmButton); 取消 only closes.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String label;
    private final int selectOption;
    private final Dialog dialog;
    private final ListView listView;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, String label, int selectOption) {
        this.context = context;
        this.listener = listener;
        this.label = label == null ? "" : label;
        this.selectOption = selectOption;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancelBtn = barText("取消", Gravity.START | Gravity.CENTER_VERTICAL, 0xFF999999);
        TextView titleTxt = barText(title, Gravity.CENTER, 0xFF333333);
        final TextView submitBtn = barText("确定", Gravity.END | Gravity.CENTER_VERTICAL, 0xFFFF5330);
        bar.addView(cancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(titleTxt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(submitBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        panel.addView(listView);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = listView.getCheckedItemPosition();
                dialog.dismiss();
                if (listener != null && index != ListView.INVALID_POSITION) {
                    OptionsPickerView.this.listener.onOptionsSelect(index, 0, 0, submitBtn);
                }
            }
        });

        // The picker is always a Dialog here, whereas by default the library adds its picker view
        // to the activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPicker(List<T> optionsItems) {
        List<String> texts = new ArrayList<>();
        for (T item : optionsItems) {
            // Each row is the item's string form followed by the label, shown in a checked list
            // rather than on the library's wheel.
            texts.add(item + label);
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, texts));
        if (!texts.isEmpty()) {
            listView.setItemChecked(selectOption >= 0 && selectOption < texts.size() ? selectOption : 0, true);
        }
    }

    public void show() {
        dialog.show();
    }

    private TextView barText(String text, int gravity, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(gravity);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}

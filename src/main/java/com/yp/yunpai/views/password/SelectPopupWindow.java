/*
 * Inflates the popup layout, takes the first six children of the password row as the digit boxes,
 * and feeds twelve KeybordModel keys to a GridView keypad. The typed digits live in psw, and every
 * change goes through setPsw, which redraws all six boxes. Closing the popup does not empty psw,
 * so before showing the same instance again a caller clears it with clearPsd; otherwise a
 * completed entry blocks new digits.
 */
package com.yp.yunpai.views.password;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yp.yunpai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-password popup: six boxes showing a dot per entered digit over its own number keypad.
 * The sixth digit closes it and reports the password with isSure true; the close button reports
 * isSure false. Tapping outside closes it without a report.
 */
public class SelectPopupWindow extends PopupWindow {
    /**
     * The number of digits and of boxes. The password row must have at least six children, or
     * setPsw fails on a missing box.
     */
    private static final int PSW_COUNT = 6;

    private OnPopWindowClickListener listener;
    private TextView[] pswTxtViews = new TextView[PSW_COUNT];
    /**
     * Starts empty. payType stays null until setPayTyep is called.
     */
    private String psw = "";
    private String payType;

    public SelectPopupWindow(Activity context, OnPopWindowClickListener listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.view_select_popup, null);
        ViewGroup pswView = view.findViewById(R.id.view_select_popup_psw);
        for (int i = 0; i < PSW_COUNT; i++) {
            // The row's child order is the box order, and each child must be a TextView.
            pswTxtViews[i] = (TextView) pswView.getChildAt(i);
        }
        view.findViewById(R.id.view_select_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back what has been typed so far, possibly fewer than six digits or none,
                // reporting before dismissing.
                SelectPopupWindow.this.listener.onPopWindowClickListener(psw, false, payType);
                dismiss();
            }
        });

        // Same key order as the pay password screen: index 9 is blank, index 11 deletes.
        String keys[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "delete"};
        // Parallel to keys: keysEng[i] belongs to keys[i], and both hold twelve entries to match
        // the grid.
        String keysEng[] = new String[]{"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "", ""};
        // The click listener looks keys up by grid position in this same list, which the adapter
        // shows in order.
        final List<KeybordModel> data = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            KeybordModel model = new KeybordModel();
            model.setKey(keys[i]);
            model.setKeyEng(keysEng[i]);
            data.add(model);
        }
        GridView keyboard = view.findViewById(R.id.view_select_popup_keyboard);
        keyboard.setAdapter(new CommonAdapter<KeybordModel>(context, data, R.layout.view_keyboard_item) {
            @Override
            public void convert(ViewHolders holders, KeybordModel model, int position) {
                // Digit keys get a white background; the blank key and the delete key get the grey
                // 0xFFD2D5DB. Both branches set a colour, because the item views are recycled.
                boolean digit = !TextUtils.isEmpty(model.getKey()) && !"delete".equals(model.getKey());
                holders.getView(R.id.view_keyboard_item).setBackgroundColor(digit ? Color.WHITE : 0xFFD2D5DB);
                // The delete key shows a label in place of its key string "delete".
                holders.setText(R.id.view_keyboard_key, "delete".equals(model.getKey()) ? "删除" : model.getKey());
                holders.setText(R.id.view_keyboard_key_eng, model.getKeyEng());
            }
        });
        keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String key = data.get(position).getKey();
                if ("delete".equals(key)) {
                    // Delete on an empty entry does nothing.
                    if (psw.length() > 0) {
                        setPsw(psw.substring(0, psw.length() - 1));
                    }
                } else if (!TextUtils.isEmpty(key) && psw.length() < PSW_COUNT) {
                    // The blank key and any digit after the sixth are ignored.
                    setPsw(psw + key);
                    // For example, with "12345" entered, tapping 6 makes "123456", which has
                    // length 6, so the popup closes and reports.
                    if (psw.length() == PSW_COUNT) {
                        // The value is captured before dismiss, so a dismiss listener that clears
                        // the entry cannot change what is reported.
                        String entered = psw;
                        dismiss();
                        // Reports after dismissing, the reverse of the close button, so the
                        // listener acts once the popup is already closed.
                        SelectPopupWindow.this.listener.onPopWindowClickListener(entered, true, payType);
                    }
                }
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key and touch input; outside taps close it, and the
        // background drawable set below is what older Android versions need for that.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setPsw(String psw) {
        this.psw = psw;
        for (int i = 0; i < PSW_COUNT; i++) {
            // Boxes below the entry's length get a dot: "12" dots boxes 0 and 1 and clears boxes 2
            // to 5.
            pswTxtViews[i].setText(i < psw.length() ? "●" : "");
        }
    }

    /**
     * Clears the entered digits.
     */
    public void clearPsd() {
        setPsw("");
    }

    /**
     * The pay type handed back with the password.
     */
    public void setPayTyep(String payType) {
        // Only stored, then passed back with each report.
        this.payType = payType;
    }

    public interface OnPopWindowClickListener {
        /**
         * isSure is true only when the sixth digit is entered, and false from the close button.
         */
        void onPopWindowClickListener(String psw, boolean isSure, String payType);
    }
}

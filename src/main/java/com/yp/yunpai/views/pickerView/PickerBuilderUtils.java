/*
 * Helpers around the Android-PickerView library. One wraps OptionsPickerBuilder into a one-column
 * string picker whose listener receives the chosen index into items; the other builds the
 * two-entry sex list from string resources.
 */
package com.yp.yunpai.views.pickerView;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.yp.yunpai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器
 */
public class PickerBuilderUtils {

    /**
     * One-column picker over items, titled title, label shown after each item, starting on
     * selectIndex (the first item when it is out of range, e.g. -1). Call show() on the result.
     */
    public static OptionsPickerView<String> getDefaultPickerView(Context context, OnOptionsSelectListener listener,
                                                                 String title, String label, int selectIndex, List<String> items) {
        // Only the first label is used, since a single list makes one column; the other two are
        // left empty.
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(context, listener)
                .setTitleText(title)
                .setLabels(label, "", "")
                .setSelectOptions(selectIndex)
                .build();
        // A single list passed to setPicker makes a one-column picker; it is set on the built view
        // rather than on the builder.
        pickerView.setPicker(items);
        return pickerView;
    }

    /**
     * 性别列表: index 0 is male (sex id "1"), index 1 female (sex id "2").
     */
    public static List<String> getSexDataArrayList(Context context) {
        // The order is part of the contract: callers turn the index into a sex id, so reordering
        // the list changes the ids that are sent.
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.sex_m));
        list.add(context.getString(R.string.sex_w));
        return list;
    }
}

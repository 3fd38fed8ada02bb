// Stand-in for Android-PickerView 4.x (OnOptionsSelectListener), written from this project's
// callers; own code, not the library's source.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called on confirm with the chosen index of each column (0 for columns the picker lacks) and the
 * confirm button.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

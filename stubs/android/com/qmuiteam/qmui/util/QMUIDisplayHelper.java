// Stand-in for QMUI Android 1.x (the 2.x that registries serve has another API). Written from this
// project's callers; own code, not the library's source. Views are built in code, no resources.
package com.qmuiteam.qmui.util;

import android.content.Context;

public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

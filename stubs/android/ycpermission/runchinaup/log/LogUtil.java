// Stand-in for the "ycpermission" library's log helper, which no registry serves. Written from this
// project's callers; own code, not the library's source.
package ycpermission.runchinaup.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

/*
 * Turns two server time strings into whole seconds between them, and formats seconds as an
 * hours:minutes:seconds countdown.
 */
package com.yp.yunpai.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Countdown helpers for the auction detail screen. The server sends its times as
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class TimeUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Seconds from now until target, both server times. 0 when target has passed or either time
     * is missing or unreadable.
     */
    public static long getTimeDiff(String now, String target) {
        if (BSUtils.isStrEmpty(now) || BSUtils.isStrEmpty(target)) {
            return 0;
        }
        // A new formatter per call: SimpleDateFormat holds parse state, so no instance is shared
        // between calls.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            // Dividing milliseconds by 1000 drops any fraction; e.g. a target 1 h 2 min 5 s later
            // gives 3725.
            long diff = (format.parse(target).getTime() - format.parse(now).getTime()) / 1000;
            return diff > 0 ? diff : 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A number of seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String getInterval(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours aren't capped at 24, e.g. 90000 gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}

/*
 * start() shows the first text without animation and posts the next runnable on the main looper.
 * Each run advances index around the list, calls setText (which animates), and reposts itself.
 * Because start() removes any pending run first, calling it again restarts the cycle instead of
 * adding a second one.
 */
package com.yp.yunpai.views.autoText;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Shows the texts one after another on an AutoVerticalScrollTextView, moving on every duration
 * milliseconds and starting over after the last one.
 */
public class AutoVerticalScrollTextViewUtil {
    private AutoVerticalScrollTextView textView;
    private ArrayList<CharSequence> texts;
    private long duration = 3000;
    private int index = 0;
    /**
     * The main looper runs the text changes on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            // With three texts, index goes 0, 1, 2, 0; the modulo also fits an index to a list
            // swapped in through setTextList while the cycle runs.
            index = (index + 1) % texts.size();
            textView.setText(texts.get(index));
            handler.postDelayed(this, duration);
        }
    };

    public AutoVerticalScrollTextViewUtil(AutoVerticalScrollTextView textView, ArrayList<CharSequence> texts) {
        this.textView = textView;
        this.texts = texts;
    }

    /** Takes a new list of texts; start() shows it from its first text. */
    public void setTextList(ArrayList<CharSequence> texts) {
        this.texts = texts;
    }

    public void setDuration(long duration) {
        // A new duration takes effect from the next repost.
        this.duration = duration;
    }

    public void start() {
        handler.removeCallbacks(next);
        if (texts == null || texts.isEmpty()) {
            return;
        }
        index = 0;
        // setCurrentText shows the first text at once, without the slide animation.
        textView.setCurrentText(texts.get(0));
        // A single text just stays.
        if (texts.size() > 1) {
            handler.postDelayed(next, duration);
        }
    }
}

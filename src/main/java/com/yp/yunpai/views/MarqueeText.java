/*
 * Single-line TextView set up in its only constructor to scroll its text endlessly, reporting
 * itself focused so the marquee keeps running.
 */
package com.yp.yunpai.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls sideways without end, focused or not.
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // The marquee runs only on a focused (or selected) view.
        return true;
    }
}

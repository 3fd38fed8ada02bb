/*
 * A TextSwitcher whose two TextViews come from the factory, styled with the text size and colour
 * read from the layout attributes. setText moves the new text into the hidden view and swaps the
 * two, running the slide-in animation on the incoming view and the slide-out on the outgoing one.
 * setCurrentText changes the shown view without animating.
 */
package com.yp.yunpai.views.autoText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A one-line text that changes by scrolling up: the new text comes in from below while the old
 * one leaves at the top. Takes android:textSize and android:textColor from its layout.
 */
public class AutoVerticalScrollTextView extends TextSwitcher {

    public AutoVerticalScrollTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order of this array fixes the indexes read below: 0 is textSize and 1 is textColor.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // 0 when the layout sets no size; the check in makeView then leaves the TextView at its
        // default size.
        final int textSize = a.getDimensionPixelSize(0, 0);
        final int textColor = a.getColor(1, 0xFF333333);
        // Both values are already copied into finals captured by the factory, so the array can be
        // recycled before makeView ever runs.
        a.recycle();
        // setFactory calls makeView once for each of the switcher's two children.
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(textColor);
                if (textSize > 0) {
                    // getDimensionPixelSize has already turned sp or dp into pixels, so the unit
                    // must be PX here; giving the number as sp would scale it a second time.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                return textView;
            }
        });
        // Offsets are fractions of the view's own height: the new text starts one height below and
        // the old text ends one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}

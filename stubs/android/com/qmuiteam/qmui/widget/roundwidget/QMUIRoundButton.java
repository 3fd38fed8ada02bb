// Stand-in for QMUI Android 1.x (the 2.x that registries serve has another API). Written from this
// project's callers; own code, not the library's source. Views are built in code, no resources.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button on a solid background with fully rounded ends. The fill is the layout's
 * android:background colour, or a default blue when the layout gives no colour.
 */
public class QMUIRoundButton extends Button {
    private static final int DEFAULT_COLOR = 0xFF3D7CF2;

    private final GradientDrawable shape = new GradientDrawable();

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        shape.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : DEFAULT_COLOR);
        setBackground(shape);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape.setCornerRadius(Math.min(w, h) / 2f);
    }
}

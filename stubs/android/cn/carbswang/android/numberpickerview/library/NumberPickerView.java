// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview), written from this
// project's callers; own code, not the library's source.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picked value of a list of displayed values between its neighbours. The value is an
 * index from 0 to the max value. A drag moves it by one step per row height (up = next values),
 * a tap on the upper or lower row picks that neighbour; a change made by the user is reported to
 * the OnValueChangeListener. Setting new displayed values picks the first one again.
 */
public class NumberPickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues = new String[0];
    private int maxValue;
    private int value;
    private float downY;
    private OnValueChangeListener onValueChangeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDisplayedValues(String[] newDisplayedValues) {
        setDisplayedValues(newDisplayedValues, true);
    }

    public void setDisplayedValues(String[] newDisplayedValues, boolean needRefresh) {
        displayedValues = newDisplayedValues;
        maxValue = newDisplayedValues.length - 1;
        value = 0;
        if (needRefresh) {
            invalidate();
        }
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        value = Math.min(value, maxValue);
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the library's NumberPickerView, which scrolls with the finger and flings with a
        // scroller, this stub changes the value only when the finger lifts, and only by whole
        // rows.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float rowHeight = getHeight() / 3f;
            float dy = event.getY() - downY;
            if (Math.abs(dy) >= rowHeight / 2) {
                pick(value - Math.round(dy / rowHeight));
            } else if (event.getY() < rowHeight) {
                pick(value - 1);
            } else if (event.getY() > rowHeight * 2) {
                pick(value + 1);
            }
        }
        return true;
    }

    private void pick(int newValue) {
        newValue = Math.max(0, Math.min(maxValue, newValue));
        if (newValue == value) {
            return;
        }
        int oldValue = value;
        value = newValue;
        invalidate();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(80), widthMeasureSpec), resolveSize(dp(144), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / 3f;
        for (int row = 0; row < 3; row++) {
            int index = value - 1 + row;
            if (index < 0 || index > maxValue || index >= displayedValues.length) {
                continue;
            }
            boolean picked = row == 1;
            paint.setColor(picked ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, picked ? 16 : 13,
                    getResources().getDisplayMetrics()));
            float baseline = rowHeight * row + rowHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(displayedValues[index], getWidth() / 2f, baseline, paint);
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}

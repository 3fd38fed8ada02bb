// Stand-in for QMUI Android 1.x (the 2.x that registries serve has another API). Written from this
// project's callers; own code, not the library's source. Views are built in code, no resources.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of tab texts joined to a ViewPager: tapping a tab shows its page, a page
 * change marks its tab (selected colour and an indicator line).
 */
public class QMUITabSegment extends LinearLayout {
    /** The tabs share the width equally. */
    public static final int MODE_FIXED = 1;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private int selectedIndex = -1;
    private int normalColor = Color.DKGRAY;
    private int selectedColor = Color.BLUE;
    private boolean hasIndicator;
    private boolean indicatorTop;
    private boolean indicatorWidthAdjustContent;
    private int mode = MODE_FIXED;
    private int lastTapIndex = -1;
    private long lastTapTime;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public static class Tab {
        private final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public QMUITabSegment addTab(Tab tab) {
        tabs.add(tab);
        return this;
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        invalidate();
    }

    /**
     * true draws the indicator above the texts, false below them.
     */
    public void setIndicatorPosition(boolean top) {
        this.indicatorTop = top;
        invalidate();
    }

    /**
     * true makes the indicator as wide as the tab's text, false as wide as the tab.
     */
    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        this.indicatorWidthAdjustContent = adjustContent;
        invalidate();
    }

    public void setDefaultNormalColor(int color) {
        this.normalColor = color;
    }

    public void setDefaultSelectedColor(int color) {
        this.selectedColor = color;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Joins the strip to the pager and marks the pager's current page. The project passes false
     * for useAdapterTitle: the tabs are the ones added with addTab, matched to pages by index.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        selectedIndex = pager.getCurrentItem();
        notifyDataChanged();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * This strip shows no sign counts (nothing in the project sets one), so there is none to hide.
     */
    public void hideSignCountView(int index) {
    }

    /**
     * Rebuilds the tab views from the tabs, colours and mode set so far.
     */
    public void notifyDataChanged() {
        removeAllViews();
        int padding = QMUIDisplayHelper.dp2px(getContext(), 12);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tabView = new TextView(getContext());
            tabView.setText(tabs.get(i).text);
            tabView.setTextSize(14);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, padding, padding, padding);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            LayoutParams params = mode == MODE_FIXED
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tabView, params);
        }
        updateTabColors();
    }

    private void onTabClick(int index) {
        long now = System.currentTimeMillis();
        boolean doubleTap = index == lastTapIndex && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout();
        lastTapIndex = index;
        lastTapTime = now;
        if (viewPager != null && index != selectedIndex) {
            viewPager.setCurrentItem(index);
        } else {
            select(index);
        }
        if (doubleTap) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onDoubleTap(index);
            }
        }
    }

    private void select(int index) {
        int old = selectedIndex;
        if (index == old) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(index);
            }
            return;
        }
        selectedIndex = index;
        updateTabColors();
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (old >= 0) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(index);
        }
    }

    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selectedIndex ? selectedColor : normalColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!hasIndicator || selectedIndex < 0 || selectedIndex >= getChildCount()) {
            return;
        }
        TextView tabView = (TextView) getChildAt(selectedIndex);
        float left = tabView.getLeft();
        float right = tabView.getRight();
        if (indicatorWidthAdjustContent) {
            float textWidth = tabView.getPaint().measureText(tabView.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        int height = QMUIDisplayHelper.dp2px(getContext(), 2);
        int top = indicatorTop ? 0 : getHeight() - height;
        indicatorPaint.setColor(selectedColor);
        canvas.drawRect(left, top, right, top + height, indicatorPaint);
    }
}

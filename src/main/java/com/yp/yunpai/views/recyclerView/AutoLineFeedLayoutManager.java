/*
 * Each layout pass scraps all views and places every item again. It keeps a cursor at x, y and the
 * height of the tallest item in the current row; an item that would cross the right padding starts
 * a new row below that tallest item.
 */
package com.yp.yunpai.views.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out left to right like tags, going on to a new line when the next item does
 * not fit the width. Does not scroll: use it with a wrap_content height (auto measure).
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets getViewForPosition reuse the same views instead of inflating new
        // ones.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        // Every item is laid out, including any below the visible area, because this manager never
        // scrolls.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Decorated sizes include ItemDecoration insets, such as those from
            // MySpaceItemDecoration, and the margins are added on top.
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // With right at 300 and items 120 wide, the third item would end at 360, so it starts
            // a new row. The x > left test places an item wider than the whole row at the start of
            // its own row instead of wrapping forever.
            if (x + width > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y, x + width, y + height);
            x += width;
            // A row is as tall as its tallest item, so shorter items in the row leave a gap below
            // them.
            lineHeight = Math.max(lineHeight, height);
        }
    }
}

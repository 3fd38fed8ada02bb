// Stand-in for PullToRefreshLayout (com.jwenfeng.library.pulltorefresh), written from this
// project's callers; own code, not the library's source.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one content view (its single child in the layout). Dragging down while the content is at
 * its top starts a refresh; dragging up while it is at its bottom starts a load-more, if load-more
 * is on. While one runs, a line at the top ("正在刷新...") or bottom ("正在加载...") shows and no
 * other starts, until finishRefresh / finishLoadMore. autoRefresh starts a refresh on a later turn
 * of the main loop.
 * showView switches between the content (0) and a loading (1), empty (2) or error (3) message.
 */
public class PullToRefreshLayout extends FrameLayout {
    private static final int CONTENT_STATUS = 0;
    private static final int LOADING_STATUS = 1;
    private static final int EMPTY_STATUS = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private View contentView;
    private TextView headerView;
    private TextView footerView;
    private TextView statusView;
    private BaseRefreshListener refreshListener;
    private boolean canLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = dp(60);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        statusView = addText(Gravity.CENTER);
        headerView = addText(Gravity.TOP);
        headerView.setText("正在刷新...");
        headerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        footerView = addText(Gravity.BOTTOM);
        footerView.setText("正在加载...");
        footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    public void finishRefresh() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void finishLoadMore() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    public void showView(int status) {
        if (status == CONTENT_STATUS) {
            contentView.setVisibility(VISIBLE);
            statusView.setVisibility(GONE);
            return;
        }
        contentView.setVisibility(GONE);
        statusView.setVisibility(VISIBLE);
        if (status == LOADING_STATUS) {
            statusView.setText("加载中...");
        } else if (status == EMPTY_STATUS) {
            statusView.setText("暂无数据");
        } else {
            statusView.setText("加载失败，请下拉重试");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canRefresh()) {
                    return true;
                }
                if (dy < -touchSlop && canLoadMoreNow()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                // The refresh or load-more starts only on release, after a drag longer than
                // triggerDistance, and nothing moves with the finger, whereas the library pulls
                // its header or footer into view as the finger moves.
                if (dy > triggerDistance && canRefresh()) {
                    startRefresh();
                } else if (dy < -triggerDistance && canLoadMoreNow()) {
                    loadingMore = true;
                    footerView.setVisibility(VISIBLE);
                    refreshListener.loadMore();
                }
                break;
        }
        return true;
    }

    private boolean canRefresh() {
        return refreshListener != null && !refreshing && !loadingMore
                && (contentView.getVisibility() != VISIBLE || !contentView.canScrollVertically(-1));
    }

    private boolean canLoadMoreNow() {
        return refreshListener != null && canLoadMore && !refreshing && !loadingMore
                && contentView.getVisibility() == VISIBLE && !contentView.canScrollVertically(1);
    }

    private void startRefresh() {
        if (refreshListener == null) {
            return;
        }
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        refreshListener.refresh();
    }

    private TextView addText(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setPadding(0, dp(12), 0, dp(12));
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

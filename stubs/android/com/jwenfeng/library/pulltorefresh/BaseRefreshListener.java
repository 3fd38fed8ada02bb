// Stand-in for PullToRefreshLayout (BaseRefreshListener), written from this project's callers; own
// code, not the library's source.
package com.jwenfeng.library.pulltorefresh;

/**
 * refresh: reload from the first page; loadMore: append the next page. Each ends with
 * finishRefresh / finishLoadMore on the layout.
 */
public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}

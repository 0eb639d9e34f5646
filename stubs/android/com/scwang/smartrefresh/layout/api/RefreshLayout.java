package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x, which no package registry here serves: the layout as its
 * listeners see it, with only the members the app calls.
 */
public interface RefreshLayout {

    /**
     * Ends the refresh in progress once delayed milliseconds have passed.
     */
    RefreshLayout finishRefresh(int delayed);

    /**
     * Ends the load-more in progress once delayed milliseconds have passed.
     */
    RefreshLayout finishLoadMore(int delayed);
}

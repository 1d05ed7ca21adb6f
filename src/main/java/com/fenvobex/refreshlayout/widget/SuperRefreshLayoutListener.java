/*
 * Declares two no-argument callbacks, one for refreshing and one for loading more.
 */
package com.fenvobex.refreshlayout.widget;

public interface SuperRefreshLayoutListener {

    void onRefreshing();

    void onLoadMore();
}

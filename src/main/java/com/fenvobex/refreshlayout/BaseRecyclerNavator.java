package com.fenvobex.refreshlayout;

/**
 * 刷新和刷新更多的的简单接口
 */

public interface BaseRecyclerNavator {
    /**
     * 刷新
     */
    void Refresh();

    /**
     * 加载更多
     */
    void LoadMore();
}

package com.fenvobex.refreshlayout;

/**
 * 定义了一些状态
 */
public enum LoadingState {
    /**
     * 准备刷新
     */
    STATE_LOAD_MORE,
    /**
     * 没有网络状态
     */
    STATE_INVALID_NETWORK,
    /**
     * 隐藏
     */
    STATE_HIDE,
    /**
     * 刷新状态
     */
    STATE_REFRESHING,
    /**
     * 加载错误状态
     */
    STATE_LOAD_ERROR,
    /**
     * 加载过程中状态
     */
    STATE_LOADING,
    /**
     * 没有更多数据状态
     */
    STATE_NO_MORE
}

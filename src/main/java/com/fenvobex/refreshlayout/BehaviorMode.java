package com.fenvobex.refreshlayout;

/**
 * 区分加载头部和底部的模式
 */
public enum BehaviorMode {
    /**
     * 加载中间item
     */
    NEITHER,
    /**
     * 只加头部,不加底部
     */
    ONLY_HEADER,
    /**
     * 只加底部,不加头部
     */
    ONLY_FOOTER,
    /**
     * 加载头部和底部
     */
    BOTH_HEADER_FOOTER
}

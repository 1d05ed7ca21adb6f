/*
 * Both setSuperRefreshLayoutListener and onFinishInflate call attachRecyclerView, which finds the
 * first RecyclerView among the direct children and adds one scroll listener to it. Once a list is
 * found, the null check makes later calls do nothing. The scroll listener remembers whether the
 * last scroll step went down and, when scrolling stops, asks for more only at the bottom and while
 * no refresh is running.
 */
package com.fenvobex.refreshlayout.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Refresh container for one RecyclerView. A pull down calls the listener's onRefreshing(); when
 * a downward scroll comes to rest at the end of the list, onLoadMore() is called. Hiding the
 * refresh spinner is left to setRefreshing(false).
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {
    private SuperRefreshLayoutListener listener;
    private RecyclerView recyclerView;
    /**
     * Set by each onScrolled call; true only when the last step moved the content toward the end.
     */
    private boolean scrolledDown;

    public RecyclerRefreshLayout(Context context) {
        super(context);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
        setOnRefreshListener(() -> {
            if (this.listener != null) {
                this.listener.onRefreshing();
            }
        });
        attachRecyclerView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachRecyclerView();
    }

    private void attachRecyclerView() {
        if (recyclerView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(i);
                break;
            }
        }
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scrolledDown = dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // canScrollVertically(1) returning false means nothing is left below; because
                // scrolledDown is also required, coming to rest after scrolling up does not load
                // more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledDown
                        && !rv.canScrollVertically(1) && !isRefreshing() && listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }
}

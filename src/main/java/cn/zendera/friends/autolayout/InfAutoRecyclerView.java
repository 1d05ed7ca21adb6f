/*
 * A RecyclerView that passes the params built for each XML-inflated child, with the context and
 * attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: RecyclerView适配
 */
public class InfAutoRecyclerView extends RecyclerView {

    public InfAutoRecyclerView(Context context) {
        super(context);
    }

    public InfAutoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * RecyclerView builds these params through its LayoutManager, which throws
     * IllegalStateException when none is set. The cast to RecyclerView.LayoutParams then lets the
     * result be returned under this narrower type.
     */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(AttributeSet attrs) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

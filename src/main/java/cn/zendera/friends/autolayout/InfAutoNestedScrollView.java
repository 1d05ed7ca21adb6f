/*
 * A NestedScrollView that passes the params parsed for its XML child, together with the context
 * and the raw attributes, to AutoUtils.autoLayout before returning them.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: NestedScrollView适配
 */
public class InfAutoNestedScrollView extends NestedScrollView {

    public InfAutoNestedScrollView(Context context) {
        super(context);
    }

    public InfAutoNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * NestedScrollView extends FrameLayout, so the child gets FrameLayout.LayoutParams. The object
     * passed to AutoUtils is the one returned, so any change that call makes reaches the child.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        FrameLayout.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

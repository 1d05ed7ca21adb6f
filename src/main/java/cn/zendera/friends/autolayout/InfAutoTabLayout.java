/*
 * A TabLayout that passes each XML child's parsed params, together with the context and the raw
 * attributes, to AutoUtils.autoLayout before returning them.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: TabLayout适配
 */
public class InfAutoTabLayout extends TabLayout {

    public InfAutoTabLayout(Context context) {
        super(context);
    }

    public InfAutoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TabLayout extends HorizontalScrollView, which extends FrameLayout, so these are
     * FrameLayout.LayoutParams. The same object goes back to the caller with no copy.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        FrameLayout.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

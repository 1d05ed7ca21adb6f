/*
 * A SlidingTabLayout whose XML-inflated children have their params built as usual and then passed,
 * with the context and attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: SlidingTabLayout适配
 */
public class InfAutoSlidingTabLayout extends SlidingTabLayout {

    public InfAutoSlidingTabLayout(Context context) {
        super(context);
    }

    public InfAutoSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No cast is needed, so the inherited method already declares FrameLayout.LayoutParams. The
     * instance AutoUtils receives is the one returned.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        FrameLayout.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

/*
 * A CoordinatorLayout whose XML children have their CoordinatorLayout.LayoutParams parsed normally
 * and then passed, with the context and attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: CoordinatorLayout适配
 */
public class InfAutoCoordinatorLayout extends CoordinatorLayout {

    public InfAutoCoordinatorLayout(Context context) {
        super(context);
    }

    public InfAutoCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No copy is made: the reference given to AutoUtils is the one returned to the caller, so any
     * field that call sets takes effect for the child.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

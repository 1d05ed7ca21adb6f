/*
 * A ConstraintLayout that passes each XML child's parsed params, the context and the raw
 * attributes to AutoUtils.autoLayout before the child receives them.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: ConstraintLayout适配
 */
public class InfAutoConstraintLayout extends ConstraintLayout {

    public InfAutoConstraintLayout(Context context) {
        super(context);
    }

    public InfAutoConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The object is a ConstraintLayout.LayoutParams, so the same instance that AutoUtils receives
     * also holds the constraints read from these attributes, and it is returned unchanged by this
     * method.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

/*
 * A LinearLayout that passes each XML child's parsed LinearLayout.LayoutParams, together with the
 * context and the raw attributes, to AutoUtils.autoLayout before returning them.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: LinearLayout适配
 */
public class InfAutoLinearLayout extends LinearLayout {
    public InfAutoLinearLayout(Context context) {
        super(context);
    }

    public InfAutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This calls LinearLayout's four-argument constructor, which exists only from API level 21
     * onward.
     */
    public InfAutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Weight and gravity are parsed by LinearLayout first, and the same object then goes to
     * AutoUtils and back to the caller with no copy made.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

/*
 * A FrameLayout that, for each child inflated from XML, parses the usual FrameLayout.LayoutParams
 * and then passes them, the context and the attributes to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: FrameLayout适配
 */
public class InfAutoFrameLayout extends FrameLayout {

    public InfAutoFrameLayout(Context context) {
        super(context);
    }

    public InfAutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This calls the four-argument FrameLayout constructor, which the platform added in API level
     * 21, so it can only be used on such devices.
     */
    public InfAutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the AttributeSet overload is overridden, so children added from code with other params
     * are not passed to AutoUtils.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

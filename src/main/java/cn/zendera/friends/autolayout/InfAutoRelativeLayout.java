/*
 * A RelativeLayout whose XML children have RelativeLayout.LayoutParams parsed as usual and then
 * passed, with the context and attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: RelativeLayout适配
 */
public class InfAutoRelativeLayout extends RelativeLayout {

    public InfAutoRelativeLayout(Context context) {
        super(context);
    }

    public InfAutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This forwards to RelativeLayout's four-argument constructor, which exists only from API
     * level 21 onward.
     */
    public InfAutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The rules that position the child relative to its siblings are read into this same object
     * before AutoUtils sees it. The instance is returned without a copy.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }

}

/*
 * A HorizontalScrollView whose XML child gets its params parsed as usual and then passed, with the
 * context and attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: HorizontalScrollView适配
 */
public class InfAutoHorizontalScrollView extends HorizontalScrollView {


    public InfAutoHorizontalScrollView(Context context) {
        super(context);
    }

    public InfAutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This relies on the four-argument HorizontalScrollView constructor, which exists from API
     * level 21 onward.
     */
    public InfAutoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * HorizontalScrollView extends FrameLayout, so the child's params are
     * FrameLayout.LayoutParams. The same object goes through AutoUtils and is then returned.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        FrameLayout.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

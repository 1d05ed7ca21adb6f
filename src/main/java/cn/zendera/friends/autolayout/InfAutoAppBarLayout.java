/*
 * An AppBarLayout whose XML children get their AppBarLayout.LayoutParams parsed as usual and then
 * passed, with the context and raw attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: AppBar适配
 */
public class InfAutoAppBarLayout extends AppBarLayout {

    public InfAutoAppBarLayout(Context context) {
        super(context);
    }

    public InfAutoAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The object handed to AutoUtils is the one returned, with no copy, so whatever that call sets
     * on it is what the child is laid out with.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

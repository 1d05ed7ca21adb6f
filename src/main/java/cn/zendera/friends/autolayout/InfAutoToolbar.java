/*
 * A Toolbar whose XML-inflated children have Toolbar.LayoutParams parsed as usual and then passed,
 * with the context and attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: Toolbar适配
 */
public class InfAutoToolbar extends Toolbar {

    public InfAutoToolbar(Context context) {
        super(context);
    }

    public InfAutoToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Toolbar's own override already returns Toolbar.LayoutParams, so no cast is needed. The same
     * instance goes through AutoUtils and back to the caller.
     */
    @Override
    public Toolbar.LayoutParams generateLayoutParams(AttributeSet attrs) {
        Toolbar.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

/*
 * A LinearLayout whose generateLayoutParams first lets LinearLayout parse a child's XML
 * attributes, then passes that params object, the context and the same attributes to
 * AutoUtils.autoLayout before returning it.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yan.inflaterauto.AutoUtils;

/**
 * 自适应布局
 */
public class AutoLayout extends LinearLayout {

    /**
     * Neither constructor is public, so instances can only be made inside this package or through
     * subclasses such as InfAutoAutoLayout.
     */
    AutoLayout(Context context) {
        super(context);
    }

    protected AutoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(params, getContext(), attrs);
        return params;
    }
}

/*
 * A DrawerLayout that passes the params it builds for each XML child, together with the context
 * and the raw attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: DrawerLayout适配
 */
public class InfAutoDrawerLayout extends DrawerLayout {

    public InfAutoDrawerLayout(Context context) {
        super(context);
    }

    public InfAutoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cast assumes the superclass builds a DrawerLayout.LayoutParams; any other type would
     * throw ClassCastException before AutoUtils is reached.
     */
    @Override
    public DrawerLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

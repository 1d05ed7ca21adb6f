/*
 * A subclass of the project's MyToolBar whose XML children have their Toolbar.LayoutParams built
 * as usual and then passed, with the context and attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import cn.zendera.friends.widget.MyToolBar;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: MyToolBar适配
 */
public class InfAutoMyToolBar extends MyToolBar {

    public InfAutoMyToolBar(Context context) {
        super(context);
    }

    public InfAutoMyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoMyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No cast is needed because the inherited method already returns Toolbar.LayoutParams. The
     * same instance goes through AutoUtils and back to the caller.
     */
    @Override
    public Toolbar.LayoutParams generateLayoutParams(AttributeSet attrs) {
        Toolbar.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }

}

/*
 * A CollapsingToolbarLayout that, for each child inflated from XML, builds the usual params and
 * then passes them with the context and attributes to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: CollapsingToolbarLayout适配
 */
public class InfAutoCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public InfAutoCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public InfAutoCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast assumes the superclass returns a CollapsingToolbarLayout.LayoutParams; any other
     * type would throw ClassCastException here, before AutoUtils is called, and inflation of that
     * child would fail.
     */
    @Override
    public CollapsingToolbarLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

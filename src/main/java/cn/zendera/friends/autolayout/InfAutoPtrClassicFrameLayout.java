/*
 * A PtrClassicFrameLayout whose XML children get the usual params and then have them passed, with
 * the context and attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;

import com.yan.inflaterauto.AutoUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 描述: 普通刷新布局的适配
 */
public class InfAutoPtrClassicFrameLayout extends PtrClassicFrameLayout {

    public InfAutoPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public InfAutoPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast assumes the inherited method builds a PtrFrameLayout.LayoutParams; any other type
     * would throw ClassCastException before AutoUtils runs. That would stop inflation of that
     * child.
     */
    @Override
    public PtrFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

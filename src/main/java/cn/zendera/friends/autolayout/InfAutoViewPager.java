/*
 * A ViewPager whose children's layout params, when read from XML, are passed through
 * InflaterAuto's AutoUtils.autoLayout before the pager uses them.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: ViewPager适配
 */
public class InfAutoViewPager extends ViewPager {

    public InfAutoViewPager(Context context) {
        super(context);
    }

    public InfAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        ViewGroup.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        // Runs after the superclass has read the standard attributes, so autoLayout works on
        // params already filled from attrs.
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

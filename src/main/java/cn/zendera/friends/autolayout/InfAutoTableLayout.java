/*
 * A TableLayout whose XML children get TableLayout.LayoutParams parsed as usual and then passed,
 * with the context and attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: TableLayout适配
 */
public class InfAutoTableLayout extends TableLayout {

    /**
     * TableLayout has only these two public constructors, so no style-taking variants are mirrored
     * here.
     */
    public InfAutoTableLayout(Context context) {
        super(context);
    }

    public InfAutoTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

/*
 * Public subclass of AutoLayout that passes each XML child's LinearLayout.LayoutParams, the
 * context and the attributes to AutoUtils.autoLayout before returning them.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: AutoLayout适配
 */
public class InfAutoAutoLayout extends AutoLayout {

    /**
     * Public constructors let code outside this package create the view, which AutoLayout's own
     * constructors do not allow.
     */
    public InfAutoAutoLayout(Context context) {
        super(context);
    }

    public InfAutoAutoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        LinearLayout.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

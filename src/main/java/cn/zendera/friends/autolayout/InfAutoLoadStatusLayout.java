/*
 * A LoadStatusLayout that passes each XML child's params, together with the context and the raw
 * attributes, to AutoUtils.autoLayout before returning them.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenvobex.refreshlayout.widget.LoadStatusLayout;
import com.yan.inflaterauto.AutoUtils;

public class InfAutoLoadStatusLayout extends LoadStatusLayout {

    public InfAutoLoadStatusLayout(Context context) {
        super(context);
    }

    public InfAutoLoadStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoLoadStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The override compiles without a cast, so the inherited method already declares
     * FrameLayout.LayoutParams. That object is handed to AutoUtils and returned to the caller as
     * is.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        FrameLayout.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

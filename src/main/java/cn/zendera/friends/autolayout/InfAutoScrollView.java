/*
 * A ScrollView that passes the params parsed for its XML child, together with the context and the
 * raw attributes, to AutoUtils.autoLayout before returning them.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: ScrollView适配
 */
public class InfAutoScrollView extends ScrollView {

    public InfAutoScrollView(Context context) {
        super(context);
    }

    public InfAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument ScrollView constructor exists only from API level 21 onward, so this
     * overload can only be used there.
     */
    public InfAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * ScrollView extends FrameLayout, so its child uses FrameLayout.LayoutParams. That object goes
     * through AutoUtils and is returned as is.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        FrameLayout.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

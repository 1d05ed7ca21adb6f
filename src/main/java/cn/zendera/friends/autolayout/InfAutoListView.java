/*
 * A ListView whose XML-inflated children get their AbsListView.LayoutParams built as usual and
 * then passed, with the context and attributes, to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: ListView适配
 */
public class InfAutoListView extends ListView {


    public InfAutoListView(Context context) {
        super(context);
    }

    public InfAutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfAutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument ListView constructor exists only from API level 21 onward.
     */
    public InfAutoListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * AbsListView.LayoutParams extends plain ViewGroup.LayoutParams, not the margin variant, so
     * the object AutoUtils receives has no margin fields.
     */
    @Override public AbsListView.LayoutParams generateLayoutParams(AttributeSet attrs) {
        AbsListView.LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

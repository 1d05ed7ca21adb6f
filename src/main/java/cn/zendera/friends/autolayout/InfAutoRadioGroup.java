/*
 * A RadioGroup whose XML children get RadioGroup.LayoutParams parsed as usual, then passed with
 * the context and attributes to AutoUtils.autoLayout.
 */
package cn.zendera.friends.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.yan.inflaterauto.AutoUtils;

/**
 * 描述: RadioGroup适配
 */
public class InfAutoRadioGroup extends RadioGroup {

    /**
     * RadioGroup itself offers only these two public constructors, so no style-taking variants are
     * mirrored.
     */
    public InfAutoRadioGroup(Context context) {
        super(context);
    }

    public InfAutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        AutoUtils.autoLayout(layoutParams, getContext(), attrs);
        return layoutParams;
    }
}

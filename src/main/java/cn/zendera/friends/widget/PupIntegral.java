/*
 * Popup that shows the logged-in user's points description in a text field, with a single button
 * that closes it. It fades in and out over 200 ms using alpha animations. The text is read when
 * the content view is built, so later changes to the user's info appear only if that view is built
 * again.
 */
package cn.zendera.friends.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;

import razerdp.basepopup.BasePopupWindow;

/**
 * 我的积分
 */

public class PupIntegral extends BasePopupWindow {

    public PupIntegral(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pup_integral);
        EditText tvIntegralDescription = view.findViewById(R.id.tv_integral_description);
        RelativeLayout rlYes = view.findViewById(R.id.rl_yes);

        // MyApplication.getLoginUser() must return a user when this popup is built.
        tvIntegralDescription.setText(MyApplication.getLoginUser().getIntegralInfo());
        rlYes.setOnClickListener(v -> dismiss());

        return view;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Fades alpha from 0 to 1 over 200 ms; the dismiss animation mirrors it from 1 to 0.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        return alphaAnimation;
    }

}

/*
 * Bottom-sheet popup that logs the user out. Confirming removes the stored token and user entries
 * from SPUtils, opens the login screen, finishes the hosting activity and broadcasts a logout
 * event over RxBus, while cancel only dismisses the popup. The show and dismiss animations come
 * from the actionsheet anim resources.
 */
package cn.zendera.friends.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.module.mine.SettingViewModel;
import cn.zendera.friends.module.welcome.LoginActivity;
import cn.zendera.friends.utils.RetrofitUtils;

import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.SPUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 退出账号
 */

public class PupExit extends BasePopupWindow {

    /**
     * Takes an Activity because the exit handler casts getContext() back to Activity in order to
     * finish it.
     */
    public PupExit(Activity context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pup_exit);
        RelativeLayout rlExit = view.findViewById(R.id.rl_exit);
        RelativeLayout rlCancel = view.findViewById(R.id.rl_cancel);

        // Stored credentials are removed before LoginActivity is started, so anything that screen
        // reads from SPUtils no longer holds them; the current activity is then finished.
        rlExit.setOnClickListener(v -> {
            //清空用户数据
            SPUtils.getInstance().remove(RetrofitUtils.TOKEN);
            SPUtils.getInstance().remove(RetrofitUtils.USER);

            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
            ((Activity) getContext()).finish();
            // Posts the EXITLGOIN constant on the default RxBus so subscribers elsewhere can react
            // to the logout; the popup itself is not dismissed here.
            RxBus.getDefault().post(SettingViewModel.EXITLGOIN);
        });
        rlCancel.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out);
    }

}

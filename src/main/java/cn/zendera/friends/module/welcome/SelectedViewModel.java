/*
 * Saves the moods picked on the selection screen and moves on to HomeActivity. SelectedAdapter
 * fills the static moodIds list as cells are tapped. openFriends calls saveMood, which sends those
 * ids with the logged-in user's id and, on a success answer, starts HomeActivity and closes this
 * screen.
 */
package cn.zendera.friends.module.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.zendera.friends.R;
import cn.zendera.friends.api.LoginApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class SelectedViewModel extends BaseViewModel {
    private Context context;
    private Activity activity;
    public BindingCommand openFriends = new BindingCommand<>(() -> {
        saveMood();
    });

    /**
     * Static so that SelectedAdapter can write to it directly. It outlives any single view model
     * instance, so each selection screen empties it when it is created.
     */
    public static List<Integer> moodIds = new ArrayList<>();

    public SelectedViewModel(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        moodIds.clear();
    }

    private void saveMood() {
        // All ids are sent in tap order. An empty list is sent as it is, since nothing here
        // requires a pick.
        byte[] bytes = Tu.ReqUserMoodSave.newBuilder()
                .setUserId(MyApplication.getLoginUser().getId())
                .setType(2)
                .addAllDefmoodid(moodIds)
                .build().toByteArray();
        // This Retrofit instance is built with MyApplication.getHeader(), unlike the sign-up
        // calls, and the call is not bound to the activity lifecycle.
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(LoginApi.class).saveMood(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspUserMoodSave>(context) {
                    @Override
                    protected void onSuccess(Tu.RspUserMoodSave rspUserMoodSave) {
                        // Home is started before finish, and overridePendingTransition, called
                        // after both, sets the animation for that switch.
                        activity.startActivity(new Intent(context, HomeActivity.class));
                        activity.finish();
                        activity.overridePendingTransition(R.anim.dialog_enter,R.anim.dialog_exit);
                    }

                    @Override
                    protected void onError(String msg) {
                        // On failure the screen and the selection stay as they are, so the user
                        // can tap again.
                        ToastUtils.showShort(msg);
                    }
                });
    }

}

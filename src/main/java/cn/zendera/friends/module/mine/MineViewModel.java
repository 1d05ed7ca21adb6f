/*
 * Backs the profile screen: its commands open related screens and popups, and it keeps the
 * logged-in user up to date. refreshUser asks UserApi for the login user's own info, stores the
 * reply in MyApplication and, Base64-encoded, in SPUtils under RetrofitUtils.USER, and then flips
 * infoStatus so MineFragment redraws. uploadCover uploads a picked image through OSSUtils, sends
 * its path as the new homepage hash along with the saved token, and calls refreshUser on success.
 * An RxBus subscription finishes the activity when the logout string from SettingViewModel is
 * posted.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;

import cn.zendera.friends.api.UserApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.entity.BitmapInfo;
import cn.zendera.friends.utils.OSSUtils;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.widget.PupIntegral;
import cn.zendera.friends.widget.PupPublish;

import io.reactivex.disposables.Disposable;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class MineViewModel extends BaseViewModel {

    private Activity context;
    /**
     * Its value means nothing; only the change notification is used, which is why refreshUser
     * toggles it instead of setting true.
     */
    public ObservableBoolean infoStatus = new ObservableBoolean(false);


    /**
     * Created in onCreate; uploadCover depends on it.
     */
    private OSSUtils oss;

    public MineViewModel(Activity context) {
        super(context);
        this.context = context;
    }
    //点击事件的处理
    //返回点击事件
    public BindingCommand back = new BindingCommand(() -> {
        context.finish();
    });

    //设置封面
    public BindingCommand setCover = new BindingCommand(() -> {
        PupPublish pupPublish = new PupPublish(context);
        pupPublish.setPopupGravity(Gravity.CENTER);
        pupPublish.showPopupWindow();
        // MineFragment.onActivityResult handles picks only while this flag reads Cover.
        MyApplication.CoverOrPublish = "Cover";
    });
    public BindingCommand works = new BindingCommand(() -> {
        Intent intent = new Intent(context, MyWorksActivity.class);
        context.startActivity(intent);
    });
    public BindingCommand fans = new BindingCommand(() -> {
        Intent intent = new Intent(context, MyFansActivity.class);
        context.startActivity(intent);
    });
    public BindingCommand focus = new BindingCommand(() -> {
        Intent intent = new Intent(context, MyFocusActivity.class);
        context.startActivity(intent);
    });
    public BindingCommand collection = new BindingCommand(() -> {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        // The collection screen reads catId with a default of 0, so -1 here is a distinct value
        // from a missing extra.
        intent.putExtra("catId", -1);
        context.startActivity(intent);
    });
    public BindingCommand setting = new BindingCommand(() -> {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    });
    public BindingCommand integral = new BindingCommand(() -> {
        PupIntegral pupIntegral = new PupIntegral(context);
        pupIntegral.setPopupGravity(Gravity.CENTER);
        pupIntegral.showPopupWindow();
    });

    @Override
    public void onCreate() {
        super.onCreate();
        oss = new OSSUtils(context);
        // Initial fetch; MineFragment skips its first onResume so this is not repeated.
        refreshUser();
    }

    /**
     * Kept so removeRxBus can drop the same subscription from RxSubscriptions.
     */
    private Disposable disposable;

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        disposable = RxBus.getDefault().toObservable(String.class)
                .subscribe(s -> {
                    // Every String posted on the bus arrives here; only the logout constant
                    // triggers an action.
                    if (s.equals(SettingViewModel.EXITLGOIN)) {
                        context.finish();
                    }
                });
        RxSubscriptions.add(disposable);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(disposable);
    }

    public void refreshUser() {
        // Target and requester are both the login user, so the reply describes that user.
        byte[] bytes = Tu.ReqUserInfo.newBuilder()
                .setTargetUserId(MyApplication.getLoginUser().getId())
                .setUserId(MyApplication.getLoginUser().getId())
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(UserApi.class)
                .getUserInfo(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<Tu.RspUserInfo>(context) {
                    @Override
                    protected void onSuccess(Tu.RspUserInfo rspUserInfo) {
                        MyApplication.setUser(rspUserInfo.getUserInfo());
                        // The stored copy is the serialized user in Base64 with DEFAULT flags,
                        // which wrap lines, so whatever reads RetrofitUtils.USER must decode it
                        // the same way.
                        SPUtils.getInstance().put(RetrofitUtils.USER,
                                new String(Base64.encode(rspUserInfo.getUserInfo().toByteArray(), Base64.DEFAULT)));
                        infoStatus.set(!infoStatus.get());
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    public void uploadCover(String path) {
        // An empty or null path stops before any upload and shows a toast.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort("图片异常，无法操作");
            return;
        }
        // The server receives the path returned by the upload, not the local file path.
        BitmapInfo bitmapInfo = oss.uploadFile(path, OSSUtils.TYPE_IMAGE);
        byte[] bytes = Tu.ReqChangeUserInfo.newBuilder()
                .setToken(SPUtils.getInstance().getString(RetrofitUtils.TOKEN))
                .setHomepageHash(bitmapInfo.getPath())
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(UserApi.class)
                .updateUser(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rspCommon) {
                        // The success reply carries no user data, so a fresh fetch is what brings
                        // the new cover to the screen.
                        refreshUser();
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }
}

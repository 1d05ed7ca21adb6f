/*
 * Drives the password-reset form in the same way the sign-up view model drives its own. Change
 * commands copy the phone, code and new password into fields. getVerifyCode validates the number
 * and requests a code, and a successful answer starts a 60-second countdown written to getVerify.
 * apply checks only that all three fields are filled, with no length check on the new password,
 * then resetPassword sends the request and finishes the host activity on success. The countdown
 * subscription is held in disposable so that a restart or onDestroy can cancel it.
 */
package cn.zendera.friends.module.welcome;

import android.databinding.ObservableField;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.zendera.friends.api.LoginApi;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.PhoneNumUtils;
import cn.zendera.friends.utils.RetrofitUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class RetrievePwdViewModel extends BaseViewModel {
    private ObservableField<String> tel = new ObservableField<>();
    private ObservableField<String> verify = new ObservableField<>();
    private ObservableField<String> pwd = new ObservableField<>();
    /**
     * Button label read by RetrievePwdFragment, which enables the button only when the label
     * equals "获取验证码".
     */
    public ObservableField<String> getVerify = new ObservableField<>();
    private Disposable disposable = null;

    public RetrievePwdViewModel(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that is still running so that it stops updating the label after
        // teardown.
        if (disposable != null) disposable.dispose();
    }

    public BindingCommand<String> telAddChanged = new BindingCommand<>((text) -> {
        tel.set(text);
    });

    public BindingCommand<String> verifyAddChanged = new BindingCommand<>((text) -> {
        verify.set(text);
    });

    public BindingCommand<String> pwdAddChanged = new BindingCommand<>((text) -> {
        pwd.set(text);
    });

    public BindingCommand apply = new BindingCommand(() -> {
        // Null fields count as empty here, so the request never goes out with a missing part.
        if (TextUtils.isEmpty(tel.get()) || TextUtils.isEmpty(verify.get()) || TextUtils.isEmpty(pwd.get())) {
            ToastUtils.showShort("信息不完整");
            return;
        }
        resetPassword();
    });

    private void resetPassword() {
        // The new password is sent with the phone number and code, under the same type value 4
        // that the code request uses.
        byte[] bytes = Tu.ReqResetPassword.newBuilder()
                .setChangeTyep(4)
                .setAccount(tel.get())
                .setValidCode(verify.get())
                .setNewPassword(pwd.get())
                .build().toByteArray();
        // The dialog opens on subscribe and closes in both outcomes; on success the toast is shown
        // before the activity finishes.
        RetrofitUtils.getInstance().create(LoginApi.class).resetPwd(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.bindToLifecycle(fragment.getActivity()))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                    showDialog();
                })
                .subscribe(new BaseObserver<Tu.RspCommon>(fragment.getActivity()) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rspCommon) {
                        dismissDialog();
                        ToastUtils.showShort("密码找回成功");
                        fragment.getActivity().finish();
                    }

                    @Override
                    protected void onError(String msg) {
                        dismissDialog();
                        ToastUtils.showShort(msg);
                    }
                });
    }


    public BindingCommand getVerifyCode = new BindingCommand(() -> {
        if (TextUtils.isEmpty(tel.get())) {
            ToastUtils.showShort("手机号为空");
            return;
        }
        if (!PhoneNumUtils.isPhoneNum(tel.get())) {
            ToastUtils.showShort("手机号格式不正确");
            return;
        }
        sendVerifyCode(() -> {
            // A second tap answered before the countdown ends restarts it instead of adding one.
            if (disposable != null) disposable.dispose();
            // Emits 0 through 59, the first at once and then one each second, so the label reads
            // 59s first and 0s last before completion restores the idle text.
            disposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(elapsed -> getVerify.set(59 - elapsed + "s重新获取"))
                    .doOnComplete(() -> {
                        getVerify.set("获取验证码");
                    })
                    .subscribe();
        });
    });

    /**
     * This call shows no dialog. Only a server success reaches the callback, so a failed request
     * leaves no countdown running.
     */
    private void sendVerifyCode(CallBack callBack) {
        byte[] bytes = Tu.ReqGetValidCode.newBuilder()
                .setAccount(tel.get())
                .setType(4)
                .build().toByteArray();

        RetrofitUtils.getInstance().create(LoginApi.class).getVerifyCode(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.bindToLifecycle(fragment.getActivity()))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspCommon>(fragment.getActivity()) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rspCommon) {
                        callBack.Success();
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }


    /**
     * Lets getVerifyCode attach the countdown to sendVerifyCode's success without sendVerifyCode
     * knowing about it.
     */
    private interface CallBack {
        void Success();
    }

}

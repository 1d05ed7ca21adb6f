/*
 * Handles password login from the phone login form. Text edits reach the user and pwd fields
 * through two binding commands. phoneLogin checks that both are non-empty, asks for storage
 * permission, and sends a protobuf login request only on grant. On success it saves the user and
 * token, then asks MyApplication.getMood which screen to open, following the same rules as
 * LoginViewModel. The register and password-recovery commands each open BaseContainerActivity with
 * a fragment class name.
 */
package cn.zendera.friends.module.welcome;

import android.content.Intent;
import android.databinding.ObservableField;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import cn.zendera.friends.R;
import cn.zendera.friends.api.LoginApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.application.RefreshTokenCallBack;
import cn.zendera.friends.base.BaseContainerActivity;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.utils.RxPermissionUtils;
import cn.zendera.friends.utils.SystemUtil;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class PhoneLoginViewModel extends BaseViewModel {
    /**
     * Every activity lookup, start and finish goes through fragment.getActivity(), so the commands
     * rely on the fragment still being attached.
     */
    private Fragment fragment;
    /**
     * Latest text from the form. It is updated only by userAddChanged and pwdAddChanged and read
     * when the request body is built.
     */
    private ObservableField<String> user = new ObservableField<>();
    private ObservableField<String> pwd = new ObservableField<>();

    public PhoneLoginViewModel(Fragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * Opens the quick-register screen by putting QuickRegisteFragment's class name in the fragment
     * extra.
     */
    public BindingCommand quiclyRegiste = new BindingCommand(() -> {
        Intent intent = new Intent(fragment.getActivity(), BaseContainerActivity.class);
        intent.putExtra("fragment", QuickRegisteFragment.class.getCanonicalName());
        fragment.getActivity().startActivity(intent);
    });
    public BindingCommand<String> userAddChanged = new BindingCommand<>(s -> {
        user.set(s);
    });
    public BindingCommand<String> pwdAddChanged = new BindingCommand<>(s -> {
        pwd.set(s);
    });

    public BindingCommand phoneLogin = new BindingCommand(() -> {
        // TextUtils.isEmpty is true for null as well as "", so a field never typed into also
        // blocks login.
        if (TextUtils.isEmpty(user.get()) || TextUtils.isEmpty(pwd.get())) {
            ToastUtils.showShort("手机号或密码不能为空！");
            return;
        }
        // The request is not sent here; it waits for the permission result.
        getPermission();
    });

    public BindingCommand retrievePwd = new BindingCommand(() -> {
        Intent intent = new Intent(fragment.getActivity(), BaseContainerActivity.class);
        intent.putExtra("fragment", RetrievePwdFragment.class.getCanonicalName());
        fragment.getActivity().startActivity(intent);
    });

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is requested. A denial shows a toast and no request is sent.
     */
    private void getPermission() {
        RxPermissionUtils.
                request(fragment.getActivity(), new RxPermissionUtils.OnRequestResult() {
                    @Override
                    public void onGrant() {
                        // The field phoneLogin and this private method share a name; the call with
                        // parentheses resolves to the method.
                        PhoneLoginViewModel.this.phoneLogin();
                    }

                    @Override
                    public void onDenied() {
                        super.onDenied();
                        ToastUtils.showLong(R.string.toast_valid_permission_storage_error);
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void phoneLogin() {
        // Builds the login body with type 4, the entered account and password, the channel and the
        // device code.
        byte[] body = Tu.ReqLogin.newBuilder()
                .setLoginType(4)
                .setPassword(pwd.get())
                .setAccount(user.get())
                .setPlatForm(0)
                .setChannel(MyApplication.channelId)
                .setDeviceCode(SystemUtil.getIMEI(fragment.getActivity()))
                .build().toByteArray();
        RetrofitUtils.getInstance().create(LoginApi.class)
                .login(RetrofitUtils.getBody(body))
                .compose(RxUtils.bindToLifecycle(fragment.getActivity()))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new BaseObserver<Tu.RspLogin>(fragment.getActivity()) {
                    @Override
                    protected void onSuccess(Tu.RspLogin rspLogin) {
                        // The user, the token and the Base64 user-info bytes are stored before
                        // getMood runs, matching what LoginViewModel's OPPO path saves.
                        MyApplication.setUser(rspLogin.getUserInfo());
                        SPUtils.getInstance().put(RetrofitUtils.TOKEN, rspLogin.getToken());
                        SPUtils.getInstance().put(RetrofitUtils.USER, new String(Base64.encode(rspLogin.getUserInfo().toByteArray(), Base64.DEFAULT)));
                        MyApplication.getMood(new RefreshTokenCallBack() {
                            @Override
                            public void Success(int size) {
                                // Uses the same routing as LoginViewModel: a count of 0 opens
                                // SelectedActivity. Otherwise GuideActivity opens until the guide
                                // flag is stored as true, and HomeActivity after that.
                                if (size == 0) {
                                    fragment.getActivity().startActivity(new Intent(fragment.getActivity(),
                                            SelectedActivity.class));
                                    fragment.getActivity().finish();
                                    fragment.getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                                } else {
                                    if (!SPUtils.getInstance().getBoolean("guide")) {
                                        fragment.getActivity().startActivity(new Intent(fragment.getActivity(),
                                                GuideActivity.class));
                                        fragment.getActivity().finish();
                                        fragment.getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                                    } else {
                                        Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
                                        fragment.getActivity().startActivity(intent);
                                        fragment.getActivity().finish();
                                        fragment.getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                                    }
                                }
                            }

                            // A failed lookup still moves the user on to HomeActivity.
                            @Override
                            public void Error() {
                                Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
                                fragment.getActivity().startActivity(intent);
                                fragment.getActivity().finish();
                                fragment.getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                            }
                        });

                    }

                    @Override
                    protected void onError(String message) {
                        // Any request failure is reported as a wrong user name or password,
                        // whatever the server said.
                        PhoneLoginViewModel.this.dismissDialog();
                        ToastUtils.showShort("用户名或密码不正确");
                    }
                });
    }
}

package cn.zendera.friends.module.welcome;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.api.LoginApi;
import cn.zendera.friends.api.UserApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.application.RefreshTokenCallBack;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.databinding.ActivityStartBinding;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.utils.HigtApiEffects;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.utils.VersionUtils;
import cn.zendera.friends.widget.ShowDialog;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;

import res.Tu;

/**
 * The launcher screen. It shows the app's version and asks the server for the newest one, offering
 * the update dialog when that is newer. Then, or once the dialog is closed, it goes on: with a
 * saved login (token and user) it renews the login and routes as after login, otherwise it opens
 * LoginActivity.
 */
public class StartActivity extends BaseActivity<ActivityStartBinding, BaseViewModel> {
    /**
     * True while the update dialog is open; this screen gets the window focus back when it closes.
     */
    private boolean updateShown;

    @Override
    public BaseViewModel initViewModel() {
        return new BaseViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(this, true);
        binding.tvVersion.setText("V " + VersionUtils.getVersionName(this));
        checkVersion();
    }

    private void checkVersion() {
        String current = VersionUtils.getVersionName(this);
        byte[] body = Tu.ReqVersion.newBuilder()
                .setChannel(MyApplication.channelId)
                .setVersion(current)
                .build().toByteArray();
        RetrofitUtils.getInstance().create(LoginApi.class)
                .getVersion(RetrofitUtils.getBody(body))
                .compose(RxUtils.bindToLifecycle(this))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<Tu.RspVersion>(this) {
                    @Override
                    protected void onSuccess(Tu.RspVersion version) {
                        if (isNewer(version.getVid(), current)) {
                            updateShown = true;
                            // Without the right to install packages (Android 8+), the user is sent
                            // to the setting that grants it.
                            ShowDialog.getInstance().with(StartActivity.this).showUploadVeriosn(version, true,
                                    () -> startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                            Uri.parse("package:" + getPackageName()))));
                        } else {
                            goOn();
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        goOn();
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && updateShown) {
            // the update dialog was closed without updating
            updateShown = false;
            goOn();
        }
    }

    private void goOn() {
        String token = SPUtils.getInstance().getString(RetrofitUtils.TOKEN);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(SPUtils.getInstance().getString(RetrofitUtils.USER))) {
            open(LoginActivity.class);
            return;
        }
        byte[] body = Tu.ReqRefreshToken.newBuilder().setToken(token).build().toByteArray();
        RetrofitUtils.getInstance(token).create(UserApi.class)
                .refreshToken(RetrofitUtils.getBody(body))
                .compose(RxUtils.bindToLifecycle(this))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<Tu.RspLogin>(this) {
                    @Override
                    protected void onSuccess(Tu.RspLogin rspLogin) {
                        // Stored as the login screens store it.
                        MyApplication.setUser(rspLogin.getUserInfo());
                        SPUtils.getInstance().put(RetrofitUtils.TOKEN, rspLogin.getToken());
                        SPUtils.getInstance().put(RetrofitUtils.USER,
                                new String(Base64.encode(rspLogin.getUserInfo().toByteArray(), Base64.DEFAULT)));
                        route();
                    }

                    @Override
                    protected void onError(String message) {
                        // The saved login is no longer accepted: log in again.
                        open(LoginActivity.class);
                    }
                });
    }

    /**
     * The routing after login of LoginViewModel and PhoneLoginViewModel: no moods picked yet goes
     * to SelectedActivity, else GuideActivity until "guide" is set, then HomeActivity; HomeActivity
     * also when the moods cannot be loaded.
     */
    private void route() {
        MyApplication.getMood(new RefreshTokenCallBack() {
            @Override
            public void Success(int size) {
                if (size == 0) {
                    open(SelectedActivity.class);
                } else if (!SPUtils.getInstance().getBoolean("guide")) {
                    open(GuideActivity.class);
                } else {
                    open(HomeActivity.class);
                }
            }

            @Override
            public void Error() {
                open(HomeActivity.class);
            }
        });
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }

    /**
     * Whether version name a is higher than b, comparing the numbers between the dots ("1.10" is
     * higher than "1.9"); an empty a is not.
     */
    private static boolean isNewer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_start;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}

/*
 * Drives the login entry screen: WXLogin starts a login chosen by the app's channel id, and
 * otherLogin opens phone login in a container activity. The OPPO path chains three GameCenterSDK
 * calls (login, then token and ssoid, then user name) and then posts a protobuf login request. On
 * success it saves the user and token and broadcasts LOGIN_SUCCESS on RxBus. registerRxBus listens
 * for that string, asks MyApplication.getMood, and routes to the selection, guide or home screen.
 * removeRxBus must run to release that subscription.
 */
package cn.zendera.friends.module.welcome;

import android.app.Activity;
import android.content.Intent;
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

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.disposables.Disposable;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import res.Tu;

public class LoginViewModel extends BaseViewModel {
    /**
     * An Activity, not just a context, because navigation calls finish and
     * overridePendingTransition on it.
     */
    private Activity activity;

    public LoginViewModel(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Set in registerRxBus and handed to RxSubscriptions.remove in removeRxBus, so both must see
     * the same subscription object.
     */
    private Disposable disposable;
    /**
     * Posted after a successful server login; any String event equal to it starts the routing in
     * registerRxBus.
     */
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";

    /**
     * Channels 200, 210 and 202 use WeChat, while 224, 207 and 206 call their own methods. Any
     * other channel id does nothing.
     */
    public BindingCommand WXLogin = new BindingCommand(() -> {
        if (MyApplication.channelId == 200
                || MyApplication.channelId == 210 || MyApplication.channelId == 202) {
            // Without the WeChat client only a toast is shown and no request is sent.
            if (!MyApplication.api.isWXAppInstalled()) {
                ToastUtils.showShort("您还未安装微信客户端");
            } else {
                // Requests the user-info scope. WeChat returns the state string with its reply so
                // the reply can be matched to this request. Nothing here waits for that reply.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "friends_wx_login";
                MyApplication.api.sendReq(req);
            }
        } else if (MyApplication.channelId == 224) {
            HuaWeiLogin();
        } else if (MyApplication.channelId == 207) {
            Oppo();
        } else if (MyApplication.channelId == 206) {
            VivoLogin();
        }
    });

    public BindingCommand otherLogin = new BindingCommand(() -> {
        Intent intent = new Intent(context, BaseContainerActivity.class);
        intent.putExtra("fragment", PhoneLoginFragment.class.getCanonicalName());
        context.startActivity(intent);
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // Permissions are requested on creation, but the grant callback is empty, so no login path
        // waits on the answer.
        RxPermissionUtils.
                request(activity, new RxPermissionUtils.OnRequestResult() {
                    @Override
                    public void onGrant() {
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.GET_ACCOUNTS");
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Receives every String posted on the shared RxBus. Only LOGIN_SUCCESS, which OPPOLogin
        // posts in this class, leads anywhere.
        disposable = RxBus.getDefault().toObservable(String.class)
                .subscribe(s -> {
                    if (s.equals(LOGIN_SUCCESS)) {
                        MyApplication.getMood(new RefreshTokenCallBack() {
                            @Override
                            public void Success(int size) {
                                // A count of 0 opens SelectedActivity. Otherwise the app opens
                                // GuideActivity while the guide flag isn't stored as true, and
                                // HomeActivity once it is. Example: a count of 3 with no flag
                                // opens GuideActivity, which stores the flag, so the next login
                                // goes home.
                                if (size == 0) {
                                    activity.startActivity(new Intent(activity, SelectedActivity.class));
                                    activity.finish();
                                    activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                                } else {
                                    if (!SPUtils.getInstance().getBoolean("guide")) {
                                        activity.startActivity(new Intent(activity, GuideActivity.class));
                                        activity.finish();
                                        activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                                    } else {
                                        Intent intent = new Intent(activity, HomeActivity.class);
                                        activity.startActivity(intent);
                                        activity.finish();
                                        activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                                    }
                                }
                            }

                            // A failed getMood lookup still leaves the login screen for
                            // HomeActivity.
                            @Override
                            public void Error() {
                                Intent intent = new Intent(activity, HomeActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                                activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                            }
                        });

                    }
                });
        //将订阅关系添加到容器中
        RxSubscriptions.add(disposable);
    }

    /**
     * 取消注册
     */
    @Override
    public void removeRxBus() {
        super.removeRxBus();
        // Without this, the listener would keep navigating through this activity on later
        // LOGIN_SUCCESS posts.
        RxSubscriptions.remove(disposable);
    }

    /**
     * First OPPO step: success fetches the token and ssoid, and failure toasts the SDK message, as
     * the next two steps also do.
     */
    private void Oppo() {
        GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                OPPOdoGetTokenAndSsoid();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                ToastUtils.showShort(resultMsg);
            }
        });
    }

    private void OPPOdoGetTokenAndSsoid() {
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    // Bad JSON or a missing token or ssoid field is only printed, and the chain
                    // stops there.
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    String sess = jsonObject.getString("token");
                    String ssoid = jsonObject.getString("ssoid");
                    OPPOdoGetUserInfo(sess, ssoid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                ToastUtils.showShort(resultMsg);
            }
        });
    }

    /**
     * Needs the token and ssoid from the previous step; the user name it returns goes with them to
     * OPPOLogin.
     */
    private void OPPOdoGetUserInfo(String sess, String ssoid) {
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(sess, ssoid), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    String userName = jsonObject.getString("userName");
                    OPPOLogin(sess, ssoid, userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                ToastUtils.showShort(resultMsg);
            }
        });
    }

    /**
     * The OPPO token and ssoid travel in the thirdpart map, and the user name goes in as the
     * nickname.
     */
    private void OPPOLogin(String sess, String ssoid, String userName) {
        byte[] body = Tu.ReqLogin.newBuilder()
                .setLoginType(10)
                .setPlatForm(0)
                .setChannel(MyApplication.channelId)
                .setDeviceCode(SystemUtil.getIMEI(context))
                .setNickName(userName)
                .putThirdpart("token", sess)
                .putThirdpart("ssoid", ssoid)
                .build().toByteArray();
        // schedulersTransformer and exceptionTransformer set the threads and map errors, and the
        // progress dialog appears on subscribe.
        RetrofitUtils.getInstance().create(LoginApi.class)
                .login(RetrofitUtils.getBody(body))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new BaseObserver<Tu.RspLogin>(context) {
                    @Override
                    protected void onSuccess(Tu.RspLogin rspLogin) {
                        try {
                            // The user, the token and the Base64 user-info bytes are saved before
                            // the broadcast, so they are in place when the listener routes.
                            MyApplication.setUser(rspLogin.getUserInfo());
                            SPUtils.getInstance().put(RetrofitUtils.TOKEN, rspLogin.getToken());
                            SPUtils.getInstance().put(RetrofitUtils.USER, new String(Base64.encode(rspLogin.getUserInfo().toByteArray(), Base64.DEFAULT)));
                            RxBus.getDefault().post(LOGIN_SUCCESS);
                            LoginViewModel.this.dismissDialog();
                            activity.finish();
                            activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        // Any failure shows a generic retry toast, and the server message is
                        // dropped.
                        LoginViewModel.this.dismissDialog();
                        ToastUtils.showShort("登陆失败，请重试！");
                    }
                });
    }

    private void HuaWeiLogin() {
    }

    private void VivoLogin() {
    }
}

/*
 * Receives WeChat SDK results for login and sharing, sorting them by error code and then by
 * response type. onCreate hands the launching intent to the SDK handler, which calls back into
 * onResp. A successful login runs a chain of calls: the auth code is exchanged for an access token
 * and openid, those fetch the WeChat profile, and the profile is sent to the app's own server as a
 * protobuf login. Server success stores the token and the Base64-encoded user, posts
 * "LOGIN_SUCCESS" on RxBus and closes the activity. A successful share reports the current content
 * id to the server, and each failure branch of the chain shows a toast and finishes.
 */
package cn.zendera.friends.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import cn.zendera.friends.R;
import cn.zendera.friends.api.LoginApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.utils.SystemUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.widget.DialogLayout;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import res.Tu;

/**
 * 微信登录与分享回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * These values are compared with baseResp.getType() to tell a login result from a share
     * result.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    /**
     * Loading indicator shown while the app-server login runs and dismissed on either outcome.
     */
    private DialogLayout dialogLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK parses the WeChat result carried by the launching intent and calls onResp or
        // onReq on this activity.
        MyApplication.api.handleIntent(getIntent(), this);
        dialogLayout = new DialogLayout(this);
    }

    /**
     * 接收微信的响应结果
     *
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Stays empty when the type is neither login nor share, so the cancel toast then shows an
        // empty string.
        String result = "";
        int type = baseResp.getType();
        Log.i("登陆", "" + type);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (type) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //用户换取access_token的code，仅在ErrCode为0时有效
                        String code = ((SendAuth.Resp) baseResp).code;
                        getAccess_token(code);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        ToastUtils.showShort("分享成功");
                        // The shared content id is read from the application-wide info object set
                        // before the share started.
                        MyApplication.shareToServer(MyApplication.info.getContentId());
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (type==RETURN_MSG_TYPE_LOGIN) {
                    result="取消登录";
                }else if (type==RETURN_MSG_TYPE_SHARE){
                    result="取消分享";
                }
                ToastUtils.showShort(result);
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showShort("拒绝授权微信登录");
                finish();
                if (type==RETURN_MSG_TYPE_LOGIN) {
                    result="取消登录";
                }else if (type==RETURN_MSG_TYPE_SHARE){
                    result="取消分享";
                }
                ToastUtils.showShort(result);
                finish();
                break;
            default:
                // Any other answer (sending failed, an error, not supported) ends the attempt too.
                ToastUtils.showShort(type == RETURN_MSG_TYPE_LOGIN ? "登陆失败，请重试！" : "分享失败");
                finish();
                break;
        }
    }

    /**
     * Requests that WeChat starts are ignored; this activity handles only responses.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 获取openid accessToken值用于后期操作
     *
     * @param code 请求码
     */
    private void getAccess_token(final String code) {

        // Swaps the one-time code for an access token and openid using the app id and secret
        // stored on MyApplication.
        OkHttpUtils
                .get()
                .url(MyApplication.wxApiUrl + "sns/oauth2/access_token")
                .addParams("appid", MyApplication.AppId)
                .addParams("secret", MyApplication.Secret)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("登陆失败，请重试！");
                        Log.i("登陆失败", "" + e.getMessage());
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when the key is missing, which sends
                            // the flow to the catch block.
                            String access_token = jsonObject.getString("access_token");
                            String openId = jsonObject.getString("openid");
                            getUserInfo(access_token, openId);
                            Log.i("登陆成功", openId);
                        } catch (JSONException e) {
                            // An error object (such as for an expired code) has no access_token.
                            e.printStackTrace();
                            ToastUtils.showShort("登陆失败，请重试！");
                            finish();
                        }
                    }
                });

    }

    /**
     * Second step of the chain: reads the WeChat profile with the token and openid and passes it
     * on to the server login.
     */
    private void getUserInfo(String accessToken, String openid) {

        OkHttpUtils
                .get()
                .url(MyApplication.wxApiUrl + "sns/userinfo")
                .addParams("access_token", accessToken)
                .addParams("openid", openid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("登陆失败，请重试！");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String city = jsonObject.getString("city");
                            String nickname = jsonObject.getString("nickname");
                            int sex = jsonObject.getInt("sex");
                            String photo = jsonObject.getString("headimgurl");
                            wxLogin(city, nickname, sex, photo, openid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("登陆失败，请重试！");
                            finish();
                        }
                    }
                });

    }

    private void wxLogin(String city, String nickname, int sex, String photo, String openid) {

        // Login type 1 with the openid as the account; the WeChat avatar URL goes into the
        // head-hash field and the city into the region.
        byte[] bytes = Tu.ReqLogin.newBuilder().setLoginType(1)
                .setAccount(openid).setPlatForm(0).setChannel(MyApplication.channelId).setDeviceCode(SystemUtil.getIMEI(this)).setNickName(nickname)
                .setHeadHash(photo).setSex(sex).setRegion(city).build().toByteArray();
        RetrofitUtils.getInstance()
                .create(LoginApi.class)
                .login(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .compose(RxUtils.exceptionTransformer())// 网络错误的异常转换
                .doOnSubscribe(disposable -> dialogLayout.show())
                .subscribe(new BaseObserver<Tu.RspLogin>(this) {
                    @Override
                    protected void onSuccess(Tu.RspLogin rsp) {
                        try {
                            MyApplication.setUser(rsp.getUserInfo());
                            // The token and the Base64-encoded user bytes are kept in shared
                            // preferences under the keys RetrofitUtils defines.
                            SPUtils.getInstance().put(RetrofitUtils.TOKEN, rsp.getToken());//token
                            SPUtils.getInstance().put(RetrofitUtils.USER, new String(Base64.encode(rsp.getUserInfo().toByteArray(), Base64.DEFAULT)));//用户信息
                            // Screens that listen on RxBus for this string learn that the user is
                            // now logged in.
                            RxBus.getDefault().post("LOGIN_SUCCESS");
                            dialogLayout.dismiss();
                            finish();
                            // Called right after finish so that the activity closes with these
                            // animations.
                            overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        dialogLayout.dismiss();
                        ToastUtils.showShort("登陆失败，请重试！");
                        finish();
                    }
                });
    }

}

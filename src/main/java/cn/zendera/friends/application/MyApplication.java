package cn.zendera.friends.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.zendera.friends.R;
import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.api.UserApi;
import cn.zendera.friends.autolayout.InfAutoInflaterConvert;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.RetrofitUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yan.inflaterauto.InflaterAuto;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.utils.Utils;

import res.Tu;

/**
 * The application: reads the deployment settings, registers with WeChat, and holds the app-wide
 * state the screens share (the logged-in user, the mood lists, the user's collection categories,
 * the content being shared or shown, and which screen owns the next picture result).
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /**
     * Manifest meta-data holding the channel (market) id.
     */
    private static final String META_CHANNEL_ID = "channel_id";

    /**
     * Channel id from the manifest meta-data channel_id. 200, 210 and 202 log in with WeChat,
     * 224 Huawei, 207 OPPO, 206 vivo.
     */
    public static int channelId;
    /**
     * WeChat app id and secret (string resources wx_app_id and wx_app_secret).
     */
    public static String AppId;
    public static String Secret;
    /**
     * Address of WeChat's OAuth API (string resource wx_api_url).
     */
    public static String wxApiUrl;
    /**
     * Package of the market app the settings screen opens (string resource market_pkg).
     */
    public static String marketPkg;
    /**
     * WeChat API handle, registered with AppId.
     */
    public static IWXAPI api;
    /**
     * The content being shown or shared right now.
     */
    public static Tu.ContentInfo info;
    /**
     * Which screen asked for the next picker or camera result ("Cover", "Publish",
     * "CollectionCover"); empty when none.
     */
    public static String CoverOrPublish = "";

    private static Tu.UserInfo user;
    private static List<Tu.LikeCatInfo> likeCatInfo;
    private static List<Tu.MoodInfo> list = new ArrayList<>();
    private static List<Tu.MoodInfo> listNew = new ArrayList<>();
    private static List<Tu.MoodInfo> listTxt = new ArrayList<>();
    private static List<Tu.MoodInfo> listTxtNew = new ArrayList<>();

    /**
     * Called once the collection categories are loaded into getLikeCatInfo().
     */
    public interface CollectionCallBack {
        void onLoaded();
    }

    /**
     * Receives another user's profile, or null when it could not be fetched.
     */
    public interface UserCallBack {
        void onUser(Tu.UserInfo info);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        RetrofitUtils.init(this);
        // Layouts inflated through InflaterAuto.wrap (BaseActivity) build the InfAuto* views.
        InflaterAuto.init(new InfAutoInflaterConvert());
        channelId = readChannelId();
        AppId = getString(R.string.wx_app_id);
        Secret = getString(R.string.wx_app_secret);
        wxApiUrl = getString(R.string.wx_api_url);
        marketPkg = getString(R.string.market_pkg);
        api = WXAPIFactory.createWXAPI(this, AppId, true);
        api.registerApp(AppId);
    }

    private int readChannelId() {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                return metaData.getInt(META_CHANNEL_ID);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "cannot read the manifest meta-data", e);
        }
        return 0;
    }

    /**
     * The login token saved at login, sent as the "token" header.
     */
    public static String getHeader() {
        return SPUtils.getInstance().getString(RetrofitUtils.TOKEN);
    }

    /**
     * The logged-in user: the one set at login, else the one saved in preferences (Base64 of its
     * bytes under RetrofitUtils.USER); an empty UserInfo (id 0) when nobody is logged in.
     */
    public static Tu.UserInfo getLoginUser() {
        if (user == null) {
            String saved = SPUtils.getInstance().getString(RetrofitUtils.USER);
            if (!TextUtils.isEmpty(saved)) {
                try {
                    user = Tu.UserInfo.parseFrom(Base64.decode(saved, Base64.DEFAULT));
                } catch (Exception e) {
                    Log.e(TAG, "saved user cannot be read", e);
                }
            }
        }
        return user != null ? user : Tu.UserInfo.getDefaultInstance();
    }

    public static void setUser(Tu.UserInfo userInfo) {
        user = userInfo;
    }

    /**
     * The user's own collection categories; null until they have been loaded.
     */
    public static List<Tu.LikeCatInfo> getLikeCatInfo() {
        return likeCatInfo;
    }

    public static void setLikeCatInfo(List<Tu.LikeCatInfo> list) {
        likeCatInfo = list;
    }

    /**
     * Image mood catalogue (mood picker, tags of image posts).
     */
    public static List<Tu.MoodInfo> getList() {
        return list;
    }

    /**
     * Tabs of the image feed.
     */
    public static List<Tu.MoodInfo> getListNew() {
        return listNew;
    }

    /**
     * Text mood catalogue (tags of text posts).
     */
    public static List<Tu.MoodInfo> getListTxt() {
        return listTxt;
    }

    /**
     * Tabs of the text feed and of the share-caption screen.
     */
    public static List<Tu.MoodInfo> getListTxtNew() {
        return listTxtNew;
    }

    /**
     * Loads the mood catalogues and tab lists for the logged-in user. Success gets the number of
     * moods the user has picked; Error is called when the lists could not be loaded.
     */
    public static void getMood(RefreshTokenCallBack callBack) {
        byte[] bytes = Tu.ReqMoodList.newBuilder()
                .setUserId(getLoginUser().getId())
                .build().toByteArray();
        RetrofitUtils.getInstance(getHeader()).create(HomeApi.class)
                .getMoodList(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<Tu.RspMoodList>(null) {
                    @Override
                    protected void onSuccess(Tu.RspMoodList rsp) {
                        list = new ArrayList<>(rsp.getImageMoodsList());
                        listTxt = new ArrayList<>(rsp.getTextMoodsList());
                        listNew = new ArrayList<>(rsp.getImageTabsList());
                        listTxtNew = new ArrayList<>(rsp.getTextTabsList());
                        callBack.Success(rsp.getUserMoodIdsCount());
                    }

                    @Override
                    protected void onError(String message) {
                        Log.e(TAG, "mood lists: " + message);
                        callBack.Error();
                    }
                });
    }

    /**
     * Loads the user's own collection categories into getLikeCatInfo(), then calls back. On
     * failure the error is shown and the cache stays as it was.
     */
    public static void getCollectionList(CollectionCallBack callBack) {
        byte[] bytes = Tu.ReqLikeCatList.newBuilder()
                .setUserId(getLoginUser().getId())
                .build().toByteArray();
        RetrofitUtils.getInstance(getHeader()).create(HomeApi.class)
                .getCollectionList(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<Tu.RspLikeCatList>(null) {
                    @Override
                    protected void onSuccess(Tu.RspLikeCatList rsp) {
                        setLikeCatInfo(rsp.getInfoList());
                        callBack.onLoaded();
                    }

                    @Override
                    protected void onError(String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Fetches another user's profile; the callback gets null on failure.
     */
    public static void otherUser(UserCallBack callBack, int otherId) {
        byte[] bytes = Tu.ReqUserInfo.newBuilder()
                .setTargetUserId(otherId)
                .setUserId(getLoginUser().getId())
                .build().toByteArray();
        RetrofitUtils.getInstance(getHeader()).create(UserApi.class)
                .getUserInfo(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<Tu.RspUserInfo>(null) {
                    @Override
                    protected void onSuccess(Tu.RspUserInfo rsp) {
                        callBack.onUser(rsp.getUserInfo());
                    }

                    @Override
                    protected void onError(String message) {
                        Log.e(TAG, "user " + otherId + ": " + message);
                        callBack.onUser(null);
                    }
                });
    }

    /**
     * Reports that the user shared a content.
     */
    public static void shareToServer(long contentId) {
        report("share", contentId, RetrofitUtils.getInstance(getHeader()).create(ActionApi.class)
                .share(RetrofitUtils.getBody(countOf(contentId))));
    }

    /**
     * Reports that the user viewed a content.
     */
    public static void lookToServer(long contentId) {
        report("view", contentId, RetrofitUtils.getInstance(getHeader()).create(ActionApi.class)
                .view(RetrofitUtils.getBody(countOf(contentId))));
    }

    private static byte[] countOf(long contentId) {
        return Tu.ReqContentCount.newBuilder()
                .setContentId(contentId)
                .setUserId(getLoginUser().getId())
                .build().toByteArray();
    }

    private static void report(String what, long contentId, Observable<Tu.RspCommon> call) {
        call.compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<Tu.RspCommon>(null) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rsp) {
                    }

                    @Override
                    protected void onError(String message) {
                        Log.e(TAG, what + " of " + contentId + ": " + message);
                    }
                });
    }
}

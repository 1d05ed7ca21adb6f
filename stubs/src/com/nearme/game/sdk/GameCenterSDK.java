// Plain stand-in for a sign-in service (com.nearme.game.sdk, OPPO game center): only the members this app calls; no account server is contacted.
package com.nearme.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Signs this device's account in and answers for the session. The account is the device's: its
 * ssoid is made once and kept in the app's preferences, a login opens a session with a new token,
 * and the account name is derived from the ssoid. The JVM properties nearme.ssoid, nearme.token
 * and nearme.userName, when set, are used instead. Token and user queries fail until a login, and
 * a user query fails for any other session than the current one. Answers arrive on the main thread.
 */
public class GameCenterSDK {

    private static final int CODE_NOT_LOGGED_IN = 1001;
    private static final int CODE_INVALID_SESSION = 1002;

    private static final String PREFS = "nearme_game_sdk";
    private static final String KEY_SSOID = "ssoid";
    private static volatile GameCenterSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String token;
    private String ssoid;
    private String userName;

    private GameCenterSDK() {
    }

    public static GameCenterSDK getInstance() {
        if (instance == null) {
            synchronized (GameCenterSDK.class) {
                if (instance == null) {
                    instance = new GameCenterSDK();
                }
            }
        }
        return instance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        String id = System.getProperty("nearme.ssoid");
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = sp.getString(KEY_SSOID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_SSOID, id).apply();
            }
        }
        String name = System.getProperty("nearme.userName");
        String session = System.getProperty("nearme.token");
        synchronized (this) {
            ssoid = id;
            userName = TextUtils.isEmpty(name) ? "oppo_" + id.substring(0, Math.min(8, id.length())) : name;
            token = TextUtils.isEmpty(session) ? UUID.randomUUID().toString() : session;
        }
        mainHandler.post(() -> callback.onSuccess("登录成功"));
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        JSONObject json = new JSONObject();
        synchronized (this) {
            if (token == null) {
                fail(callback, "用户未登录", CODE_NOT_LOGGED_IN);
                return;
            }
            put(json, "token", token);
            put(json, "ssoid", ssoid);
        }
        String result = json.toString();
        mainHandler.post(() -> callback.onSuccess(result));
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        JSONObject json = new JSONObject();
        synchronized (this) {
            if (token == null) {
                fail(callback, "用户未登录", CODE_NOT_LOGGED_IN);
                return;
            }
            if (param == null || !token.equals(param.getToken()) || !ssoid.equals(param.getSsoid())) {
                fail(callback, "登录已失效", CODE_INVALID_SESSION);
                return;
            }
            put(json, "ssoid", ssoid);
            put(json, "userName", userName);
        }
        String result = json.toString();
        mainHandler.post(() -> callback.onSuccess(result));
    }

    private void fail(ApiCallback callback, String msg, int code) {
        mainHandler.post(() -> callback.onFailure(msg, code));
    }

    private static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

package cn.zendera.friends.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import res.Tu;
import retrofit2.HttpException;

/**
 * Subscriber for the Retrofit calls. A reply is handed to onSuccess. A failed call ends in
 * onError with a message that can be shown to the user: for an HTTP error the msg of the
 * Tu.RspCommon the server sends as the error body, otherwise a text for the kind of failure.
 * Wrapping exceptions (such as the one from RxUtils.exceptionTransformer) are looked through
 * via getCause().
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private static final String LOG_TAG = "BaseObserver";

    /**
     * @param context the calling screen; may be null, nothing here depends on it
     */
    public BaseObserver(Context context) {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onError(String message);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.e(LOG_TAG, "request failed", e);
        onError(errorMessage(e));
    }

    @Override
    public void onComplete() {
    }

    private static String errorMessage(Throwable e) {
        HttpException http = find(e, HttpException.class);
        if (http != null) {
            String msg = null;
            try {
                ResponseBody body = http.response() == null ? null : http.response().errorBody();
                if (body != null) {
                    msg = Tu.RspCommon.parseFrom(body.bytes()).getMsg();
                }
            } catch (IOException ignored) {
                // not a RspCommon body; fall back below
            }
            if (!TextUtils.isEmpty(msg)) {
                return msg;
            }
            if (http.code() == 401) {
                return "登录已失效，请重新登录";
            }
            if (http.code() >= 500) {
                return "服务器错误（" + http.code() + "）";
            }
            return "请求失败（" + http.code() + "）";
        }
        if (find(e, SocketTimeoutException.class) != null) {
            return "连接超时，请稍后重试";
        }
        if (find(e, ConnectException.class) != null || find(e, UnknownHostException.class) != null) {
            return "网络连接失败，请检查网络";
        }
        if (find(e, InvalidProtocolBufferException.class) != null) {
            return "数据解析错误";
        }
        if (find(e, IOException.class) != null) {
            return "网络错误，请稍后重试";
        }
        return "未知错误";
    }

    private static <E extends Throwable> E find(Throwable e, Class<E> type) {
        Throwable t = e;
        // Bounded walk down the cause chain; a cause that points to itself ends it.
        for (int i = 0; t != null && i < 16; i++) {
            if (type.isInstance(t)) {
                return type.cast(t);
            }
            if (t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return null;
    }
}

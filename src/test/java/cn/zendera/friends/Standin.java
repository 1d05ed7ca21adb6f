package cn.zendera.friends;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.google.protobuf.MessageLite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.utils.RetrofitUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import res.Tu;
import standin.Codes;
import standin.Suggestions;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the stand-in server on the port the app's server_url names, and waiting on the app. */
public final class Standin {
    private static final String READERS = "standin.readers";
    private static StandInServer server;

    private Standin() {
    }

    /**
     * Starts the stand-in once per JVM on the port of the app's server_url setting, and points the
     * image hosts at it (as proxy); a stand-in already started from the README is used as it is.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            server = StandInServer.start(port);
            // Test classes of other Robolectric sandboxes (e.g. another graphics mode) load their own
            // Standin, find the port taken, and read this server through java.* types.
            StandInServer started = server;
            Map<String, Object> readers = new HashMap<>();
            readers.put("smsCode", (BiFunction<String, Integer, String>) (a, t) -> Codes.last(started, a, t));
            readers.put("feedback", (Supplier<String>) () -> Suggestions.last(started));
            System.getProperties().put(READERS, readers);
        } catch (BindException running) {
            // the README's server command, or another sandbox's Standin, is serving this port
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SMS code the stand-in printed for account (the code type the request named). */
    public static String smsCode(String account, int type) {
        return ((BiFunction<String, Integer, String>) reader("smsCode")).apply(account, type);
    }

    /**
     * Registers account on the stand-in and logs it in by phone and password, saving the login as
     * the app's login screens save it (token and Base64 user in SPUtils, MyApplication.setUser).
     */
    public static Tu.RspLogin loggedIn(String account, String password) throws IOException {
        start();
        post("login/validCode", Tu.ReqGetValidCode.newBuilder().setAccount(account).setType(4).build());
        post("login/register", Tu.ReqRegister.newBuilder().setAccount(account).setType(4)
                .setValidCode(smsCode(account, 4)).setPassword(password).build());
        Tu.RspLogin login = Tu.RspLogin.parseFrom(post("login/login", Tu.ReqLogin.newBuilder()
                .setLoginType(4).setAccount(account).setPassword(password).build()));
        SPUtils.getInstance().put(RetrofitUtils.TOKEN, login.getToken());
        SPUtils.getInstance().put(RetrofitUtils.USER,
                new String(Base64.encode(login.getUserInfo().toByteArray(), Base64.DEFAULT)));
        MyApplication.setUser(login.getUserInfo());
        return login;
    }

    private static byte[] post(String path, MessageLite body) throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + path;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RetrofitUtils.getBody(body.toByteArray())).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + Tu.RspCommon.parseFrom(response.body().bytes()).getMsg());
            }
            return response.body().bytes();
        }
    }

    /** Runs the main looper until the condition holds; the app's network calls finish on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Draws the activities' windows side by side into one PNG. */
    public static void screenshot(String file, Activity... activities) throws IOException {
        int width = 0;
        int height = 0;
        for (Activity activity : activities) {
            View root = activity.getWindow().getDecorView();
            width += root.getWidth();
            height = Math.max(height, root.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Activity activity : activities) {
            View root = activity.getWindow().getDecorView();
            root.draw(canvas);
            canvas.translate(root.getWidth(), 0);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Calls the stand-in as the account of token (its "token" header), as that account's app would. */
    public static byte[] call(String token, String path, MessageLite body) throws IOException {
        start();
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + path;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).header("token", token)
                .post(RetrofitUtils.getBody(body.toByteArray())).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + Tu.RspCommon.parseFrom(response.body().bytes()).getMsg());
            }
            return response.body().bytes();
        }
    }

    /** Sets up (created, started, resumed, visible) the activity that from started last, as the system would. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from);
        }
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The content of the popup shown last (razerdp popups are PopupWindows). */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Drags a pull-to-refresh frame down (refresh) or up (load more) well past its trigger and lets go. */
    public static void pull(View frame, boolean up) {
        float x = frame.getWidth() / 2f;
        float y = frame.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
                    y + (up ? -40 : 40) * i, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + (up ? -400 : 400), 0));
    }

    /** The last feedback the stand-in received, as it logged it, or null. */
    public static String lastFeedback() {
        return ((Supplier<String>) reader("feedback")).get();
    }

    private static Object reader(String name) {
        return ((Map<?, ?>) System.getProperties().get(READERS)).get(name);
    }
}

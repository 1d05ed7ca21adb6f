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
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import com.google.protobuf.MessageLite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.module.welcome.StartActivity;
import cn.zendera.friends.utils.RetrofitUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import res.Tu;
import standin.Codes;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the stand-in server on the port the app's server_url names, and waiting on the app. */
public final class Standin {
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
        } catch (BindException running) {
            // the README's server command is serving this port
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SMS code the stand-in printed for account (the code type the request named). */
    public static String smsCode(String account, int type) {
        return Codes.last(server, account, type);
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

    /** Posts body to the stand-in as the user whose login token is given; returns the response bytes. */
    public static byte[] call(String token, String path, MessageLite body) throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + path;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).header("token", token)
                .post(RetrofitUtils.getBody(body.toByteArray())).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + Tu.RspCommon.parseFrom(response.body().bytes()).getMsg());
            }
            return response.body().bytes();
        }
    }

    /**
     * A saved login (loggedIn) of an account that has picked a mood and seen the guide, and the program
     * started from its launcher: returns the HomeActivity it routes to.
     */
    public static HomeActivity home(String account, String password) throws IOException {
        Tu.RspLogin login = loggedIn(account, password);
        call(login.getToken(), "login/saveMood", Tu.ReqUserMoodSave.newBuilder()
                .setUserId(login.getUserInfo().getId()).setType(2).addDefmoodid(1).build());
        SPUtils.getInstance().put("guide", true);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        if (!HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the program opened " + next.getComponent());
        }
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** A finger drawn from the middle of view by dy pixels (down when positive), as a user drags. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of that id in the popup window shown last, while it shows. */
    public static View popup(int id) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null || !window.isShowing() ? null : window.getContentView().findViewById(id);
    }

    /** Opens home's text tab, then its page titled title: returns that page's list. */
    public static RecyclerView textTab(HomeActivity home, String title) {
        ((RadioButton) home.findViewById(R.id.rb_text)).performClick();
        waitUntil(() -> home.findViewById(R.id.pager) != null);
        ViewPager pager = home.findViewById(R.id.pager);
        int page = 0;
        while (!title.contentEquals(pager.getAdapter().getPageTitle(page))) {
            page++;
        }
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout_text)).getChildAt(0);
        tabs.getChildAt(page).performClick();
        int shown = page;
        waitUntil(() -> pager.getCurrentItem() == shown);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView);
    }
}

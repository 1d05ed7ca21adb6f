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
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
import standin.Suggestions;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the stand-in server on the port the app's server_url names, and waiting on the app. */
public final class Standin {
    /**
     * The StandInServer. Each Robolectric sandbox (one per test configuration, e.g. graphics mode)
     * loads its own copy of this class, so the first one's server is shared through the system
     * properties and may be of another class loader.
     */
    private static Object server;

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
            System.getProperties().put(StandInServer.class.getName(), server);
        } catch (BindException running) {
            // another sandbox's stand-in, or the README's server command, is serving this port
            server = System.getProperties().get(StandInServer.class.getName());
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
        Tu.RspLogin login = account(account, password);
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

    /** Registers account on the stand-in with an SMS code, without logging in. */
    public static void registered(String account, String password) throws IOException {
        start();
        post("login/validCode", Tu.ReqGetValidCode.newBuilder().setAccount(account).setType(4).build());
        post("login/register", Tu.ReqRegister.newBuilder().setAccount(account).setType(4)
                .setValidCode(smsCode(account, 4)).setPassword(password).build());
    }

    /** Logs account in on the stand-in by phone and password (nothing saved); IOException with the server's message. */
    public static Tu.RspLogin login(String account, String password) throws IOException {
        return Tu.RspLogin.parseFrom(post("login/login", Tu.ReqLogin.newBuilder()
                .setLoginType(4).setAccount(account).setPassword(password).build()));
    }

    /** Registers account on the stand-in and logs it in there only (nothing saved in the app). */
    public static Tu.RspLogin account(String account, String password) throws IOException {
        registered(account, password);
        return login(account, password);
    }

    /** Publishes an image post of a w x h PNG of one colour, uploaded as the app uploads: its content id. */
    public static long publishImage(Tu.RspLogin author, int mood, int w, int h, int rgb) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "upload?ext=png";
        String hash;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RetrofitUtils.getBody(png.toByteArray())).build()).execute()) {
            hash = response.body().string();
        }
        return Tu.RspCreateContent.parseFrom(call("home/createContent", author.getToken(), Tu.ReqCreateContent.newBuilder()
                .setType(2).setInfo("").addMood(mood).addResList(Tu.ContentRes.newBuilder().setResHash(hash)
                        .setResWidth(w).setResHeight(h).setResExt("png")).build())).getContentId();
    }

    /**
     * Picks the image moods for the login saved by loggedIn, marks the guide seen and starts the
     * program from its launcher activity: the screen it opens (HomeActivity).
     */
    public static android.support.v7.app.AppCompatActivity home(int... moods) throws IOException {
        Tu.ReqUserMoodSave.Builder save = Tu.ReqUserMoodSave.newBuilder().setUserId(MyApplication.getLoginUser().getId())
                .setType(1);
        for (int mood : moods) {
            save.addDefmoodid(mood);
        }
        call("login/saveMood", MyApplication.getHeader(), save.build());
        SPUtils.getInstance().put("guide", true);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(android.support.v7.app.AppCompatActivity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call to the stand-in as the holder of token: the response body (IOException with the message on errors). */
    public static byte[] call(String path, String token, MessageLite body) throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + path;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).header("token", token)
                .post(RetrofitUtils.getBody(body.toByteArray())).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(path + ": " + Tu.RspCommon.parseFrom(response.body().bytes()).getMsg());
            }
            return response.body().bytes();
        }
    }

    /** Waits until activity has started another and returns that intent. */
    public static Intent next(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A saved login (loggedIn) of an account that has picked a mood and seen the guide, and the program
     * started from its launcher: returns the HomeActivity it routes to.
     */
    public static HomeActivity home(String account, String password) throws IOException {
        loggedIn(account, password);
        return (HomeActivity) home(1);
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

    /** Sets up (created, started, resumed, visible) the activity that from started last, as the system would. */
    public static Activity opened(Activity from) throws ClassNotFoundException {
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
        drag(frame, up ? -400 : 400);
    }

    /** The draw and pre-draw listeners on view's window, where list rows add theirs. */
    public static int drawListeners(View view) throws ReflectiveOperationException {
        int count = 0;
        for (String name : new String[] {"mOnDrawListeners", "mOnPreDrawListeners"}) {
            Field field = ViewTreeObserver.class.getDeclaredField(name);
            field.setAccessible(true);
            Object listeners = field.get(view.getViewTreeObserver());
            if (listeners != null) {
                Method size = listeners.getClass().getDeclaredMethod("size");
                size.setAccessible(true);
                count += (int) size.invoke(listeners);
            }
        }
        return count;
    }

    /** The last feedback the stand-in received, as it logged it, or null. */
    public static String lastFeedback() {
        return Suggestions.last(server);
    }
}

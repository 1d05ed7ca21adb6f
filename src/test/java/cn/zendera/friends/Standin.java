package cn.zendera.friends;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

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
}

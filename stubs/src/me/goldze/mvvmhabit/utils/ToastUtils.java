// Stand-in for the unserved me.goldze.mvvmhabit library: only the members this app calls.
package me.goldze.mvvmhabit.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows toasts with the application context (see {@link Utils#init}), from any thread. A new
 * toast replaces the one still showing.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(@StringRes int resId) {
        show(Utils.getContext().getText(resId), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(text, duration));
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(Utils.getContext(), text == null ? "null" : text, duration);
        current.show();
    }
}

package cn.zendera.friends.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, as the resources of the given context report it.
 */
public class DeviceUtils {

    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}

/*
 * Reads the running app's own package info through the PackageManager. The version lookup turns a
 * missing package or a null versionName into an empty string, so getVersionName never returns
 * null.
 */
package cn.zendera.friends.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version name and package name.
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

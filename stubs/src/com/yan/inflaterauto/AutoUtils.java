// Stand-in for the unserved InflaterAuto library: only the members this app calls.
package com.yan.inflaterauto;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Scales layout params written for a design screen width to the actual screen.
 * <p>
 * The design width (in dp) comes from the application meta-data "design_width_in_dp" in the
 * manifest. Without it the scale is 1, i.e. layouts are kept exactly as written.
 */
public final class AutoUtils {
    public static final String META_DESIGN_WIDTH = "design_width_in_dp";

    /** Design width in dp; 0 = not read yet, -1 = none declared. */
    private static float designWidthDp;

    private AutoUtils() {
    }

    /**
     * Scales, in place, the fixed sizes (width/height given in px/dp, not match/wrap) and the
     * margins of params just built from a layout's attributes.
     */
    public static void autoLayout(ViewGroup.LayoutParams lp, Context context, AttributeSet attrs) {
        if (lp == null || context == null) {
            return;
        }
        float scale = scale(context);
        if (scale == 1f) {
            return;
        }
        if (lp.width > 0) {
            lp.width = Math.round(lp.width * scale);
        }
        if (lp.height > 0) {
            lp.height = Math.round(lp.height * scale);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = Math.round(mlp.leftMargin * scale);
            mlp.topMargin = Math.round(mlp.topMargin * scale);
            mlp.rightMargin = Math.round(mlp.rightMargin * scale);
            mlp.bottomMargin = Math.round(mlp.bottomMargin * scale);
        }
    }

    /** Screen width in dp / design width in dp, or 1 without a design width. */
    private static float scale(Context context) {
        if (designWidthDp == 0) {
            designWidthDp = readDesignWidth(context);
        }
        if (designWidthDp < 0) {
            return 1f;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (dm.widthPixels / dm.density) / designWidthDp;
    }

    private static float readDesignWidth(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.containsKey(META_DESIGN_WIDTH)) {
                float width = Float.parseFloat(String.valueOf(meta.get(META_DESIGN_WIDTH)));
                if (width > 0) {
                    return width;
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException ignored) {
            // no usable declaration: keep layouts as written
        }
        return -1;
    }
}

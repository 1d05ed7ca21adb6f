// Plain stand-in for a sharing service (cn.sharesdk): only the members this app calls; no platform is contacted.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * A share target. With no platform client behind it, {@link #share(ShareParams)} checks that
 * there is something to share, records the share in the log and reports it to the listener on
 * the main thread: completed, or an error when there is neither text nor image.
 */
public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    private static final String TAG = "ShareSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        boolean hasText = !TextUtils.isEmpty(params.getText());
        boolean hasImage = !TextUtils.isEmpty(params.getImageUrl());
        if (!hasText && !hasImage) {
            final Throwable error = new IllegalArgumentException("nothing to share");
            Log.w(TAG, getName() + ": " + error.getMessage());
            if (l != null) {
                MAIN.post(() -> l.onError(this, ACTION_SHARE, error));
            }
            return;
        }
        final HashMap<String, Object> result = new HashMap<>();
        result.put("platform", getName());
        if (hasText) {
            result.put("text", params.getText());
        }
        if (hasImage) {
            result.put("imageUrl", params.getImageUrl());
        }
        Log.i(TAG, "shared to " + getName() + ": " + result);
        if (l != null) {
            MAIN.post(() -> l.onComplete(this, ACTION_SHARE, result));
        }
    }

    /**
     * What to share: a text, an image URL, or both.
     */
    public static class ShareParams {
        private String text;
        private String imageUrl;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}

// Plain stand-in for a sharing service (cn.sharesdk): only the members this app calls; no platform is contacted.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a text and/or an image to one named platform and reports the outcome to the callback.
 */
public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        if (target == null) {
            if (callback != null) {
                PlatformActionListener l = callback;
                Throwable error = new IllegalArgumentException("unknown platform: " + platform);
                new Handler(Looper.getMainLooper()).post(() -> l.onError(null, Platform.ACTION_SHARE, error));
            }
            return;
        }
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}

package cn.zendera.friends.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.zendera.friends.module.home.ShareCallBack;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class ShareUtils {

    /**
     * Host the posts' images are served from; an image is shared by its URL there.
     */
    private static final String IMAGE_HOST = "http://images.example/";

    /**
     * Shares to one platform (a ShareSDK platform NAME): the text, the image of the given hash,
     * or both. A completed share calls cb.shareSuccess(); a failure shows a toast.
     */
    public static void showShare(Context context, String platform, String text, String imageHash, ShareCallBack cb) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        if (!TextUtils.isEmpty(text)) {
            oks.setText(text);
        }
        if (!TextUtils.isEmpty(imageHash)) {
            oks.setImageUrl(IMAGE_HOST + imageHash);
        }
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                if (cb != null) {
                    cb.shareSuccess();
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onCancel(Platform p, int action) {
                ToastUtils.showShort("取消分享");
            }
        });
        oks.show(context);
    }
}

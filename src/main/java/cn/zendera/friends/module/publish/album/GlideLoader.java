package cn.zendera.friends.module.publish.album;

import android.content.Context;
import android.widget.ImageView;

import cn.zendera.friends.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Loads the album picker's pictures with Glide: cropped thumbnails for the grid and the whole
 * picture for the preview.
 */
public class GlideLoader implements ImageLoader {

    /**
     * Kept from the last load, so that clearMemoryCache, which gets no context, can reach Glide.
     */
    private static Context appContext;

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.default_error);
        Glide.with(imageView.getContext()).load(imagePath).apply(options).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(R.mipmap.default_error);
        Glide.with(imageView.getContext()).load(imagePath).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}

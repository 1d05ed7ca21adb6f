/*
 * Data-binding adapters that load an image URL into an ImageView with Glide, with an optional
 * placeholder, error image and rounded corners. The resource-id variant turns its placeholder id
 * into a Drawable and forwards to the Drawable variant with no corner. Relative paths get a fixed
 * http host put in front, and an empty URL is still passed to Glide with the same placeholder and
 * error options.
 */
package cn.zendera.friends.widget;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;

public class ViewAdapter {
    private static final String HTTP_PREFIX = "http://";

    /**
     * With requireAll false, unset int attributes arrive as 0, so an id of 0 or below means no
     * placeholder; a missing placeholder becomes null and the corner becomes 0.
     */
    @BindingAdapter(value = {"url", "placeholderRes", "errorRes"}, requireAll = false)
    public static void setImageUri(ImageView imageView, String url, int placeholderRes, int errorRes) {
        setImageUri(imageView, url, placeholderRes > 0 ? ContextCompat.getDrawable(imageView.getContext(), placeholderRes) : null, 0f, errorRes);
    }

    @BindingAdapter(value = {"url", "placeholder", "corner", "error"}, requireAll = false)
    public static void setImageUri(ImageView imageView, String url, Drawable placeholder, float corner, int errorRes) {
        RequestOptions requestOptions = new RequestOptions();
        if (!TextUtils.isEmpty(url)) {
            // A positive corner center-crops before rounding, with the radius truncated to whole
            // pixels, so 8.6 gives 8.
            if (corner > 0) {
                requestOptions.set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
                        .placeholder(placeholder)
                        .transforms(new CenterCrop(), new  RoundedCorners((int) corner))
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
            } else {
                requestOptions.set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
                        .placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
            }
            // The error image is set only for a positive resource id, matching the placeholder
            // rule.
            if (errorRes > 0) {
                requestOptions.error(errorRes);
            }
            // contains, not startsWith, decides this, so any URL that has either scheme anywhere
            // in it is loaded unchanged.
            if (url.contains(HTTP_PREFIX) || url.contains("https://")){
                // Using the application context ties the request to the app's lifetime rather than
                // to the hosting activity.
                Glide.with(imageView.getContext()
                        .getApplicationContext())
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }else {
                // A relative path such as "a/b.jpg" is appended after the fixed http host and
                // slash.
                Glide.with(imageView.getContext()
                        .getApplicationContext())
                        .load(HTTP_PREFIX +"image-bucket.example/"+url)
                        .apply(requestOptions)
                        .into(imageView);
            }


        } else {
            // For an empty or null URL the request is still made without a corner transform, so
            // the view loses any earlier image and shows the placeholder or error options.
            requestOptions.set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (errorRes > 0) {
                requestOptions.error(errorRes);
            }
            Glide.with(imageView.getContext()
                    .getApplicationContext())
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }

    }
}

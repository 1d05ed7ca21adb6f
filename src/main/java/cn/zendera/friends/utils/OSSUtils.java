package cn.zendera.friends.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.entity.BitmapInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads local files to the server (POST upload?ext=..., the raw file bytes as the body; the reply
 * is the stored file's key as plain text). uploadFile is synchronous: callers use the result right
 * away, also from a click on the main thread, so the request runs on a worker thread and the caller
 * waits for it.
 */
public class OSSUtils {
    private static final String TAG = "OSSUtils";
    /**
     * File type for uploadFile: a picture, whose pixel size is read.
     */
    public static final int TYPE_IMAGE = 1;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String serverUrl;

    public OSSUtils(Context context) {
        this.serverUrl = context.getApplicationContext().getString(R.string.server_url);
    }

    /**
     * Uploads the file at localPath. On failure the returned info has an empty path.
     *
     * @param localPath file to upload
     * @param type      TYPE_IMAGE (1) for a picture
     * @return the stored key (path), size in bytes, width, height and extension
     */
    public BitmapInfo uploadFile(String localPath, int type) {
        BitmapInfo info = new BitmapInfo();
        File file = new File(localPath);
        info.setSize(file.length());
        String mime = null;
        if (type == TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, options);
            info.setWidth(Math.max(options.outWidth, 0));
            info.setHeight(Math.max(options.outHeight, 0));
            mime = options.outMimeType;
        }
        info.setExt(extension(file.getName(), mime));
        if (!file.isFile()) {
            Log.e(TAG, "no such file: " + localPath);
            return info;
        }
        MediaType mediaType = MediaType.parse(TextUtils.isEmpty(mime) ? "application/octet-stream" : mime);
        Future<String> future = EXECUTOR.submit(() -> post(file, mediaType, info.getExt()));
        try {
            info.setPath(future.get());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "upload interrupted: " + localPath, e);
        } catch (Exception e) {
            Log.e(TAG, "upload failed: " + localPath, e);
        }
        return info;
    }

    private String post(File file, MediaType mediaType, String ext) throws IOException {
        HttpUrl url = HttpUrl.get(serverUrl).newBuilder()
                .addPathSegment("upload")
                .addQueryParameter("ext", ext)
                .build();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(mediaType, file));
        String token = MyApplication.getHeader();
        if (!TextUtils.isEmpty(token)) {
            builder.header(RetrofitUtils.HEADER_TOKEN, token);
        }
        try (Response response = RetrofitUtils.getClient().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string().trim();
            if (!response.isSuccessful() || text.isEmpty()) {
                throw new IOException("upload answered HTTP " + response.code() + " " + text);
            }
            return text;
        }
    }

    /**
     * The file name's extension in lower case without the dot, else one from the picture's MIME
     * type (image/jpeg gives jpg), else "".
     */
    private static String extension(String name, String mime) {
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            return name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        if (mime != null && mime.startsWith("image/")) {
            String sub = mime.substring("image/".length()).toLowerCase(Locale.ROOT);
            return "jpeg".equals(sub) ? "jpg" : sub;
        }
        return "";
    }
}

// Stand-in for the unserved okhttputils library (com.zhy.http.okhttp): only the members this app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built GET request. {@link #execute(Callback)} sends it asynchronously; the callback's parser
 * runs on the network thread and its result or error is delivered on the main thread.
 */
public class RequestCall {

    private final String url;
    private final Map<String, String> params;
    /**
     * The id is fixed at 0 in this stub, while okhttputils passes the id set on the request
     * builder.
     */
    private final int id = 0;

    RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            final Exception e = new IllegalArgumentException("invalid url: " + url);
            utils.runOnMain(() -> callback.onError(null, e, id));
            return;
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        // Unlike okhttputils, this stub never calls the callback's onBefore or onAfter around the
        // request.
        utils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.runOnMain(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final Exception e = new IOException("request failed, response's code is : " + response.code());
                        utils.runOnMain(() -> callback.onError(call, e, id));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(() -> callback.onResponse(result, id));
                } catch (final Exception e) {
                    utils.runOnMain(() -> callback.onError(call, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }
}

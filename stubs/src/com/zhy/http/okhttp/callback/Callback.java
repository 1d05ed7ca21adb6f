// Stand-in for the unserved okhttputils library (com.zhy.http.okhttp): only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the outcome of a request on the main thread. {@link #parseNetworkResponse} turns a
 * successful response into the result on the network thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * Download progress from 0 to 1 of total bytes, on the main thread.
     */
    public void inProgress(float progress, long total, int id) {
    }
}

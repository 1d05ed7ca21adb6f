// Stand-in for the unserved okhttputils library (com.zhy.http.okhttp): only the members this app calls.
package com.zhy.http.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the URL and query parameters of a GET request.
 */
public class GetBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    GetBuilder() {
    }

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, params);
    }
}

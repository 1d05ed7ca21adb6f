// Plain stand-in for a sign-in service (com.nearme.game.sdk, OPPO game center): only the members this app calls; no account server is contacted.
package com.nearme.game.sdk.callback;

/**
 * Answer of a sign-in call, delivered on the main thread.
 */
public interface ApiCallback {

    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}

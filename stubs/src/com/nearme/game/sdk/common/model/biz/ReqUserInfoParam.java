// Plain stand-in for a sign-in service (com.nearme.game.sdk, OPPO game center): only the members this app calls; no account server is contacted.
package com.nearme.game.sdk.common.model.biz;

/**
 * The session (token and ssoid) whose account is asked for.
 */
public class ReqUserInfoParam {

    private final String token;
    private final String ssoid;

    public ReqUserInfoParam(String token, String ssoid) {
        this.token = token;
        this.ssoid = ssoid;
    }

    public String getToken() {
        return token;
    }

    public String getSsoid() {
        return ssoid;
    }
}

package cn.zendera.friends.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import res.Tu;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Profiles, relation lists, feedback and the token refresh. Every body is a serialized Tu request
 * (RetrofitUtils.getBody); all calls need the token header.
 */
public interface UserApi {
    /** Tu.ReqUserActionList: follows, fans or blacklist */
    @POST("user/actionList")
    Observable<Tu.RspUserActionList> getFans(@Body RequestBody body);

    /** Tu.ReqUserInfo */
    @POST("user/info")
    Observable<Tu.RspUserInfo> getUserInfo(@Body RequestBody body);

    /** Tu.ReqChangeUserInfo */
    @POST("user/change")
    Observable<Tu.RspCommon> updateUser(@Body RequestBody body);

    /** Tu.ReqUserSuggest */
    @POST("user/suggest")
    Observable<Tu.RspUserSuggest> commit(@Body RequestBody body);

    /** Tu.ReqRefreshToken: a fresh token and the user for a saved token */
    @POST("user/refreshToken")
    Observable<Tu.RspLogin> refreshToken(@Body RequestBody body);
}

package cn.zendera.friends.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import res.Tu;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Actions on users and contents. Every body is a serialized Tu request (RetrofitUtils.getBody);
 * all calls need the token header.
 */
public interface ActionApi {
    /** Tu.ReqUserAction: follow, unfollow, blacklist, remove from blacklist */
    @POST("action/user")
    Observable<Tu.RspCommon> action(@Body RequestBody body);

    /** Tu.ReqContentAction: collect, uncollect */
    @POST("action/content")
    Observable<Tu.RspCommon> contentAction(@Body RequestBody body);

    /** Tu.ReqLikeContentToCat: move collected contents to a category */
    @POST("action/likeContentToCat")
    Observable<Tu.RspCommon> moveToCategory(@Body RequestBody body);

    /** Tu.ReqContentRemove: delete own works */
    @POST("action/contentRemove")
    Observable<Tu.RspCommon> delete(@Body RequestBody body);

    /** Tu.ReqContentCount: a content was shared */
    @POST("action/share")
    Observable<Tu.RspCommon> share(@Body RequestBody body);

    /** Tu.ReqContentCount: a content was viewed */
    @POST("action/view")
    Observable<Tu.RspCommon> view(@Body RequestBody body);
}

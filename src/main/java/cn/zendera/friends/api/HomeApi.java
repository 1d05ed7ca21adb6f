package cn.zendera.friends.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import res.Tu;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Content lists, moods, publishing and the collection categories. Every body is a serialized Tu
 * request (RetrofitUtils.getBody); all calls need the token header.
 */
public interface HomeApi {
    /** Tu.ReqContentList */
    @POST("home/contentList")
    Observable<Tu.RspContentList> getFriends(@Body RequestBody body);

    /** Tu.ReqLikeCatList */
    @POST("home/likeCatList")
    Observable<Tu.RspLikeCatList> getCollectionList(@Body RequestBody body);

    /** Tu.ReqLikeCatSave: creates (cat_id 0) or edits a category */
    @POST("home/likeCatSave")
    Observable<Tu.RspCommon> addCollectionList(@Body RequestBody body);

    /** Tu.ReqLikeCatDel */
    @POST("home/likeCatDel")
    Observable<Tu.RspCommon> delCollectionList(@Body RequestBody body);

    /** Tu.ReqLikeContentStatus */
    @POST("home/likeContentStatus")
    Observable<Tu.RspCommon> changeStatus(@Body RequestBody body);

    /** Tu.ReqCreateContent */
    @POST("home/createContent")
    Observable<Tu.RspCreateContent> publish(@Body RequestBody body);

    /** Tu.ReqContentMoodText */
    @POST("home/moodText")
    Observable<Tu.RspContentMoodText> getMoodTxt(@Body RequestBody body);

    /** Tu.ReqMoodList: mood catalogues, tab lists and the user's chosen moods */
    @POST("home/moodList")
    Observable<Tu.RspMoodList> getMoodList(@Body RequestBody body);
}

package cn.zendera.friends.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import res.Tu;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Login, registration, SMS code, password reset, first mood choice and the version check. Every
 * body is a serialized Tu request (RetrofitUtils.getBody).
 */
public interface LoginApi {
    /** Tu.ReqLogin */
    @POST("login/login")
    Observable<Tu.RspLogin> login(@Body RequestBody body);

    /** Tu.ReqRegister */
    @POST("login/register")
    Observable<Tu.RspRegister> phoneRegiste(@Body RequestBody body);

    /** Tu.ReqGetValidCode */
    @POST("login/validCode")
    Observable<Tu.RspCommon> getVerifyCode(@Body RequestBody body);

    /** Tu.ReqResetPassword */
    @POST("login/resetPassword")
    Observable<Tu.RspCommon> resetPwd(@Body RequestBody body);

    /** Tu.ReqUserMoodSave; needs the token header */
    @POST("login/saveMood")
    Observable<Tu.RspUserMoodSave> saveMood(@Body RequestBody body);

    /** Tu.ReqVersion: the newest version for the channel */
    @POST("app/version")
    Observable<Tu.RspVersion> getVersion(@Body RequestBody body);
}

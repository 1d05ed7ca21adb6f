package cn.zendera.friends.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.zendera.friends.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

/**
 * Builds the Retrofit services of the app. Bodies are raw protobuf messages in both directions;
 * the server address is the string resource server_url. getInstance(header) adds the login token
 * as the "token" request header, getInstance() sends none (login, registration, SMS code, reset).
 */
public class RetrofitUtils {
    /**
     * SPUtils key of the login token.
     */
    public static final String TOKEN = "token";
    /**
     * SPUtils key of the logged-in user, Base64 of Tu.UserInfo bytes.
     */
    public static final String USER = "user";
    /**
     * Name of the request header that carries the token.
     */
    public static final String HEADER_TOKEN = "token";

    private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");

    private static String baseUrl;
    private static OkHttpClient client;

    private final Retrofit retrofit;

    private RetrofitUtils(String token) {
        OkHttpClient httpClient = getClient();
        if (!TextUtils.isEmpty(token)) {
            httpClient = httpClient.newBuilder()
                    .addInterceptor(chain -> {
                        Request request = chain.request().newBuilder()
                                .header(HEADER_TOKEN, token)
                                .build();
                        return chain.proceed(request);
                    })
                    .build();
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(httpClient)
                .addConverterFactory(ProtoConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Reads the server address; called once from MyApplication.onCreate.
     */
    public static void init(Context context) {
        baseUrl = context.getApplicationContext().getString(R.string.server_url);
    }

    public static String getBaseUrl() {
        if (baseUrl == null) {
            throw new IllegalStateException("RetrofitUtils.init(Context) has not been called");
        }
        return baseUrl;
    }

    /**
     * The shared HTTP client; also used by OSSUtils for uploads.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }
        return client;
    }

    public static RetrofitUtils getInstance() {
        return new RetrofitUtils(null);
    }

    /**
     * @param header the token from MyApplication.getHeader()
     */
    public static RetrofitUtils getInstance(String header) {
        return new RetrofitUtils(header);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Wraps serialized protobuf bytes as a request body.
     */
    public static RequestBody getBody(byte[] bytes) {
        return RequestBody.create(PROTOBUF, bytes);
    }
}

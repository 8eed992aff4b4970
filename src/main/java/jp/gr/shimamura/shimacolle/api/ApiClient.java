/*
 * Holds one OkHttpClient that every repository's Retrofit uses, and turns Retrofit callbacks into
 * DataListener calls. The client is built once when the class loads. The form Content-Type
 * interceptor runs at the application level, and the User-Agent and logging interceptors run on
 * the network side. callbackFor passes each reply through checkResponse, which checks the HTTP
 * code and then the body's status string. The listener then gets one call per request: accept with
 * the body, or acceptError with an ApiError.
 */
package jp.gr.shimamura.shimacolle.api;

import okhttp3.OkHttpClient;

import retrofit2.Response;

import java.util.concurrent.TimeUnit;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;
import jp.gr.shimamura.shimacolle.api.response.GoodsDetail;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

/**
 * API通信で共通に使うHTTPクライアントとコールバック
 */
public class ApiClient {

    private static final String TAG = ApiClient.class.getName();

    public static final OkHttpClient client;

    static {
        // build client with OkHttp
        final okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Each BASIC log line (the request line, or the response code and timing) is sent
                // as a tracking event under the "OkHttp" tag.
                TrackingUtils.trackEvent("OkHttp", message);
            }
        });
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
        // Connects and writes give up after 10 seconds and reads after 30; a timeout ends in
        // onFailure and so becomes HTTP_ERROR.
        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor())
                .addInterceptor(new FormContentTypeInterceptor())
                .addNetworkInterceptor(loggingInterceptor)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * レスポンスを検証してlistenerに結果を返すコールバックを生成する
     */
    public static <T extends DeviceTokenResponse> retrofit2.Callback<T> callbackFor(final DataListener<T> listener) {
        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, Response<T> response) {
                // listenerに結果を返す
                if (checkResponse(response, listener)) {
                    // Reached only when checkResponse returned true, that is code 200 and status
                    // "success"; on every other path checkResponse has already called acceptError.
                    listener.accept(response.body());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                // Timeouts, lost connections and bodies Gson cannot parse all end up here as
                // HTTP_ERROR, and the Throwable is not passed on.
                listener.acceptError(ApiError.HTTP_ERROR);
            }
        };
    }

    /**
     * レスポンスが成功かを判定し、失敗ならlistenerにエラーを返す
     */
    public static boolean checkResponse(
            Response<? extends DeviceTokenResponse> response, DataListener<? extends DeviceTokenResponse> listener) {
        if (response != null) {
            // レスポンスがエラーの場合は失敗する
            final int responseCode = response.code();
            // Only exactly 200 passes, so 201 or 204 are also errors; a 500, for example, becomes
            // ApiError.getApiError(500).
            if (responseCode != 200) {
                listener.acceptError(ApiError.getApiError(responseCode));
                return false;
            }
            // ステータスコードがない場合は失敗する
            DeviceTokenResponse deviceTokenResponse = response.body();
            String status = deviceTokenResponse.getStatus();
            if (status == null || status.isEmpty()) {
                listener.acceptError(ApiError.API_ERROR);
                return false;
            }
            // ステータスが正常の場合のみ成功する
            switch (status) {
                case "undefined":
                    listener.acceptError(deviceTokenResponse instanceof GoodsDetail
                            ? ApiError.API_ITEM_NOT_FOUND : ApiError.API_ERROR);
                    return false;
                case "error":
                    listener.acceptError(deviceTokenResponse instanceof CartAddResponse
                            ? ApiError.getCartApiError((CartAddResponse) deviceTokenResponse)
                            : ApiError.API_ERROR);
                    return false;
                case "success":
                    return true;
                default:
                    listener.acceptError(ApiError.API_ERROR);
                    return false;
            }
        }
        // レスポンスがnullなら失敗する
        listener.acceptError(ApiError.API_ERROR);
        return false;
    }
}

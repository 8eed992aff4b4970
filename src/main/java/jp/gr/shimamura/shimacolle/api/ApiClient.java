package jp.gr.shimamura.shimacolle.api;

import a.x;

import c.l;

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

    private static final String TAG = "jp.gr.shimamura.shimacolle.a.a";

    public static final x client;

    static {
        // build client with OkHttp
        final a.b.a_2 loggingInterceptor = new a.b.a_2(new a.b.a_2.b_2() {
            @Override
            public void a(String message) {
                TrackingUtils.trackEvent("OkHttp", message);
            }
        });
        loggingInterceptor.a(a.b.a_2.a_3.BASIC);
        client = new x.a_2()
                .b(new UserAgentInterceptor())
                .a(new FormContentTypeInterceptor())
                .b(loggingInterceptor)
                .a(10L, TimeUnit.SECONDS)
                .c(10L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .a();
    }

    /**
     * レスポンスを検証してlistenerに結果を返すコールバックを生成する
     */
    public static <T extends DeviceTokenResponse> c.d<T> callbackFor(final DataListener<T> listener) {
        return new c.d<T>() {
            @Override
            public void a(c.b_2<T> call, l<T> response) {
                // listenerに結果を返す
                if (checkResponse(response, listener)) {
                    listener.accept(response.b());
                }
            }

            @Override
            public void a(c.b_2<T> call, Throwable t) {
                listener.accept(ApiError.HTTP_ERROR);
            }
        };
    }

    /**
     * レスポンスが成功かを判定し、失敗ならlistenerにエラーを返す
     */
    public static boolean checkResponse(
            l<? extends DeviceTokenResponse> response, DataListener<? extends DeviceTokenResponse> listener) {
        if (response != null) {
            // レスポンスがエラーの場合は失敗する
            final int errorCode = response.a();
            if (errorCode != 200) {
                listener.accept(ApiError.getApiError(errorCode));
                return false;
            }
            // ステータスコードがない場合は失敗する
            DeviceTokenResponse deviceTokenResponse = response.b();
            String status = deviceTokenResponse.getStatus();
            if (status == null || status.isEmpty()) {
                listener.accept(ApiError.API_ERROR);
                return false;
            }
            // ステータスが正常の場合のみ成功する
            switch (status) {
                case "undefined":
                    listener.accept(deviceTokenResponse instanceof GoodsDetail
                            ? ApiError.API_ITEM_NOT_FOUND : ApiError.API_ERROR);
                    return false;
                case "error":
                    listener.accept(deviceTokenResponse instanceof CartAddResponse
                            ? ApiError.getCartApiError((CartAddResponse) deviceTokenResponse)
                            : ApiError.API_ERROR);
                    return false;
                case "success":
                    return true;
                default:
                    return false;
            }
        }
        // レスポンスがnullなら失敗する
        listener.accept(ApiError.API_ERROR);
        return false;
    }
}

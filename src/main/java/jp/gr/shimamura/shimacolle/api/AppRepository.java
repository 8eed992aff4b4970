/*
 * Fetches the goods image info, the app version info and the notice list, each from a URL given
 * per call instead of a fixed path. Every method builds a new Retrofit on ApiClient.client,
 * enqueues the call and returns at once, so the listener is called later and asynchronously.
 * Unlike the other repositories, results are not status-checked: toCallback passes on whatever
 * body arrived.
 */
package jp.gr.shimamura.shimacolle.api;

import retrofit2.Response;
import retrofit2.Retrofit;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.api.response.NotificationResponse;
import jp.gr.shimamura.shimacolle.api.response.VersionResult;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.model.GoodsImage;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

/**
 * 商品画像・バージョン・お知らせのAPI通信を行う
 */
public class AppRepository {

    public static final String TAG = AppRepository.class.getName();

    /**
     * 商品画像情報を取得する
     */
    public static void getGoodsImage(String imageUrl, DataListener<GoodsImage> listener) {
        // Both tracking events fire around enqueue, so "end" is logged before the response
        // arrives, not after it.
        TrackingUtils.trackEvent(TAG, "goodsImage start");
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(AppConfig.getBaseUrl())
                .client(ApiClient.client)
                .build();

        final AppApi provider = retrofit.create(AppApi.class);
        final retrofit2.Call<GoodsImage> call = provider.getGoodsImage(imageUrl);
        call.enqueue(toCallback(listener));
        TrackingUtils.trackEvent(TAG, "goodsImage end");
    }

    /**
     * Wraps a listener without the status checks of ApiClient.callbackFor. For a non-2xx response
     * Retrofit leaves body null, so the listener receives accept(null) rather than acceptError.
     * Only transport or parse failures reach acceptError.
     */
    private static <T> retrofit2.Callback<T> toCallback(final DataListener<T> listener) {
        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, Response<T> response) {
                // listenerに結果を返す
                listener.accept(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                // listenerのエラー情報を返す
                listener.acceptError(ApiError.HTTP_ERROR);
            }
        };
    }

    /**
     * アプリバージョンをチェックする
     */
    public void checkAppVersion(DataListener<VersionResult> listener) {
        TrackingUtils.trackEvent(TAG, "app check version start");
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(AppConfig.getBaseUrl())
                .client(ApiClient.client)
                .build();

        final AppApi provider = retrofit.create(AppApi.class);
        // With @Url, AppConfig.INIT_URL is resolved against the base URL when relative and used as
        // it stands when absolute.
        final retrofit2.Call<VersionResult> call = provider.getAppVersion(AppConfig.INIT_URL);
        call.enqueue(toCallback(listener));
        TrackingUtils.trackEvent(TAG, "app check version end");
    }

    /**
     * お知らせ情報を取得する
     */
    public void getInfos(DataListener<NotificationResponse> listener) {
        TrackingUtils.trackEvent(TAG, "infos start");
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(AppConfig.getBaseUrl())
                .client(ApiClient.client)
                .build();

        final AppApi provider = retrofit.create(AppApi.class);
        // This absolute URL replaces the base URL entirely, so AppConfig.getBaseUrl has no effect
        // on this request.
        final retrofit2.Call<NotificationResponse> call =
                provider.getInfos("https://www.fashion-store.example/app/lib/update/app_updt.json");
        call.enqueue(toCallback(listener));
        TrackingUtils.trackEvent(TAG, "infos end");
    }
}

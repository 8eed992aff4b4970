package jp.gr.shimamura.shimacolle.api;

import c.l;
import c.m;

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

    public static final String TAG = "jp.gr.shimamura.shimacolle.a.d";

    /**
     * 商品画像情報を取得する
     */
    public static void getGoodsImage(String imageUrl, DataListener<GoodsImage> listener) {
        TrackingUtils.trackEvent(TAG, "goodsImage start");
        m retrofit = new m.a_2()
                .a(c.a.a.a_2.a())
                .a(AppConfig.getBaseUrl())
                .a(ApiClient.client)
                .a();

        final AppApi provider = retrofit.a(AppApi.class);
        final c.b_2<GoodsImage> call = provider.getGoodsImage(imageUrl);
        call.a(toCallback(listener));
        TrackingUtils.trackEvent(TAG, "goodsImage end");
    }

    private static <T> c.d<T> toCallback(final DataListener<T> listener) {
        return new c.d<T>() {
            @Override
            public void a(c.b_2<T> call, l<T> response) {
                // listenerに結果を返す
                listener.accept(response.b());
            }

            @Override
            public void a(c.b_2<T> call, Throwable t) {
                // listenerのエラー情報を返す
                listener.accept(ApiError.HTTP_ERROR);
            }
        };
    }

    /**
     * アプリバージョンをチェックする
     */
    public void checkAppVersion(DataListener<VersionResult> listener) {
        TrackingUtils.trackEvent(TAG, "app check version start");
        m retrofit = new m.a_2()
                .a(c.a.a.a_2.a())
                .a(AppConfig.getBaseUrl())
                .a(ApiClient.client)
                .a();

        final AppApi provider = retrofit.a(AppApi.class);
        final c.b_2<VersionResult> call = provider.getAppVersion(AppConfig.INIT_URL);
        call.a(toCallback(listener));
        TrackingUtils.trackEvent(TAG, "app check version end");
    }

    /**
     * お知らせ情報を取得する
     */
    public void getInfos(DataListener<NotificationResponse> listener) {
        TrackingUtils.trackEvent(TAG, "infos start");
        m retrofit = new m.a_2()
                .a(c.a.a.a_2.a())
                .a(AppConfig.getBaseUrl())
                .a(ApiClient.client)
                .a();

        final AppApi provider = retrofit.a(AppApi.class);
        final c.b_2<NotificationResponse> call =
                provider.getInfos("https://www.fashion-store.example/app/lib/update/app_updt.json");
        call.a(toCallback(listener));
        TrackingUtils.trackEvent(TAG, "infos end");
    }
}

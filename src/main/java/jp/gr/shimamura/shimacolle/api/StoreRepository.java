package jp.gr.shimamura.shimacolle.api;

import c.m;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.api.request.StoreSearchRequest;
import jp.gr.shimamura.shimacolle.api.response.StoreSearchResult;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

/**
 * 店舗関連のAPI通信処理
 */
public class StoreRepository {

    private static final String TAG = ItemRepository.class.getName();

    private com.google.a.e gson;

    private m retrofit;

    public StoreRepository() {
        gson = new com.google.a.e();
        // Retrofit生成
        retrofit = new m.a_2()
                .a(AppConfig.getBaseUrl())
                .a(c.a.a.a_2.a())
                .a(ApiClient.client)
                .a();
    }

    /**
     * 店舗情報を取得する
     */
    public void getStore(StoreSearchRequest storeReq,
                         DataListener<StoreSearchResult> listener) {
        TrackingUtils.trackEvent(TAG, "store start");
        retrofit.a(ApiService.class).getStore(storeReq.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "store end");
    }
}

/*
 * Looks up store information with a GET whose query parameters come from a StoreSearchRequest. A
 * Retrofit built once in the constructor on ApiClient.client is reused. The listener is called
 * later through ApiClient.callbackFor, after the HTTP code and status string are checked.
 */
package jp.gr.shimamura.shimacolle.api;

import retrofit2.Retrofit;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.api.request.StoreSearchRequest;
import jp.gr.shimamura.shimacolle.api.response.StoreSearchResult;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

/**
 * 店舗関連のAPI通信処理
 */
public class StoreRepository {

    private static final String TAG = StoreRepository.class.getName();

    private com.google.gson.Gson gson;

    private Retrofit retrofit;

    public StoreRepository() {
        gson = new com.google.gson.Gson();
        // Retrofit生成
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(ApiClient.client)
                .build();
    }

    /**
     * 店舗情報を取得する
     */
    public void getStore(StoreSearchRequest storeReq,
                         DataListener<StoreSearchResult> listener) {
        TrackingUtils.trackEvent(TAG, "store start");
        // A status of "undefined" gives API_ERROR here, not API_ITEM_NOT_FOUND, because the body
        // is not a GoodsDetail.
        retrofit.create(ApiService.class).getStore(storeReq.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "store end");
    }
}

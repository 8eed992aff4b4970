/*
 * Fetches one item's detail or a category's item list with GET query parameters built from request
 * objects via toMap. A single Retrofit made in the constructor on ApiClient.client is reused, and
 * results arrive asynchronously through ApiClient.callbackFor.
 */
package jp.gr.shimamura.shimacolle.api;

import retrofit2.Retrofit;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.api.request.CategoryRequest;
import jp.gr.shimamura.shimacolle.api.request.GoodsDetailRequest;
import jp.gr.shimamura.shimacolle.api.response.CategoryResponse;
import jp.gr.shimamura.shimacolle.api.response.GoodsDetail;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

/**
 * 商品関連のAPI通信を行う
 */
public class ItemRepository {
    private static final String TAG = ItemRepository.class.getName();

    private com.google.gson.Gson gson;

    private Retrofit retrofit;

    /**
     * コンストラクタ
     */
    public ItemRepository() {
        gson = new com.google.gson.Gson();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(ApiClient.client)
                .build();
    }

    /**
     * 商品情報を取得する
     */
    public void getItem(String itemId, String manufacturerShopId, DataListener<GoodsDetail> listener) {
        TrackingUtils.trackEvent(TAG, "item start");
        GoodsDetailRequest goodsDetailRequest = new GoodsDetailRequest(itemId, manufacturerShopId);
        // Because the body type is GoodsDetail, a status of "undefined" is reported as
        // API_ITEM_NOT_FOUND rather than the generic API_ERROR.
        retrofit.create(ApiService.class).getItem(goodsDetailRequest.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "item end");
    }

    /**
     * カテゴリーに属する商品リストを取得する
     */
    public void getItemList(CategoryRequest request, DataListener<CategoryResponse> listener) {
        TrackingUtils.trackEvent(TAG, "itemList start");
        // The caller supplies the whole CategoryRequest; this method adds nothing to its fields.
        retrofit.create(ApiService.class).getItemList(request.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "itemList end");
    }
}

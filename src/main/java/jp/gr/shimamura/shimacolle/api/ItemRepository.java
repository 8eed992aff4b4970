package jp.gr.shimamura.shimacolle.api;

import c.m;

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
    private static final String TAG = "jp.gr.shimamura.shimacolle.a.g";

    private com.google.a.e gson;

    private m retrofit;

    /**
     * コンストラクタ
     */
    public ItemRepository() {
        gson = new com.google.a.e();
        retrofit = new m.a_2()
                .a(AppConfig.getBaseUrl())
                .a(c.a.a.a_2.a())
                .a(ApiClient.client)
                .a();
    }

    /**
     * 商品情報を取得する
     */
    public void getItem(String itemId, String manufacturerShopId, DataListener<GoodsDetail> listener) {
        TrackingUtils.trackEvent(TAG, "item start");
        GoodsDetailRequest goodsDetailRequest = new GoodsDetailRequest(itemId, manufacturerShopId);
        retrofit.a(ApiService.class).getItem(goodsDetailRequest.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "item end");
    }

    /**
     * カテゴリーに属する商品リストを取得する
     */
    public void getItemList(CategoryRequest request, DataListener<CategoryResponse> listener) {
        TrackingUtils.trackEvent(TAG, "itemList start");
        retrofit.a(ApiService.class).getItemList(request.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "itemList end");
    }
}

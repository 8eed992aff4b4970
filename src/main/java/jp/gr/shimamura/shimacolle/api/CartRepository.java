package jp.gr.shimamura.shimacolle.api;

import c.m;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.api.request.CartAddRequest;
import jp.gr.shimamura.shimacolle.api.request.CartRequest;
import jp.gr.shimamura.shimacolle.api.request.CartUpdateRequest;
import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.gr.shimamura.shimacolle.api.response.CartResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

/**
 * カート関連のAPI通信処理
 */
public class CartRepository {

    private static final String TAG = ItemRepository.class.getName();

    private com.google.a.e gson;

    private m retrofit;

    /**
     * コンストラクタ
     */
    public CartRepository() {
        gson = new com.google.a.e();
        // Retrofit生成
        retrofit = new m.a_2()
                .a(AppConfig.getBaseUrl())
                .a(c.a.a.a_2.a())
                .a(ApiClient.client)
                .a();
    }

    /**
     * カートを更新する
     */
    public void updateCart(int cartItemId, int amount, DataListener<CartAddResponse> listener) {
        TrackingUtils.trackEvent(TAG, "cartUpdate start");
        CartUpdateRequest cartUpdateRequest = new CartUpdateRequest(cartItemId, amount);
        retrofit.a(ApiService.class).updateCart(cartUpdateRequest.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "cartUpdate end");
    }

    /**
     * カートに追加する
     */
    public void addToCart(String itemId, String manufacturerShopId, int quantity,
                          DataListener<CartAddResponse> listener) {
        TrackingUtils.trackEvent(TAG, "cartAdd start");
        CartAddRequest cartAddRequest = new CartAddRequest(itemId
                , manufacturerShopId, quantity);
        retrofit.a(ApiService.class).addToCart(cartAddRequest.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "cartAdd end");
    }

    /**
     * カート情報を取得する
     */
    public void getCart(String itemId, String manufacturerShopId, DataListener<CartResponse> listener) {
        TrackingUtils.trackEvent(TAG, "cart start");
        CartRequest cartRequest = new CartRequest(itemId, manufacturerShopId);
        retrofit.a(ApiService.class).getCart(cartRequest.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "cart end");
    }
}

/*
 * Sends cart reads, additions and quantity updates to the cart endpoints as form fields. One
 * Retrofit, built in the constructor on ApiClient.client, serves all calls. Each method turns its
 * arguments into a request object, flattens it with toMap and enqueues it. Results come back
 * asynchronously through ApiClient.callbackFor, so the listener gets a body only for HTTP 200 with
 * status "success".
 */
package jp.gr.shimamura.shimacolle.api;

import retrofit2.Retrofit;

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

    private static final String TAG = CartRepository.class.getName();

    private com.google.gson.Gson gson;

    /**
     * Built once per repository instance and reused by every method; only the ApiService proxy is
     * created again on each call.
     */
    private Retrofit retrofit;

    /**
     * コンストラクタ
     */
    public CartRepository() {
        gson = new com.google.gson.Gson();
        // Retrofit生成
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(ApiClient.client)
                .build();
    }

    /**
     * カートを更新する
     */
    public void updateCart(int cartItemId, int amount, DataListener<CartAddResponse> listener) {
        TrackingUtils.trackEvent(TAG, "cartUpdate start");
        CartUpdateRequest cartUpdateRequest = new CartUpdateRequest(cartItemId, amount);
        // For a CartAddResponse with status "error", callbackFor asks ApiError.getCartApiError for
        // the specific error instead of the generic API_ERROR.
        retrofit.create(ApiService.class).updateCart(cartUpdateRequest.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        // Logged as soon as enqueue returns, before any response.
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
        retrofit.create(ApiService.class).addToCart(cartAddRequest.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "cartAdd end");
    }

    /**
     * カート情報を取得する
     */
    public void getCart(String itemId, String manufacturerShopId, DataListener<CartResponse> listener) {
        TrackingUtils.trackEvent(TAG, "cart start");
        CartRequest cartRequest = new CartRequest(itemId, manufacturerShopId);
        retrofit.create(ApiService.class).getCart(cartRequest.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "cart end");
    }
}

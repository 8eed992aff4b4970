package jp.gr.shimamura.shimacolle.api;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.gr.shimamura.shimacolle.api.response.CartResponse;
import jp.gr.shimamura.shimacolle.api.response.CategoryResponse;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;
import jp.gr.shimamura.shimacolle.api.response.GoodsDetail;
import jp.gr.shimamura.shimacolle.api.response.OrderListResponse;
import jp.gr.shimamura.shimacolle.api.response.OrderResponse;
import jp.gr.shimamura.shimacolle.api.response.StoreSearchResult;

/**
 * サーバとAPI通信するためのサービスクラス
 */
public interface ApiService {

    /**
     * カテゴリーに属する商品データを取得する
     */
    @retrofit2.http.GET("/customerorder/api/1/itemlist/")
    retrofit2.Call<CategoryResponse> getItemList(@QueryMap Map<String, Object> options);

    /**
     * 商品データを取得する
     */
    @retrofit2.http.GET("/customerorder/api/1/item/")
    retrofit2.Call<GoodsDetail> getItem(@QueryMap Map<String, Object> options);

    /**
     * カート情報を取得する
     */
    @retrofit2.http.FormUrlEncoded
    @POST("/customerorder/api/1/cart/")
    retrofit2.Call<CartResponse> getCart(@retrofit2.http.FieldMap Map<String, Object> options);

    /**
     * カートに追加する
     */
    @retrofit2.http.FormUrlEncoded
    @POST("/customerorder/api/1/cart/add")
    retrofit2.Call<CartAddResponse> addToCart(@retrofit2.http.FieldMap Map<String, Object> options);

    /**
     * カートの数量を更新する
     */
    @retrofit2.http.FormUrlEncoded
    @POST("/customerorder/api/1/cart/update")
    retrofit2.Call<CartAddResponse> updateCart(@retrofit2.http.FieldMap Map<String, Object> options);

    /**
     * 注文リストを取得する
     */
    @retrofit2.http.FormUrlEncoded
    @POST("/customerorder/api/1/orderlist/")
    retrofit2.Call<OrderListResponse> getOrderList(@retrofit2.http.FieldMap Map<String, Object> options);

    /**
     * 注文処理を行う
     */
    @retrofit2.http.FormUrlEncoded
    @POST("/customerorder/api/1/order/process")
    retrofit2.Call<OrderResponse> processOrder(@retrofit2.http.FieldMap Map<String, Object> options);

    /**
     * 注文をキャンセルする
     */
    @retrofit2.http.FormUrlEncoded
    @POST("/customerorder/api/1/order/cancel")
    retrofit2.Call<DeviceTokenResponse> cancelOrder(@retrofit2.http.FieldMap Map<String, Object> options);

    /**
     * 店舗情報を取得する
     */
    @retrofit2.http.GET("/customerorder/api/1/store/")
    retrofit2.Call<StoreSearchResult> getStore(@QueryMap Map<String, Object> options);

    /**
     * デバイストークンを登録する
     */
    @retrofit2.http.FormUrlEncoded
    @POST("/customerorder/api/1/push/registration")
    retrofit2.Call<DeviceTokenResponse> registerPushToken(@retrofit2.http.FieldMap Map<String, Object> options);
}

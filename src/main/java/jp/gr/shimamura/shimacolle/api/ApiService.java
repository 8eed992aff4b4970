package jp.gr.shimamura.shimacolle.api;

import c.b.o;
import c.b.u;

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
    @c.b.f(a = "/customerorder/api/1/itemlist/")
    c.b_2<CategoryResponse> getItemList(@u Map<String, Object> options);

    /**
     * 商品データを取得する
     */
    @c.b.f(a = "/customerorder/api/1/item/")
    c.b_2<GoodsDetail> getItem(@u Map<String, Object> options);

    /**
     * カート情報を取得する
     */
    @c.b.e
    @o(a = "/customerorder/api/1/cart/")
    c.b_2<CartResponse> getCart(@c.b.d Map<String, Object> options);

    /**
     * カートに追加する
     */
    @c.b.e
    @o(a = "/customerorder/api/1/cart/add")
    c.b_2<CartAddResponse> addToCart(@c.b.d Map<String, Object> options);

    /**
     * カートの数量を更新する
     */
    @c.b.e
    @o(a = "/customerorder/api/1/cart/update")
    c.b_2<CartAddResponse> updateCart(@c.b.d Map<String, Object> options);

    /**
     * 注文リストを取得する
     */
    @c.b.e
    @o(a = "/customerorder/api/1/orderlist/")
    c.b_2<OrderListResponse> getOrderList(@c.b.d Map<String, Object> options);

    /**
     * 注文処理を行う
     */
    @c.b.e
    @o(a = "/customerorder/api/1/order/process")
    c.b_2<OrderResponse> processOrder(@c.b.d Map<String, Object> options);

    /**
     * 注文をキャンセルする
     */
    @c.b.e
    @o(a = "/customerorder/api/1/order/cancel")
    c.b_2<DeviceTokenResponse> cancelOrder(@c.b.d Map<String, Object> options);

    /**
     * 店舗情報を取得する
     */
    @c.b.f(a = "/customerorder/api/1/store/")
    c.b_2<StoreSearchResult> getStore(@u Map<String, Object> options);

    /**
     * デバイストークンを登録する
     */
    @c.b.e
    @o(a = "/customerorder/api/1/push/registration")
    c.b_2<DeviceTokenResponse> registerPushToken(@c.b.d Map<String, Object> options);
}

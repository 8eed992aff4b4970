package jp.gr.shimamura.shimacolle.api;

import c.m;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.api.request.GoodsCancelRequest;
import jp.gr.shimamura.shimacolle.api.request.OrderListRequest;
import jp.gr.shimamura.shimacolle.api.request.OrderProcessRequest;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;
import jp.gr.shimamura.shimacolle.api.response.OrderListResponse;
import jp.gr.shimamura.shimacolle.api.response.OrderResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

/**
 * 注文関連のAPI通信を行う
 */
public class OrderRepository {

    private static final String TAG = "jp.gr.shimamura.shimacolle.a.i";

    private com.google.a.e gson;

    private m retrofit;

    /**
     * コンストラクタ
     */
    public OrderRepository() {
        gson = new com.google.a.e();
        retrofit = new m.a_2()
                .a(AppConfig.getBaseUrl())
                .a(c.a.a.a_2.a())
                .a(ApiClient.client)
                .a();
    }

    /**
     * 注文処理を行う
     */
    public void processOrder(String orderRequest, String manufacturerShopId, DataListener<OrderResponse> listener) {
        TrackingUtils.trackEvent(TAG, "order process start");
        OrderProcessRequest processRequest = new OrderProcessRequest(orderRequest, manufacturerShopId);
        retrofit.a(ApiService.class).processOrder(processRequest.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "order process end");
    }

    /**
     * 注文をキャンセルする
     */
    public void cancelOrder(GoodsCancelRequest orderCancelRequest,
                            DataListener<DeviceTokenResponse> listener) {
        TrackingUtils.trackEvent(TAG, "order cancel start");
        retrofit.a(ApiService.class).cancelOrder(orderCancelRequest.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "order cancel end");
    }

    /**
     * 注文リストを取得する
     */
    public void getOrderList(OrderListRequest request, DataListener<OrderListResponse> listener) {
        TrackingUtils.trackEvent(TAG, "order list start");
        retrofit.a(ApiService.class).getOrderList(request.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "order list end");
    }

    /**
     * 注文詳細を取得する
     */
    public void getOrderDetail(OrderListRequest orderListRequest, DataListener<OrderListResponse> listener) {
        TrackingUtils.trackEvent(TAG, "order detail start");
        retrofit.a(ApiService.class).getOrderList(orderListRequest.toMap())
                .a(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "order detail end");
    }
}

/*
 * Places, cancels and lists orders through form POSTs on one Retrofit built in the constructor
 * over ApiClient.client. Each method flattens a request object with toMap, enqueues it and returns
 * before any reply. The listener then gets a body only for HTTP 200 with status "success";
 * otherwise ApiClient.callbackFor passes it an ApiError.
 */
package jp.gr.shimamura.shimacolle.api;

import retrofit2.Retrofit;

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

    private static final String TAG = OrderRepository.class.getName();

    private com.google.gson.Gson gson;

    private Retrofit retrofit;

    /**
     * コンストラクタ
     */
    public OrderRepository() {
        gson = new com.google.gson.Gson();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(ApiClient.client)
                .build();
    }

    /**
     * 注文処理を行う
     */
    public void processOrder(String orderRequest, String manufacturerShopId, DataListener<OrderResponse> listener) {
        TrackingUtils.trackEvent(TAG, "order process start");
        // orderRequest is a ready-made string passed on unchanged together with the shop id;
        // nothing here parses it.
        OrderProcessRequest processRequest = new OrderProcessRequest(orderRequest, manufacturerShopId);
        retrofit.create(ApiService.class).processOrder(processRequest.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        // Logged once enqueue returns, not once the order is processed.
        TrackingUtils.trackEvent(TAG, "order process end");
    }

    /**
     * 注文をキャンセルする
     */
    public void cancelOrder(GoodsCancelRequest orderCancelRequest,
                            DataListener<DeviceTokenResponse> listener) {
        TrackingUtils.trackEvent(TAG, "order cancel start");
        // The reply is a bare DeviceTokenResponse, so success means only that status was
        // "success"; any other status becomes API_ERROR.
        retrofit.create(ApiService.class).cancelOrder(orderCancelRequest.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "order cancel end");
    }

    /**
     * 注文リストを取得する
     */
    public void getOrderList(OrderListRequest request, DataListener<OrderListResponse> listener) {
        TrackingUtils.trackEvent(TAG, "order list start");
        retrofit.create(ApiService.class).getOrderList(request.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "order list end");
    }

    /**
     * 注文詳細を取得する
     */
    public void getOrderDetail(OrderListRequest orderListRequest, DataListener<OrderListResponse> listener) {
        TrackingUtils.trackEvent(TAG, "order detail start");
        // Uses the same order-list endpoint as getOrderList; the two differ only in the request
        // the caller builds and in the tracking event names.
        retrofit.create(ApiService.class).getOrderList(orderListRequest.toMap())
                .enqueue(ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "order detail end");
    }
}

/*
 * Sends the business code and pickup store code with the saved device token to place the order.
 */
package jp.gr.shimamura.shimacolle.api.request;

/**
 * 注文処理のリクエスト (受取店舗を指定する)
 */
public class OrderProcessRequest extends DeviceTokenRequest {

    public OrderProcessRequest(String businessCode, String storeCode) {
        put("businessCode", businessCode);
        put("storeCode", storeCode);
    }
}

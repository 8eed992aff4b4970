/*
 * The no-argument constructor sends no order number; the other constructor adds encodedOrderNo.
 */
package jp.gr.shimamura.shimacolle.api.request;

/**
 * 注文リスト取得のリクエスト (注文番号を指定すると1件)
 */
public class OrderListRequest extends DeviceTokenRequest {

    public OrderListRequest() {
    }

    public OrderListRequest(String encodedOrderNo) {
        put("encodedOrderNo", encodedOrderNo);
    }
}

/*
 * Identifies one order line to cancel by the encoded order number and the order sequence.
 */
package jp.gr.shimamura.shimacolle.api.request;

/**
 * 注文商品キャンセルのリクエスト
 */
public class GoodsCancelRequest extends DeviceTokenRequest {

    public GoodsCancelRequest(String encodedOrderNo, String orderSequence) {
        put("encodedOrderNo", encodedOrderNo);
        put("orderSequence", orderSequence);
    }
}

/*
 * Collects the business code, SKU number and item count to add to the cart in the inherited
 * parameter map.
 */
package jp.gr.shimamura.shimacolle.api.request;

/**
 * カート追加のリクエスト
 */
public class CartAddRequest extends DeviceTokenRequest {

    public CartAddRequest(String businessCode, String goodsSkuNo, int goodsCount) {
        put("businessCode", businessCode);
        put("goodsSkuNo", goodsSkuNo);
        put("goodsCount", goodsCount);
    }
}

/*
 * Requests one product's detail by business code and SKU number, plus the saved device token.
 */
package jp.gr.shimamura.shimacolle.api.request;

/**
 * 商品詳細取得のリクエスト
 */
public class GoodsDetailRequest extends DeviceTokenRequest {

    public GoodsDetailRequest(String businessCode, String goodsSkuNo) {
        put("businessCode", businessCode);
        put("goodsSkuNo", goodsSkuNo);
    }
}

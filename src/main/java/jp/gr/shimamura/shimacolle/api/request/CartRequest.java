/*
 * Holds the business code and pickup store code that the cart lookup is sent with.
 */
package jp.gr.shimamura.shimacolle.api.request;

/**
 * カート情報取得のリクエスト (受取店舗を指定する)
 */
public class CartRequest extends DeviceTokenRequest {

    public CartRequest(String businessCode, String storeCode) {
        put("businessCode", businessCode);
        put("storeCode", storeCode);
    }
}

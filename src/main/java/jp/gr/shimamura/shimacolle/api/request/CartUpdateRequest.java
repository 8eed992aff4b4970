/*
 * Carries the cart line sequence and its new count; toMap in the base class adds the saved device
 * token.
 */
package jp.gr.shimamura.shimacolle.api.request;

/**
 * カート数量更新のリクエスト (数量0で削除)
 */
public class CartUpdateRequest extends DeviceTokenRequest {

    public CartUpdateRequest(int cartSequence, int goodsCount) {
        put("cartSequence", cartSequence);
        put("goodsCount", goodsCount);
    }
}

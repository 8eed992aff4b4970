/*
 * Result of placing an order: the inherited status and the info from the orderInfo key, which is
 * null when absent.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;

/**
 * 注文処理のレスポンス
 */
public class OrderResponse extends DeviceTokenResponse {

    @SerializedName("orderInfo")
    private ModelOrderStatus orderInfo;

    public ModelOrderStatus getOrderInfo() {
        return orderInfo;
    }
}

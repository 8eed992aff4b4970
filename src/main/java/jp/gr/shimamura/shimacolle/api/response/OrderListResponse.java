/*
 * Order list reply: the inherited status plus the orders, which start as an empty list until Gson
 * fills them.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;

/**
 * 注文リストのレスポンス
 */
public class OrderListResponse extends DeviceTokenResponse {

    @SerializedName("orders")
    private List<ModelOrderStatus> orders = new ArrayList<>();

    public List<ModelOrderStatus> getOrders() {
        return orders;
    }
}

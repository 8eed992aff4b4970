/*
 * Cart contents read by Gson: the cart lines, the pickup store and the totals, along with the
 * inherited status.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.model.CartItem;
import jp.gr.shimamura.shimacolle.model.Store;

/**
 * カート情報のレスポンス
 */
public class CartResponse extends DeviceTokenResponse {

    /**
     * Starts as an empty list, so getItems is non-null unless the JSON holds an explicit null.
     */
    @SerializedName("items")
    private List<CartItem> items = new ArrayList<>();

    @SerializedName("store")
    private Store store;

    /**
     * The totals are taken from the server as sent; nothing here sums the items.
     */
    @SerializedName("totalCount")
    private int totalCount;

    @SerializedName("totalPrice")
    private int totalPrice;

    public List<CartItem> getItems() {
        return items;
    }

    public Store getStore() {
        return store;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPrice() {
        return totalPrice;
    }
}

/*
 * Store search reply: the status plus the matching stores, an empty list by default until Gson
 * sets it.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;

/**
 * 店舗検索のレスポンス
 */
public class StoreSearchResult extends DeviceTokenResponse {

    @SerializedName("stores")
    private List<ModelStoreInfo> stores = new ArrayList<>();

    public List<ModelStoreInfo> getStores() {
        return stores;
    }
}

/*
 * Reads a Gson response's errorCode and reports whether it is the store-unavailable code; null
 * means available.
 */
package jp.gr.shimamura.shimacolle.model;

import com.google.gson.annotations.SerializedName;

public class Store {
    @SerializedName("errorCode")
    private String errorCode;

    public boolean isUnavailable() {
        return "store.info.unavailable".equals(errorCode);
    }
}

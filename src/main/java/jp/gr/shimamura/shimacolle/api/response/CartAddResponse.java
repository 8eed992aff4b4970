/*
 * Response to a cart add or update: the shared status plus an error code that Gson reads from the
 * JSON.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * カート追加・更新のレスポンス
 */
public class CartAddResponse extends DeviceTokenResponse {

    @SerializedName("errorCode")
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}

/*
 * Base response that holds the status string Gson reads from each reply.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * APIレスポンスの共通の親クラス ("success" / "error" / "undefined")
 */
public class DeviceTokenResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}

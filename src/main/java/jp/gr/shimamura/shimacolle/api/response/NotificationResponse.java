/*
 * Notification list read from JSON. It does not extend the status base, and the list is null when
 * the key is missing.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.gr.shimamura.shimacolle.model.Infos;

/**
 * お知らせ情報のレスポンス
 */
public class NotificationResponse {

    @SerializedName("notifications")
    private List<Infos> notifications;

    public List<Infos> getNotifications() {
        return notifications;
    }
}

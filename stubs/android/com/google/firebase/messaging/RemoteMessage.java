package com.google.firebase.messaging;

import java.util.Map;

/**
 * Firebase Cloud Messaging の RemoteMessage の代わり: データと、通知のタイトル・本文
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /** タイトルも本文もなければ通知なしのメッセージ */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = data;
        this.notification = title != null || body != null ? new Notification(title, body) : null;
    }

    /**
     * Returns the map as passed, even null; the library never returns null.
     */
    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}

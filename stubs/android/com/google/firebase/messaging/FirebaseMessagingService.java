package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Firebase Cloud Messaging の FirebaseMessagingService の代わり (firebase-messaging は AndroidX 版しか手に入らない)。
 * ただのサービス: 受け取ったメッセージと新しいトークンを渡す先のメソッドだけを持つ
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** メッセージを受け取ったとき */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** 新しいトークンが発行されたとき */
    public void onNewToken(String token) {
    }
}

package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics) の代わり。
 * 送り先がないので、受け取ったイベントを記録してログに出す。
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * イベントを記録する
     *
     * @param name   イベント名
     * @param params パラメータ
     */
    public void logEvent(String name, Bundle params) {
        // Unlike Firebase, nothing is uploaded; events only accumulate in this list and the debug
        // log.
        events.add(new Pair<>(name, params));
        Log.d("FirebaseAnalytics", name + " " + params);
    }

    /**
     * 記録したイベント (名前とパラメータ) を返す
     */
    public List<Pair<String, Bundle>> getEvents() {
        return events;
    }
}

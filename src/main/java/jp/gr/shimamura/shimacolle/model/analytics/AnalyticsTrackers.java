/*
 * A lazily created singleton that records screens and events as info-level log lines, tagged with
 * the package name. Nothing is written until install sets the tag, so calls made earlier are
 * silently dropped.
 */
package jp.gr.shimamura.shimacolle.model.analytics;

import android.content.Context;
import android.util.Log;

/**
 * アプリのアナリティクス送信 (画面表示とイベントをログに書き出す)
 */
public class AnalyticsTrackers {
    private static AnalyticsTrackers instance;

    /** ログのタグ (install前は送信しない) */
    private String tag;

    public static AnalyticsTrackers getInstance() {
        if (instance == null) {
            instance = new AnalyticsTrackers();
        }

        return instance;
    }

    public void install(Context context) {
        tag = context.getPackageName();
    }

    /**
     * 画面表示を送信する
     */
    public void send(ScreenType screenType) {
        // Writes the enum name, for example "screen displayTop".
        write("screen " + screenType);
    }

    /**
     * 画面表示をID付きで送信する
     */
    public void send(String label, ScreenType screenType) {
        // For example, label 123 gives "screen displayItem 123".
        write("screen " + screenType + " " + label);
    }

    /**
     * イベントを送信する
     */
    public void sendEvent(Event event) {
        // Relies on Event.toString, which gives "event category/action/label".
        write("event " + event);
    }

    private void write(String message) {
        if (tag != null) {
            Log.i(tag, message);
        }
    }
}

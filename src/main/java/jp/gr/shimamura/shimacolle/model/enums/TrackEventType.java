/*
 * Event destinations, each carrying the maximum length of its string values as a public field.
 */
package jp.gr.shimamura.shimacolle.model.enums;

/**
 * イベント送信先 (文字列の値の上限の長さ)
 */
public enum TrackEventType {
    Repro(191), Firebase(100);

    public final int maxStringLength;

    TrackEventType(int maxStringLength) {
        this.maxStringLength = maxStringLength;
    }
}

/*
 * Event actions; the lowercase names appear unchanged in logged events.
 */
package jp.gr.shimamura.shimacolle.model.analytics;

/**
 * アナリティクスのイベントのアクション
 */
public enum EventType {
    click, select, search
}

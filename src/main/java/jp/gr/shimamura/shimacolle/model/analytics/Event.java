/*
 * Immutable triple of category, action and label that AnalyticsTrackers logs through toString.
 */
package jp.gr.shimamura.shimacolle.model.analytics;

/**
 * アナリティクスのイベント (カテゴリー・アクション・ラベル)
 */
public class Event {
    private final CategoryType category;
    private final EventType action;
    private final Label label;

    public Event(CategoryType category, EventType action, Label label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public String toString() {
        // For example, categoryCart/click/CartItemDelete_5.
        return category + "/" + action + "/" + label;
    }
}

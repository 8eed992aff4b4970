/*
 * Immutable label text built from a type name and optional values, all joined by underscores.
 */
package jp.gr.shimamura.shimacolle.model.analytics;

/**
 * アナリティクスのイベントのラベル (種類と値)
 */
public class Label {
    private final String text;

    public Label(LabelType type) {
        this.text = type.name();
    }

    public Label(String value, LabelType type) {
        this.text = type.name() + "_" + value;
    }

    public Label(String value1, String value2, LabelType type) {
        // For example, ("A", "B", OrderNo) gives "OrderNo_A_B".
        this(value1 + "_" + value2, type);
    }

    @Override
    public String toString() {
        return text;
    }
}

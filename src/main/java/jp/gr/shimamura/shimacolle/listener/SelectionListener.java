/*
 * Callback for choosing one index or a span of indices.
 */
package jp.gr.shimamura.shimacolle.listener;

public interface SelectionListener {
    void select(int index);
    void selectRange(int fromIndex, int toIndex);
}

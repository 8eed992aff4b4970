/*
 * Generic callback reporting a new value with its index.
 */
package jp.gr.shimamura.shimacolle.listener;

public interface IndexedValueListener<T> {
    void onValueChanged(int index, T newValue);
}

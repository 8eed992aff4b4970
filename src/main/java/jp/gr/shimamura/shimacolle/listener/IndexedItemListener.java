/*
 * Generic callback reporting a new item at a given index.
 */
package jp.gr.shimamura.shimacolle.listener;

public interface IndexedItemListener<T> {
    void onItemChanged(int index, T newItem);
}

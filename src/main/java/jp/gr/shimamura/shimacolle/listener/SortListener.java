/*
 * Callback that is told which SortType to apply.
 */
package jp.gr.shimamura.shimacolle.listener;

import jp.gr.shimamura.shimacolle.model.enums.SortType;

public interface SortListener {
    void applySort(SortType sortType);
}

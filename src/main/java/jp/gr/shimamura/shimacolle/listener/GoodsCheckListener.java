/*
 * Callback that is handed one GoodsItem at a time.
 */
package jp.gr.shimamura.shimacolle.listener;

public interface GoodsCheckListener {
    void accept(GoodsItem item);
}

/*
 * Callback that reports one selected index.
 */
package jp.gr.shimamura.shimacolle.listener;

public interface PositionListener {
    void onIndexSelected(int index);
}

/*
 * Callback for a two-choice prompt, one method per answer.
 */
package jp.gr.shimamura.shimacolle.listener;

public interface ConfirmListener {
    void onPositive();
    void onNegative();
}

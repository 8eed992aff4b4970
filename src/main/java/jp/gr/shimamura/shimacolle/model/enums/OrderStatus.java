/*
 * Maps each order state to its icon, list text, detail text and color resource IDs, plus a
 * progress step. The step indexes a four-stage progress: ORDER is 0, DELIVER is 2, and the
 * finished and cancelled states are 3, so no constant uses step 1. The title and the progress bar
 * share one color. Only DELIVER chooses a different delay message.
 */
package jp.gr.shimamura.shimacolle.model.enums;

import jp.shimacolle.R;

/**
 * 注文ステータス (アイコン・文言・色・進捗の段階)
 */
public enum OrderStatus {
    ORDER(R.drawable.ic_order_status_order, R.string.order_status_order, R.string.order_detail_order,
            R.color.order_status_order, 0), // 注文確定
    DELIVER(R.drawable.ic_order_status_deliver, R.string.order_status_deliver, R.string.order_detail_deliver,
            R.color.order_status_deliver, 2), // 配送済
    FINISH(R.drawable.ic_order_status_finish, R.string.order_status_finish, R.string.order_detail_finish,
            R.color.order_status_finish, 3), // 完了済
    USER_CANCEL(R.drawable.ic_order_status_cancel, R.string.order_status_user_cancel, R.string.order_detail_user_cancel,
            R.color.order_status_cancel, 3), // 顧客都合キャンセル済
    STORE_CANCEL(R.drawable.ic_order_status_cancel, R.string.order_status_store_cancel, R.string.order_detail_store_cancel,
            R.color.order_status_cancel, 3), // 店都合キャンセル済
    EXPIRED_CANCEL(R.drawable.ic_order_status_cancel, R.string.order_status_expired_cancel,
            R.string.order_detail_expired_cancel, R.color.order_status_cancel, 3); // 有効期限切れキャンセル済

    private final int icon;
    private final int orderStatusTxt;
    private final int orderDetailTxt;
    private final int color;
    /**
     * Index into the four progress stages, from 0 to 3.
     */
    private final int step;

    OrderStatus(int icon, int orderStatusTxt, int orderDetailTxt, int color, int step) {
        this.icon = icon;
        this.orderStatusTxt = orderStatusTxt;
        this.orderDetailTxt = orderDetailTxt;
        this.color = color;
        this.step = step;
    }

    public int getIcon() {
        return icon;
    }

    public int getOrderStatusTxt() {
        return orderStatusTxt;
    }

    public int getOrderDetailTxt() {
        return orderDetailTxt;
    }

    /**
     * 遅延のお知らせ (店舗到着後は受取期限のお知らせ)
     */
    public int getOrderDelayTxt() {
        // Every state except DELIVER returns the order delay text, including the finished and
        // cancelled states.
        return this == DELIVER ? R.string.order_delay_deliver : R.string.order_delay_order;
    }

    public int getTitleTextColor() {
        return color;
    }

    public int getProgressColor() {
        return color;
    }

    /**
     * 進捗の段階 (R.array.order_status の 0:注文受付 1:配送中 2:店舗到着 3:受取済み)
     */
    public int getStep() {
        return step;
    }

    public boolean isCancelState() {
        // FINISH is not a cancel state, although it shares step 3 with the three cancel states.
        return this == USER_CANCEL || this == STORE_CANCEL || this == EXPIRED_CANCEL;
    }
}

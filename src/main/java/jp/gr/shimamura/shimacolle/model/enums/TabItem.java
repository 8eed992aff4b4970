/*
 * Main-screen tabs with fixed ids 0 to 3, matching their declaration order.
 */
package jp.gr.shimamura.shimacolle.model.enums;

/**
 * メイン画面のタブ
 */
public enum TabItem {
    Goods(0), Favourite(1), Cart(2), Order(3);

    public final int id;

    TabItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

/*
 * Read-only view of one goods line: shipping flag, detail status, price, quantity, image, code,
 * color, size and name.
 */
package jp.gr.shimamura.shimacolle.listener;

public interface GoodsItem {
    boolean isGoodsCannotShip();

    String orderDetailStatus();

    float getGoodsPrice();

    int getGoodsQuantity();

    String getGoodImage();

    String getGoodsCode();

    String getGoodsColor();

    String getGoodsSize();

    String getGoodsName();
}

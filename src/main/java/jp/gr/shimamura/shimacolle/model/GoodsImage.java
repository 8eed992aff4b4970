/*
 * Pairs an item count with a GoodSize read from JSON; either value can stay at its default when
 * missing.
 */
package jp.gr.shimamura.shimacolle.model;

import com.google.gson.annotations.SerializedName;

public class GoodsImage {

    @SerializedName("items")
    private int items;

    @SerializedName("size")
    private GoodSize size;

    public int getItems() {
        return items;
    }

    public GoodSize getSize() {
        return size;
    }
}

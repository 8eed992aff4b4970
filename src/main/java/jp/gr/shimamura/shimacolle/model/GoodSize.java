/*
 * Holds a width and height pair read from JSON, exposed through read-only getters.
 */
package jp.gr.shimamura.shimacolle.model;

import com.google.gson.annotations.SerializedName;

public class GoodSize {

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}

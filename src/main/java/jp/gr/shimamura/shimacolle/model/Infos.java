/*
 * Wraps a single integer id read from JSON.
 */
package jp.gr.shimamura.shimacolle.model;

import com.google.gson.annotations.SerializedName;

public class Infos {

    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}

/*
 * Holds five boolean flags read from JSON. ModelGoods.toTags turns each true flag into a display
 * tag, in order from icon1 to icon5.
 */
package jp.gr.shimamura.shimacolle.model;

import com.google.gson.annotations.SerializedName;

public class IconFlag {

    /**
     * No setters exist, so these values come only from deserialization.
     */
    @SerializedName("icon1")
    private boolean icon1;

    @SerializedName("icon2")
    private boolean icon2;

    @SerializedName("icon3")
    private boolean icon3;

    @SerializedName("icon4")
    private boolean icon4;

    @SerializedName("icon5")
    private boolean icon5;

    public boolean isIcon1() {
        return icon1;
    }

    public boolean isIcon2() {
        return icon2;
    }

    public boolean isIcon3() {
        return icon3;
    }

    public boolean isIcon4() {
        return icon4;
    }

    public boolean isIcon5() {
        return icon5;
    }
}

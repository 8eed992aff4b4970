/*
 * Holds one cart entry as read from JSON, adding cart-specific fields such as quantity, stock,
 * colour, size and an error code to the shared goods fields it inherits. Its getters expose both
 * the inherited public fields and its own private ones. Three boolean checks read the error code
 * and the business code: one for any error, one for a missing business code, and one for whether
 * the item counts as unavailable.
 */
package jp.gr.shimamura.shimacolle.model;

import com.google.gson.annotations.SerializedName;

public class CartItem extends ModelGoods {

    @SerializedName("cartSequence")
    private int cartSequence;

    @SerializedName("colorCode")
    private int colorCode;

    @SerializedName("colorName")
    private String colorName;

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("goodsCount")
    private int goodsCount;

    @SerializedName("sizeName")
    private String sizeName;

    @SerializedName("stockCount")
    private int stockCount;

    /**
     * Reads the public field inherited from ModelGoods, so this getter and the other
     * inherited-field getters below return whatever was deserialized into the parent.
     */
    public String getBusinessCode() {
        return businessCode;
    }

    public int getCartSequence() {
        return cartSequence;
    }

    public int getColorCode() {
        return colorCode;
    }

    public String getColorName() {
        return colorName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsGroupId() {
        return goodsGroupId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }

    public int getPrice() {
        return price;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getStockCount() {
        return stockCount;
    }

    /**
     * True for any non-null, non-empty error code, including codes that isUnavailable does not
     * list.
     */
    public boolean isHasError() {
        return (errorCode != null) && !errorCode.isEmpty();
    }

    /**
     * Treats both a null and an empty business code as absent, since either can arrive from the
     * JSON.
     */
    public boolean isNull() {
        return (businessCode == null) || businessCode.isEmpty();
    }

    /**
     * The error code must match one of the four strings exactly, with case counting. A missing
     * business code also makes the item unavailable even when the error code is null, so this
     * repeats the isNull check inside a wider condition.
     */
    public boolean isUnavailable() {
        return "goods.info.term.out".equals(errorCode)
                || "goods.info.unavailable".equals(errorCode)
                || "goods.info.invalid".equals(errorCode)
                || "unexpected.problem".equals(errorCode)
                || (businessCode == null) || businessCode.isEmpty();
    }

    /**
     * This is the only setter, so quantity is the one field the app changes after deserialization.
     */
    public void setGoodsCount(final int goodsCount) {
        this.goodsCount = goodsCount;
    }
}

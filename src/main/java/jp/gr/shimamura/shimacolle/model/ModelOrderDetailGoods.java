/*
 * Holds one line of an order's details, read from JSON and passed between components as a
 * Parcelable. It implements GoodsItem so that shared display code can show it alongside other
 * goods types. The GoodsItem methods map this class's fields onto that interface, build an image
 * URL that includes the colour, and decide from the line's status code whether the line cannot
 * ship. Its Parcel constructor and writeToParcel must keep the same field order.
 */
package jp.gr.shimamura.shimacolle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.gr.shimamura.shimacolle.listener.GoodsItem;
import jp.gr.shimamura.shimacolle.util.AppUtils;

public class ModelOrderDetailGoods implements Parcelable, GoodsItem {

    /**
     * Android calls this to rebuild instances from a Parcel; it forwards to the public Parcel
     * constructor.
     */
    public static final Creator<ModelOrderDetailGoods> CREATOR = new Creator<ModelOrderDetailGoods>() {
        @Override
        public ModelOrderDetailGoods createFromParcel(Parcel in) {
            return new ModelOrderDetailGoods(in);
        }

        @Override
        public ModelOrderDetailGoods[] newArray(int size) {
            return new ModelOrderDetailGoods[size];
        }
    };

    @SerializedName("orderSequence")
    private String orderSequence;

    @SerializedName("orderDetailStatus")
    private String orderDetailStatus;

    @SerializedName("businessCode")
    private String businessCode;

    @SerializedName("goodsSkuNo")
    private String goodsSkuNo;

    @SerializedName("goodsName")
    private String goodsName;

    @SerializedName("goodsGroupId")
    private String goodsGroupId;

    @SerializedName("colorName")
    private String colorName;

    @SerializedName("colorCode")
    private String colorCode;

    @SerializedName("colorPriority")
    private int colorPriority;

    @SerializedName("sizeName")
    private String sizeName;

    @SerializedName("sizePriority")
    private int sizePriority;

    @SerializedName("price")
    private int price;

    @SerializedName("goodsCount")
    private int goodsCount;

    /**
     * Reads the thirteen fields in the same order writeToParcel writes them. Each field's type
     * must match on both sides, with strings read through readString and the two priorities, price
     * and count read through readInt. A mismatch would misread every value after it.
     */
    public ModelOrderDetailGoods(Parcel in) {
        orderSequence = in.readString();
        orderDetailStatus = in.readString();
        businessCode = in.readString();
        goodsSkuNo = in.readString();
        goodsName = in.readString();
        goodsGroupId = in.readString();
        colorName = in.readString();
        colorCode = in.readString();
        colorPriority = in.readInt();
        sizeName = in.readString();
        sizePriority = in.readInt();
        price = in.readInt();
        goodsCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike ModelGoods, this passes the colour code as well, so each colour of the same group can
     * get its own image URL.
     */
    @Override
    public String getGoodImage() {
        return AppUtils.getImageUrl(businessCode, goodsGroupId, colorCode);
    }

    @Override
    public String getGoodsCode() {
        return goodsSkuNo;
    }

    @Override
    public String getGoodsColor() {
        return colorName;
    }

    @Override
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Widens the stored integer price to the float the interface requires, so 1980 becomes
     * 1980.0f.
     */
    @Override
    public float getGoodsPrice() {
        return price;
    }

    @Override
    public int getGoodsQuantity() {
        return goodsCount;
    }

    @Override
    public String getGoodsSize() {
        return sizeName;
    }

    public String getOrderSequence() {
        return orderSequence;
    }

    /**
     * Matches the status string exactly against four two-digit codes, leading zeros included. A
     * null status never matches, so it returns false.
     */
    @Override
    public boolean isGoodsCannotShip() {
        return "09".equals(orderDetailStatus)
                || "10".equals(orderDetailStatus)
                || "03".equals(orderDetailStatus)
                || "11".equals(orderDetailStatus);
    }

    /**
     * Returns the raw status string unchanged, for use by callers of the interface.
     */
    @Override
    public String orderDetailStatus() {
        return orderDetailStatus;
    }

    /**
     * Each write pairs with one read in the Parcel constructor. Adding a field means adding it at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderSequence);
        dest.writeString(orderDetailStatus);
        dest.writeString(businessCode);
        dest.writeString(goodsSkuNo);
        dest.writeString(goodsName);
        dest.writeString(goodsGroupId);
        dest.writeString(colorName);
        dest.writeString(colorCode);
        dest.writeInt(colorPriority);
        dest.writeString(sizeName);
        dest.writeInt(sizePriority);
        dest.writeInt(price);
        dest.writeInt(goodsCount);
    }
}

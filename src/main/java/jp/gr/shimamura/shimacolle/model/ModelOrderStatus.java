/*
 * Holds one order as read by Gson and carries it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must read and write the same fields in the same order,
 * ending with the goods list and the nested store. copy overwrites every field from another
 * instance, and getOrderStatus turns the raw status code into an OrderStatus value.
 */
package jp.gr.shimamura.shimacolle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.gr.shimamura.shimacolle.model.enums.OrderStatus;

public class ModelOrderStatus implements Parcelable {
    private String encodedOrderNo;
    private String orderNo;
    private int totalPrice;
    private int totalGoodsCount;
    private String orderStatus;
    private String orderDateTime;
    private String expireDateTime;
    private boolean delay;
    private boolean changingStoreCircumstances;

    @SerializedName("orderDetail")
    private List<ModelOrderDetailGoods> orderDetail;
    @SerializedName("store")
    private ModelStoreInfo storeInfo;

    public ModelOrderStatus() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value. Booleans come back from a byte, with any non-zero value counting as true.
     */
    public ModelOrderStatus(Parcel in) {
        this.encodedOrderNo = in.readString();
        this.orderNo = in.readString();
        this.totalPrice = in.readInt();
        this.totalGoodsCount = in.readInt();
        this.orderStatus = in.readString();
        this.orderDateTime = in.readString();
        this.expireDateTime = in.readString();
        this.delay = in.readByte() != 0;
        this.changingStoreCircumstances = in.readByte() != 0;
        // The class loader lets the list's ModelOrderDetailGoods items be rebuilt from the parcel.
        this.orderDetail = in.readArrayList(ModelOrderDetailGoods.class.getClassLoader());
        this.storeInfo = in.readParcelable(ModelStoreInfo.class.getClassLoader());
    }
    /**
     * Does nothing when given null. The goods list and store object are assigned by reference, so
     * afterwards both instances share the same list and the same ModelStoreInfo.
     */
    public void copy(ModelOrderStatus model){
        if(null ==model){
            return;
        }
        this.encodedOrderNo = model.encodedOrderNo;
        this.orderNo = model.orderNo;
        this.totalPrice = model.totalPrice;
        this.totalGoodsCount = model.totalGoodsCount;
        this.orderStatus = model.orderStatus;
        this.orderDateTime = model.orderDateTime;
        this.expireDateTime = model.expireDateTime;
        this.delay = model.delay;
        this.changingStoreCircumstances = model.changingStoreCircumstances;
        this.orderDetail = model.orderDetail;
        this.storeInfo = model.storeInfo;

    }
    public static final Creator<ModelOrderStatus> CREATOR = new Creator<ModelOrderStatus>() {
        @Override
        public ModelOrderStatus createFromParcel(Parcel in) {
            return new ModelOrderStatus(in);
        }

        @Override
        public ModelOrderStatus[] newArray(int size) {
            return new ModelOrderStatus[size];
        }
    };

    public String getEncodedOrderNo() {
        return encodedOrderNo;
    }

    public String getExpireDateTime() {
        return expireDateTime;
    }

    /**
     * Uses the first goods entry's image as the order's picture, and returns null when the list is
     * missing or empty.
     */
    public String getImagePath() {
        if (orderDetail == null || orderDetail.size() == 0) {
            return null;
        }
        return orderDetail.get(0).getGoodImage();
    }

    public String getOrderDateTime() {
        return orderDateTime;
    }

    public List<ModelOrderDetailGoods> getOrderDetail() {
        return orderDetail;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Maps the raw two-character code to a status; codes are compared as whole strings, so "9"
     * would not match "09". For example "10" gives STORE_CANCEL and "09" gives USER_CANCEL, while
     * any code not listed, such as "04", falls through to null.
     */
    public OrderStatus getOrderStatus() {
        switch (orderStatus) {
            case "01": // 注文確定
                return OrderStatus.ORDER;
            case "02": // 配送済
                return OrderStatus.DELIVER;
            case "03": // 完了済
                return OrderStatus.FINISH;
            case "10": // 店都合キャンセル済
                return OrderStatus.STORE_CANCEL;
            case "09": // 顧客都合キャンセル済
                return OrderStatus.USER_CANCEL;
            case "11": // 有効期限切れキャンセル済
                return OrderStatus.EXPIRED_CANCEL;
        }
        return null;
    }

    public ModelStoreInfo getStoreInfo() {
        return storeInfo;
    }

    public int getTotalGoodsCount() {
        return totalGoodsCount;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public boolean isChangingStoreCircumstances() {
        return changingStoreCircumstances;
    }

    public boolean isDelay() {
        return delay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.encodedOrderNo);
        dest.writeString(this.orderNo);
        dest.writeInt(this.totalPrice);
        dest.writeInt(this.totalGoodsCount);
        dest.writeString(this.orderStatus);
        dest.writeString(this.orderDateTime);
        dest.writeString(this.expireDateTime);
        // Each boolean is stored as one byte, 1 or 0, matching the byte reads in the Parcel
        // constructor.
        dest.writeByte((byte) (this.delay ? 1 : 0));
        dest.writeByte((byte) (this.changingStoreCircumstances ? 1 : 0));
        // The list and store go last, mirroring the read order; the store is written with the same
        // flags this call received.
        dest.writeList(this.orderDetail);
        dest.writeParcelable(this.storeInfo, flags);
    }
}

/*
 * Describes one store as read by Gson, with opening hours kept as separate hour and minute ints
 * for weekdays and holidays. It feeds a StoreInfoViewer through the StoreInfo methods and travels
 * between Android components as a Parcelable whose constructor and writeToParcel must keep the
 * same field order. getStoreWorkingTime compares the holiday hours with the weekday ones and picks
 * one of four localized templates, which it fills with MessageFormat.
 */
package jp.gr.shimamura.shimacolle.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.text.MessageFormat;

import jp.gr.shimamura.shimacolle.screen.view.StoreInfoViewer;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.shimacolle.R;

public class ModelStoreInfo implements Parcelable, StoreInfoViewer.StoreInfo {
    @SerializedName("businessCode")
    private String businessCode;
    @SerializedName("storeCode")
    private String storeCode;
    @SerializedName("storeName")
    private String storeName;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("address")
    private String address;
    @SerializedName("telNo")
    private String telNo;
    @SerializedName("latitude")
    private float latitude;
    @SerializedName("longitude")
    private float longitude;
    @SerializedName("openHour")
    private int openHour;
    @SerializedName("openMinute")
    private int openMinute;
    @SerializedName("closeHour")
    private int closeHour;
    @SerializedName("closeMinute")
    private int closeMinute;
    @SerializedName("holidayOpenHour")
    private int holidayOpenHour;
    @SerializedName("holidayOpenMinute")
    private int holidayOpenMinute;
    @SerializedName("holidayCloseHour")
    private int holidayCloseHour;
    @SerializedName("holidayCloseMinute")
    private int holidayCloseMinute;
    @SerializedName("storeExplanation")
    private String storeExplanation;

    /**
     * Reads all seventeen fields in the order writeToParcel writes them: six strings, two floats,
     * eight ints, then the explanation string. A new field has to be added at the same position in
     * both methods.
     */
    public ModelStoreInfo(Parcel in) {
        this.businessCode = in.readString();
        this.storeCode = in.readString();
        this.storeName = in.readString();
        this.zipCode = in.readString();
        this.address = in.readString();
        this.telNo = in.readString();
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.openHour = in.readInt();
        this.openMinute = in.readInt();
        this.closeHour = in.readInt();
        this.closeMinute = in.readInt();
        this.holidayOpenHour = in.readInt();
        this.holidayOpenMinute = in.readInt();
        this.holidayCloseHour = in.readInt();
        this.holidayCloseMinute = in.readInt();
        this.storeExplanation = in.readString();
    }

    public static final Creator<ModelStoreInfo> CREATOR = new Creator<ModelStoreInfo>() {
        @Override
        public ModelStoreInfo createFromParcel(Parcel in) {
            return new ModelStoreInfo(in);
        }

        @Override
        public ModelStoreInfo[] newArray(int size) {
            return new ModelStoreInfo[size];
        }
    };

    /**
     * True only when the holiday closing hour and minute both equal the weekday ones, so 19:00
     * against 19:30 counts as different.
     */
    private boolean checkWeekendSameCloseTime() {
        return closeHour == holidayCloseHour && closeMinute == holidayCloseMinute;
    }

    private boolean checkWeekendSameOpenTime() {
        return openHour == holidayOpenHour && openMinute == holidayOpenMinute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    @Override
    public String getStoreAddress() {
        return address;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreExplanation() {
        return storeExplanation;
    }

    /**
     * Builds a new LatLng on each call from the stored float coordinates, widened to double.
     */
    @Override
    public LatLng getStoreLocation() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public String getStoreName() {
        return storeName;
    }

    @Override
    public String getStorePhoneNumber() {
        return telNo;
    }

    /**
     * Returns the store explanation text as it is; the context is not used.
     */
    @Override
    public String getStoreTimeOffline(Context context) {
        return storeExplanation;
    }

    /**
     * Picks the template by which holiday times match the weekday ones: both matching gives the
     * plain template, only the close matching gives the start variant, only the open matching
     * gives the end variant, and neither gives the full one. Example: weekdays 10:00 to 19:00 with
     * holidays 10:00 to 20:00 match on open only, so workingTimeWeekendEnd runs with 10, 0, 19, 0,
     * 20, 0, each passed through padZero.
     */
    @Override
    public String getStoreWorkingTime(Context context) {
        if (checkWeekendSameOpenTime() && checkWeekendSameCloseTime()) {
            return workingTimeWeekend(context);
        }
        if (!checkWeekendSameOpenTime() && checkWeekendSameCloseTime()) {
            return workingTimeWeekendStart(context);
        }
        if (checkWeekendSameOpenTime() && !checkWeekendSameCloseTime()) {
            return workingTimeWeekendEnd(context);
        }
        return workingTimeWeekendFull(context);
    }

    /**
     * Passes four arguments, at MessageFormat positions 0 to 3: the weekday open hour and minute,
     * then the close hour and minute.
     */
    private String workingTimeWeekend(Context context) {
        return MessageFormat.format(context.getString(R.string.txt_store_working_time_weekend), CommonUtils.padZero(openHour), CommonUtils.padZero(openMinute), CommonUtils.padZero(closeHour), CommonUtils.padZero(closeMinute));
    }

    /**
     * Adds the holiday close hour and minute at positions 4 and 5 after the four weekday values;
     * the holiday open time is left out because on this path it equals the weekday one.
     */
    private String workingTimeWeekendEnd(Context context) {
        return MessageFormat.format(context.getString(R.string.txt_store_working_time_weekend_end), CommonUtils.padZero(openHour), CommonUtils.padZero(openMinute), CommonUtils.padZero(closeHour), CommonUtils.padZero(closeMinute), CommonUtils.padZero(holidayCloseHour), CommonUtils.padZero(holidayCloseMinute));
    }

    /**
     * Passes all eight values, weekday open and close first, then holiday open and close at
     * positions 4 to 7.
     */
    private String workingTimeWeekendFull(Context context) {
        return MessageFormat.format(context.getString(R.string.txt_store_working_time_weekend_full), CommonUtils.padZero(openHour), CommonUtils.padZero(openMinute), CommonUtils.padZero(closeHour), CommonUtils.padZero(closeMinute), CommonUtils.padZero(holidayOpenHour), CommonUtils.padZero(holidayOpenMinute), CommonUtils.padZero(holidayCloseHour), CommonUtils.padZero(holidayCloseMinute));
    }

    /**
     * Adds the holiday open hour and minute at positions 4 and 5; the holiday close time is left
     * out because on this path it equals the weekday one.
     */
    private String workingTimeWeekendStart(Context context) {
        return MessageFormat.format(context.getString(R.string.txt_store_working_time_weekend_start), CommonUtils.padZero(openHour), CommonUtils.padZero(openMinute), CommonUtils.padZero(closeHour), CommonUtils.padZero(closeMinute), CommonUtils.padZero(holidayOpenHour), CommonUtils.padZero(holidayOpenMinute));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessCode);
        dest.writeString(this.storeCode);
        dest.writeString(this.storeName);
        dest.writeString(this.zipCode);
        dest.writeString(this.address);
        dest.writeString(this.telNo);
        dest.writeFloat(this.latitude);
        dest.writeFloat(this.longitude);
        dest.writeInt(this.openHour);
        dest.writeInt(this.openMinute);
        dest.writeInt(this.closeHour);
        dest.writeInt(this.closeMinute);
        dest.writeInt(this.holidayOpenHour);
        dest.writeInt(this.holidayOpenMinute);
        dest.writeInt(this.holidayCloseHour);
        dest.writeInt(this.holidayCloseMinute);
        dest.writeString(this.storeExplanation);
    }
}

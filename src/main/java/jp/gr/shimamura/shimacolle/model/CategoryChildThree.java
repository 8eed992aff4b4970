/*
 * Holds a leaf of the category tree: a number, a name and a selection flag that it stores
 * directly. Because it has no children, its isSelected simply returns the stored flag, and the
 * parent level reads that flag to work out its own selection. It is Parcelable so that it can
 * travel inside a parent's typed list, and clone gives the parent's deep copy a separate object.
 */
package jp.gr.shimamura.shimacolle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryChildThree implements Parcelable {

    public static final Creator<CategoryChildThree> CREATOR = new Creator<CategoryChildThree>() {
        @Override
        public CategoryChildThree createFromParcel(Parcel in) {
            return new CategoryChildThree(in);
        }

        @Override
        public CategoryChildThree[] newArray(int size) {
            return new CategoryChildThree[size];
        }
    };

    @SerializedName("categoryNo")
    private String categoryNo;

    @SerializedName("categoryName")
    private String categoryName;

    private boolean isSelected;

    public CategoryChildThree() {
    }

    /**
     * Reads number, name and selection byte in the same order writeToParcel writes them.
     */
    protected CategoryChildThree(Parcel in) {
        categoryNo = in.readString();
        categoryName = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * All fields are immutable strings or a primitive, so copying the fields is enough for a full
     * independent copy.
     */
    @Override
    public CategoryChildThree clone() {
        CategoryChildThree three = new CategoryChildThree();
        three.categoryName = categoryName;
        three.categoryNo = categoryNo;
        three.isSelected = isSelected;
        return three;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Stores the selection as one byte, 1 for true and 0 for false, which the Parcel constructor
     * turns back into a boolean by testing for a non-zero value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryNo);
        dest.writeString(categoryName);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}

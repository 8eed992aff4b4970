/*
 * Holds the middle level of the category tree: a number, a name, a list of leaf children and a
 * selection flag. It uses the same selection rule as Category: with children, it reports selected
 * if any child is, and without children it reports its own flag. It parcels its leaf list as a
 * typed list, and it deep-copies that list in clone so the parent's clone is fully separate.
 */
package jp.gr.shimamura.shimacolle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryChildTwo implements Parcelable {

    public static final Creator<CategoryChildTwo> CREATOR = new Creator<CategoryChildTwo>() {
        @Override
        public CategoryChildTwo createFromParcel(Parcel in) {
            return new CategoryChildTwo(in);
        }

        @Override
        public CategoryChildTwo[] newArray(int size) {
            return new CategoryChildTwo[size];
        }
    };

    @SerializedName("categoryNo")
    private String categoryNo;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("children")
    private List<CategoryChildThree> childCategories;

    private boolean isSelected;

    public CategoryChildTwo() {
    }

    /**
     * The read order must match writeToParcel: number, name, child list through
     * CategoryChildThree.CREATOR, then the selection byte.
     */
    protected CategoryChildTwo(Parcel in) {
        categoryNo = in.readString();
        categoryName = in.readString();
        childCategories = in.createTypedArrayList(CategoryChildThree.CREATOR);
        isSelected = in.readByte() != 0;
    }

    /**
     * Clones each leaf into a new list. A null child list stays null in the copy.
     */
    @Override
    public CategoryChildTwo clone() {
        CategoryChildTwo two = new CategoryChildTwo();
        two.categoryName = categoryName;
        two.categoryNo = categoryNo;
        if (childCategories != null) {
            List<CategoryChildThree> list = new ArrayList<>();
            for (CategoryChildThree three : childCategories) {
                list.add(three.clone());
            }
            two.childCategories = list;
        }
        two.isSelected = isSelected;
        return two;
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

    public List<CategoryChildThree> getChildCategories() {
        return childCategories;
    }

    /**
     * For example, a node with three leaves of which none is selected returns false even if its
     * own flag is true. A node whose list is empty falls back to its own flag.
     */
    public boolean isSelected() {
        if ((childCategories == null) || (childCategories.size() == 0)) {
            return isSelected;
        } else {
            for (CategoryChildThree three : childCategories) {
                if (three.isSelected()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Affects only the stored flag. When children exist, isSelected does not read this flag.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Leaves have no children, so calling setSelected on each one is enough to cover the whole
     * subtree.
     */
    public void setSelectedAll(boolean selected) {
        this.isSelected = selected;
        if ((childCategories != null) && (childCategories.size() != 0)) {
            for (CategoryChildThree child : childCategories) {
                child.setSelected(selected);
            }
        }
    }

    /**
     * Writes in the order the Parcel constructor reads; writeTypedList is paired with
     * createTypedArrayList on the read side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryNo);
        dest.writeString(categoryName);
        dest.writeTypedList(childCategories);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}

/*
 * Holds the top level of a three-level category tree (Category, then CategoryChildTwo, then
 * CategoryChildThree) that comes from JSON and is passed between Android components as a
 * Parcelable. Selection is stored on every level, but a node with children reports itself selected
 * only when at least one child does. setSelectedAll pushes a value down the tree. clone makes a
 * deep copy so the selection can be edited on the copy without touching the original.
 */
package jp.gr.shimamura.shimacolle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(final Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(final int size) {
            return new Category[size];
        }
    };

    @SerializedName("categoryNo")
    private String categoryNo;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("children")
    private List<CategoryChildTwo> childCategories;

    private boolean isSelected;

    public Category() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: number, name, child list, then
     * the selection byte. Changing either side alone would shift every later value.
     */
    protected Category(final Parcel in) {
        categoryNo = in.readString();
        categoryName = in.readString();
        childCategories = in.createTypedArrayList(CategoryChildTwo.CREATOR);
        isSelected = in.readByte() != 0;
    }

    /**
     * Makes a deep copy: each child is cloned in turn, which also clones its own children. A null
     * child list stays null and is not turned into an empty list.
     */
    @Override
    public Category clone() {
        final Category category = new Category();
        category.categoryName = this.categoryName;
        category.categoryNo = this.categoryNo;
        if (this.childCategories != null) {
            final List<CategoryChildTwo> list = new ArrayList<>();
            for (final CategoryChildTwo two : this.childCategories) {
                list.add(two.clone());
            }
            category.childCategories = list;
        }
        category.isSelected = this.isSelected;
        return category;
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

    public List<CategoryChildTwo> getChildren() {
        return childCategories;
    }

    /**
     * With no children (null or empty list), the stored flag is returned. Otherwise the stored
     * flag is ignored. For example, with two children of which only the second is selected, this
     * returns true even if setSelected(false) was called on this node.
     */
    public boolean isSelected() {
        if ((childCategories == null) || (childCategories.size() == 0)) {
            return isSelected;
        } else {
            for (final CategoryChildTwo two : childCategories) {
                if (two.isSelected()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Only sets this node's own flag, which isSelected reads only when there are no children.
     */
    public void setSelected(final boolean selected) {
        isSelected = selected;
    }

    /**
     * Sets this node and then, through each child's setSelectedAll, every descendant, so the
     * derived selection from isSelected matches the value given.
     */
    public void setSelectedAll(final boolean selected) {
        this.isSelected = selected;
        if ((childCategories != null) && (childCategories.size() != 0)) {
            for (final CategoryChildTwo child : childCategories) {
                child.setSelectedAll(selected);
            }
        }
    }

    /**
     * Copies number, name and child list but keeps this node's own selected flag. The child list
     * is shared by reference, not copied, so later changes through either object show in both.
     */
    public void update(final Category category) {
        categoryNo = category.categoryNo;
        categoryName = category.categoryName;
        childCategories = category.childCategories;
    }

    /**
     * The write order here must stay in step with the Parcel constructor; the selection is written
     * as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(categoryNo);
        dest.writeString(categoryName);
        dest.writeTypedList(childCategories);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}

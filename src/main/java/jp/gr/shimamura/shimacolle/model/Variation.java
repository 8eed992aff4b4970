/*
 * Holds one colour and size variation of a goods item as read by Gson, plus client-side state: the
 * goods group id, a colour-sold-out flag and a selected flag, all set through setters. The group
 * id must be set before getColorImgPath is called, since it forms part of both the directory and
 * the file name. toTags turns the icon flags into localized tag labels.
 */
package jp.gr.shimamura.shimacolle.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.util.AppUtils;
import jp.shimacolle.R;

public class Variation {
    private String goodsGroupId;
    @SerializedName("businessCode")
    private String businessCode;
    @SerializedName("goodsSkuNo")
    private String goodsSkuNo;
    @SerializedName("colorPriority")
    private int colorPriority;
    @SerializedName("colorCode")
    private String colorCode;
    @SerializedName("colorName")
    private String colorName;
    @SerializedName("sizePriority")
    private int sizePriority;
    @SerializedName("sizeName")
    private String sizeName;
    @SerializedName("stockCount")
    private int stockCount;
    @SerializedName("price")
    private int price;
    @SerializedName("isNew")
    private boolean isNew;
    @SerializedName("iconFlags")
    private IconFlag iconFlags;
    private boolean isColorSoldout;
    private boolean isSelected;

    public String getBusinessCode() {
        return businessCode;
    }

    public String getColorCode() {
        return colorCode;
    }

    /**
     * Joins the directory from AppUtils.buildDirectoryUrl with a file name of the form
     * business_group_colour_color.jpg; for example business "B", group "G1" and colour "05" give
     * "B_G1_05_color.jpg". A null part is written as "null" by String.format.
     */
    public String getColorImgPath() {
        String imgPath = String.format("%s_%s_%s_color.jpg", businessCode, goodsGroupId, colorCode);
        return AppUtils.buildDirectoryUrl(businessCode, goodsGroupId) + imgPath;
    }

    public String getColorName() {
        return colorName;
    }

    public int getColorPriority() {
        return colorPriority;
    }

    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }

    /**
     * Same pattern, but with the caller's folder in place of the group id and no "_color" suffix,
     * so folder "F" gives "B_F_05.jpg".
     */
    public String getPresentColorImgPath(String folder) {
        String imgPath = String.format("%s_%s_%s.jpg", businessCode, folder, colorCode);
        return AppUtils.buildDirectoryUrl(businessCode, folder) + imgPath;
    }

    public int getPrice() {
        return price;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getSizePriority() {
        return sizePriority;
    }

    public int getStockCount() {
        return stockCount;
    }

    public boolean isColorSoldout() {
        return isColorSoldout;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setColorSoldout(boolean isColorSoldout) {
        this.isColorSoldout = isColorSoldout;
    }

    public void setGoodsGroupId(String goodsGroupId) {
        this.goodsGroupId = goodsGroupId;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Always returns a list, empty when the flags or context are missing. Labels are added in a
     * fixed order, icon 1 to 5, one for each set flag, so flags 2 and 4 give the favourite label
     * and then the restock label.
     */
    public List<String> toTags(Context context) {
        List<String> tags = new ArrayList<>();
        if (iconFlags != null && context != null) {
            if (iconFlags.isIcon1()) {
                tags.add(context.getString(R.string.tag_discount));
            }
            if (iconFlags.isIcon2()) {
                tags.add(context.getString(R.string.tag_favourite));
            }
            if (iconFlags.isIcon3()) {
                tags.add(context.getString(R.string.tag_only_few_remaining));
            }
            if (iconFlags.isIcon4()) {
                tags.add(context.getString(R.string.tag_restock));
            }
            if (iconFlags.isIcon5()) {
                tags.add(context.getString(R.string.tag_recommendation));
            }
        }
        return tags;
    }
}

/*
 * Holds the goods fields shared with CartItem, which reads them directly because they are public.
 * It builds the list image URL from the business code and group id, checks the favourites held by
 * the FavoriteManager singleton using the business code and SKU, and turns the icon flags into
 * localized tag strings.
 */
package jp.gr.shimamura.shimacolle.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.FavoriteManager;
import jp.gr.shimamura.shimacolle.util.AppUtils;
import jp.shimacolle.R;

public class ModelGoods {

    @SerializedName("businessCode")
    public String businessCode;

    @SerializedName("goodsGroupId")
    public String goodsGroupId;

    @SerializedName("goodsName")
    public String goodsName;

    @SerializedName("goodsSkuNo")
    public String goodsSkuNo;

    @SerializedName("price")
    public int price;

    @SerializedName("isNew")
    public boolean isNew;

    @SerializedName("iconFlags")
    private IconFlag iconFlags;

    /**
     * Passes only the business code and group id, with no colour, to AppUtils.getListImageUrl.
     */
    public String getGeneralGoodsImagePath() {
        return AppUtils.getListImageUrl(businessCode, goodsGroupId);
    }

    /**
     * Checks membership using the pair of business code and SKU number, so two goods that share a
     * group but differ in SKU are tracked separately.
     */
    public boolean isFavoriteAdded() {
        return FavoriteManager.getInstance().containsFavorite(businessCode, goodsSkuNo);
    }

    /**
     * Returns an empty list, never null, when the icon flags or the context are missing. Tags come
     * out in flag order, so icon1 and icon3 both set give [discount text, few-remaining text].
     */
    public List<String> toTags(final Context context) {
        List<String> tags = new ArrayList<>();
        if ((iconFlags != null) && (context != null)) {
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

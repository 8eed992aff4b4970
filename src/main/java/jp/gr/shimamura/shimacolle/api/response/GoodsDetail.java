/*
 * Product detail read from the API by Gson, with helpers that prepare its variations for display.
 * getDefaultVariation picks the variation to show first. getVariationMap groups a sorted copy of
 * the variations by color code and stamps each one with the group ID. getImagePath builds the
 * shared image URLs. isFavorite asks FavoriteManager on every call instead of storing a flag.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.gr.shimamura.shimacolle.FavoriteManager;
import jp.gr.shimamura.shimacolle.model.Variation;
import jp.gr.shimamura.shimacolle.util.AppUtils;

/**
 * 商品詳細のレスポンス
 */
public class GoodsDetail extends DeviceTokenResponse {

    @SerializedName("businessCode")
    private String businessCode;

    @SerializedName("goodsGroupId")
    private String goodsGroupId;

    @SerializedName("goodsSkuNo")
    private String goodsSkuNo;

    @SerializedName("goodsName")
    private String goodsName;

    @SerializedName("description")
    private String description;

    @SerializedName("price")
    private int price;

    @SerializedName("items")
    private List<Variation> items = new ArrayList<>();

    public String getBusinessCode() {
        return businessCode;
    }

    /**
     * 画像フォルダ (商品グループID)
     */
    public String getGoodsCode() {
        return goodsGroupId;
    }

    /**
     * 品番 (商品SKU番号、お気に入りのキー)
     */
    public String getGoodsNumber() {
        return goodsSkuNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public List<Variation> getItems() {
        return items;
    }

    /**
     * お気に入り登録済みか (お気に入りの変更をすぐに反映する)
     */
    public boolean isFavorite() {
        return FavoriteManager.getInstance().containsFavorite(businessCode, goodsSkuNo);
    }

    /**
     * 最初に表示するバリエーション: 指定した商品、なければ在庫のある最初のもの、なければ最初のもの
     */
    public Variation getDefaultVariation() {
        // Example: with variations A (stock 0) and B (stock 3) and a requested SKU C, the first
        // loop finds nothing and the second loop returns B.
        for (Variation variation : items) {
            if (variation.getGoodsSkuNo().equals(goodsSkuNo)) {
                return variation;
            }
        }
        for (Variation variation : items) {
            if (variation.getStockCount() > 0) {
                return variation;
            }
        }
        // Reached only when no variation matches the SKU or has stock; an empty items list makes
        // get(0) throw IndexOutOfBoundsException.
        return items.get(0);
    }

    /**
     * カラーコードごとのバリエーション (カラー優先順、サイズ優先順)
     */
    public Map<String, List<Variation>> getVariationMap() {
        // Sorts a copy, so the order of items itself is left unchanged.
        List<Variation> variations = new ArrayList<>(items);
        // Compares color priority first, then size priority; for example (1,2) comes before (1,5),
        // which comes before (2,0). Collections.sort is stable, so entries equal on both
        // priorities keep the server order.
        Collections.sort(variations, (v1, v2) -> v1.getColorPriority() != v2.getColorPriority()
                ? Integer.compare(v1.getColorPriority(), v2.getColorPriority())
                : Integer.compare(v1.getSizePriority(), v2.getSizePriority()));
        // LinkedHashMap keeps the color codes in the order they first appear in the sorted list.
        Map<String, List<Variation>> map = new LinkedHashMap<>();
        for (Variation variation : variations) {
            // Only the list is copied, so the group ID is also set on the Variation objects held
            // in items.
            variation.setGoodsGroupId(goodsGroupId);
            if (!map.containsKey(variation.getColorCode())) {
                map.put(variation.getColorCode(), new ArrayList<>());
            }
            map.get(variation.getColorCode()).add(variation);
        }
        return map;
    }

    /**
     * 共通画像のURL (1から)
     */
    public String getImagePath(int index) {
        // The index is passed as text; for example 1 becomes "1".
        return AppUtils.getImageUrl(businessCode, goodsGroupId, String.valueOf(index));
    }
}

/*
 * Sort orders for the item list. Each pairs the sortKey sent to the API with a label string
 * resource, and getInstance maps a key back to its constant.
 */
package jp.gr.shimamura.shimacolle.model.enums;

import jp.shimacolle.R;

/**
 * 商品一覧の並び順
 */
public enum SortType {
    SortNEW("new", R.string.sort_new), // 新着順
    SortASC("priceAsc", R.string.sort_price_asc), // 価格の安い順
    SortDEC("priceDesc", R.string.sort_price_desc), // 価格の高い順
    SortREC("recommend", R.string.sort_recommend); // おすすめ順

    private final String sortKey;
    private final int labelId;

    SortType(String sortKey, int labelId) {
        this.sortKey = sortKey;
        this.labelId = labelId;
    }

    /**
     * APIに送る並び順のキー
     */
    public String getSortKey() {
        return sortKey;
    }

    public int getLabelId() {
        return labelId;
    }

    /**
     * キーから並び順を得る (不明なキーは新着順)
     */
    public static SortType getInstance(String sortKey) {
        // Matches keys one by one; for example "priceAsc" gives SortASC, while null or an unknown
        // key such as "price" falls through to SortNEW.
        for (SortType sortType : values()) {
            if (sortType.sortKey.equals(sortKey)) {
                return sortType;
            }
        }
        return SortNEW;
    }
}

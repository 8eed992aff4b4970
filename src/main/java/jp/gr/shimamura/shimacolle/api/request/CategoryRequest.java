/*
 * Builds the item-list query that several screens share. Each setter stores one API key in the
 * inherited map, and toMap later drops any key whose value is null. Some keys differ from the
 * setter names: setKeyword writes freeword, setCategoryNo writes mainCategoryNo, setCategoryNos
 * writes subCategoryNo, and the price setters write priceMin and priceMax.
 */
package jp.gr.shimamura.shimacolle.api.request;

import android.text.TextUtils;

import java.util.List;

/**
 * 商品一覧 (itemlist) のリクエスト
 * カテゴリー一覧・検索・お気に入り・カテゴリー別一覧で共通に使う
 */
public class CategoryRequest extends DeviceTokenRequest {

    /**
     * 1: カテゴリーのみ取得する
     */
    public void setType(int type) {
        put("type", type);
    }

    /**
     * 取得開始位置 (0, 20, 40...)
     */
    public void setPage(int page) {
        put("page", page);
    }

    /**
     * Returns the stored page value as an Object, or null if setPage was never called.
     */
    public Object getPage() {
        return get("page");
    }

    public void setLimit(int limit) {
        put("limit", limit);
    }

    public void setKeyword(String keyword) {
        put("freeword", keyword);
    }

    public void setSort(String sortKey) {
        put("sortKey", sortKey);
    }

    public void setMinPrice(int minPrice) {
        put("priceMin", minPrice);
    }

    public void setMaxPrice(int maxPrice) {
        put("priceMax", maxPrice);
    }

    public void setNewSearchFlag(int newSearchFlag) {
        put("newSearchFlag", newSearchFlag);
    }

    public void setBusinessCode(String businessCode) {
        put("businessCode", businessCode);
    }

    /**
     * Accepts any object; passing null leaves mainCategoryNo out of the sent parameters.
     */
    public void setCategoryNo(Object categoryNo) {
        put("mainCategoryNo", categoryNo);
    }

    /**
     * 選択したカテゴリー番号 (カンマ区切りで送る、空なら送らない)
     */
    public void setCategoryNos(List<String> categoryNos) {
        // An empty list stores null, so toMap leaves the key out; for example ["3", "7"] is sent
        // as "3,7".
        put("subCategoryNo", categoryNos.isEmpty() ? null : TextUtils.join(",", categoryNos));
    }

    /**
     * 1: 結果に含まれるカテゴリーも取得する
     */
    public void setRequireCategories(int requireCategories) {
        put("requireCategories", requireCategories);
    }

    /**
     * お気に入りの商品 ("商品SKU番号-事業コード" のカンマ区切り)
     */
    public void setItemIds(String itemIds) {
        put("itemIds", itemIds);
    }
}

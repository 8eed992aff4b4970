/*
 * Event categories; Event.toString writes these constant names as they stand.
 */
package jp.gr.shimamura.shimacolle.model.analytics;

/**
 * アナリティクスのイベントのカテゴリー
 */
public enum CategoryType {
    categoryCart, categoryFooter, categoryHeader, categoryItem, categoryOrder, categoryOrderDetail,
    categoryRefine, categorySort, categoryStore, categoryStoreMap, categoryStoreSearch, categoryTop
}

/*
 * Screen names that AnalyticsTrackers.send writes after "screen " in the log.
 */
package jp.gr.shimamura.shimacolle.model.analytics;

/**
 * アナリティクスの画面
 */
public enum ScreenType {
    displaySplash, displayUpdate, displayTop, displayItem, displayLike, displayCart,
    displayStore, displayStoreMap, displayStoreSearch, displayOder, displayOderDetail, displayRefine
}

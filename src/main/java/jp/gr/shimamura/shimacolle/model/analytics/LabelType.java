/*
 * Label kinds. Label uses each constant's name as its text prefix, so renaming a constant changes
 * every logged label that uses it.
 */
package jp.gr.shimamura.shimacolle.model.analytics;

/**
 * アナリティクスのイベントのラベルの種類
 */
public enum LabelType {
    CartBtnDelivery, CartBtnDeliveryChange, CartItem, CartItemCount, CartItemDelete,
    FooterBtnRefine, FooterBtnSort,
    HeaderBtnCategoryNo, HeaderBtnMenu, HeaderBtnNotice,
    ItemGoodDetail, ItemGoodDetailBtnCart, ItemGoods, LikeGoods,
    OrderDetailCancel, OrderDetailMap, OrderNo,
    RefineBtnRefine, RefineNo,
    SortPriceHigh, SortPriceLow, SortPriceRecommend, SortRelease,
    StoreGPS, StoreHistory1, StoreHistory2, StoreHistory3, StoreMapNo, StoreSearch, StoreSearchNo
}

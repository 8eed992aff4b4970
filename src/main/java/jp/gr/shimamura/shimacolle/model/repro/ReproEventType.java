/*
 * Maps each tracked event kind to a fixed event name string, which getEvent returns.
 */
package jp.gr.shimamura.shimacolle.model.repro;

public enum ReproEventType {

    View("view"),
    ViewOrderList("view_orderlist"),
    ViewOrderDetail("view_orderdetail"),
    ViewStore("view_store"),
    ViewStoreSearch("view_store_search"),
    ViewStoreGps("view_store_gps"),
    ViewCart("view_cart"),
    ViewLike("view_like"),
    ViewItem("view_item"),
    /**
     * This name, like ScrollItemListMore, holds a %s placeholder, so it must be formatted, for
     * example with String.format, before it is used as an event name.
     */
    ViewItemList("view_itemlist_%s"),
    /**
     * The next four names mix ASCII prefixes with Japanese text.
     */
    ViewSplash("view_スプラッシュ"),
    ViewTutorial1("view_チュートリアル_1"),
    ViewTutorial2("view_チュートリアル_2"),
    ViewTutorial3("view_チュートリアル_3"),
    ScrollItemListMore("scroll_itemlist_%s"),
    SelectShop("select_shop"),
    Click("click"),
    Order("order");

    String event;

    private ReproEventType(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}

/*
 * Carries the attributes of one tracking event from the screens that build it to the Repro and
 * Firebase managers that receive it. The attributes are an event name, a screen type from the
 * nested enum, and optional content, search, price and store values. Callers chain setters on the
 * nested builder and then call build, which copies every builder field into a new event through
 * the private constructor. Any attribute left unset stays null, or 0 for price. After build, only
 * contentId, event and query can still change, through the three setters.
 */
package jp.gr.shimamura.shimacolle.model.repro;

public class ReproTrackEvent {

    private String businessCode;
    private String color;
    private String contentCategory;
    private String contentId;
    private String contentName;
    private String event;
    /**
     * maxPrice, minPrice, rowCount and totalPrice are strings and are read back exactly as given;
     * only price is an int, so it reads 0 when the builder never set it.
     */
    private String maxPrice;
    private String minPrice;
    private int price;

    private String rowCount;
    /**
     * Filled from the builder's screenType field; the name differs between the two classes.
     */
    private ReproScreenType reproScreenType;
    private String searchString;
    private String size;
    private String sort;
    private String storeName;
    private String subCategory;
    private String totalPrice;
    private String query;
    private String from;

    /**
     * Private so events are made only through ReproTrackEventBuilder.build; the builder's private
     * fields can be read here because the builder is a nested class.
     */
    private ReproTrackEvent(ReproTrackEventBuilder builder) {
        this.event = builder.event;
        this.contentId = builder.contentId;
        this.contentName = builder.contentName;
        this.contentCategory = builder.contentCategory;
        this.searchString = builder.searchString;
        this.businessCode = builder.businessCode;
        this.size = builder.size;
        this.price = builder.price;
        this.color = builder.color;
        this.sort = builder.sort;
        this.rowCount = builder.rowCount;
        this.totalPrice = builder.totalPrice;
        this.storeName = builder.storeName;
        this.subCategory = builder.subCategory;
        this.maxPrice = builder.maxPrice;
        this.minPrice = builder.minPrice;
        this.reproScreenType = builder.screenType;
        this.from = builder.from;
        this.query = builder.query;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getColor() {
        return color;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getEvent() {
        return event;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public int getPrice() {
        return price;
    }

    public String getQuery() {
        return query;
    }

    public ReproScreenType getReproScreenType() {
        return reproScreenType;
    }

    public String getRowCount() {
        return rowCount;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getSize() {
        return size;
    }

    public String getSort() {
        return sort;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * Unlike the other fields, these three can be changed on an event after build, and anything
     * holding the same event object sees the change.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Each method stores its argument and returns the same builder, so calls chain and a later
     * call for the same attribute replaces the earlier value. Example from the splash screen:
     * screenType(VIEW_SPLASH).event(...).build() yields an event whose other strings are null and
     * whose price is 0.
     */
    public static class ReproTrackEventBuilder {
        private String businessCode;
        private String color;
        private String contentCategory;
        private String contentId;
        private String contentName;
        private String event;
        private String maxPrice;
        private String minPrice;
        private int price;
        private String rowCount;
        private ReproScreenType screenType;
        private String searchString;
        private String size;
        private String sort;
        private String storeName;
        private String subCategory;
        private String totalPrice;
        private String query;
        private String from;

        /**
         * Each call makes a new event from the builder's current values, so one builder can
         * produce several events; values set after a build do not reach events already built.
         */
        public ReproTrackEvent build() {
            return new ReproTrackEvent(this);
        }

        public ReproTrackEventBuilder businessCode(String businessCode) {
            this.businessCode = businessCode;
            return this;
        }

        public ReproTrackEventBuilder color(String color) {
            this.color = color;
            return this;
        }

        public ReproTrackEventBuilder contentCategory(String contentCategory) {
            this.contentCategory = contentCategory;
            return this;
        }

        public ReproTrackEventBuilder contentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public ReproTrackEventBuilder contentName(String contentName) {
            this.contentName = contentName;
            return this;
        }

        public ReproTrackEventBuilder event(String event) {
            this.event = event;
            return this;
        }

        public ReproTrackEventBuilder maxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
            return this;
        }

        public ReproTrackEventBuilder minPrice(String minPrice) {
            this.minPrice = minPrice;
            return this;
        }

        public ReproTrackEventBuilder price(int price) {
            this.price = price;
            return this;
        }

        public ReproTrackEventBuilder rowCount(String rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        public ReproTrackEventBuilder screenType(ReproScreenType screenType) {
            this.screenType = screenType;
            return this;
        }

        public ReproTrackEventBuilder searchString(String searchString) {
            this.searchString = searchString;
            return this;
        }

        public ReproTrackEventBuilder size(String size) {
            this.size = size;
            return this;
        }

        public ReproTrackEventBuilder sort(String sort) {
            this.sort = sort;
            return this;
        }

        public ReproTrackEventBuilder storeName(String storeName) {
            this.storeName = storeName;
            return this;
        }

        public ReproTrackEventBuilder subCategory(String subCategory) {
            this.subCategory = subCategory;
            return this;
        }

        public ReproTrackEventBuilder totalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
            return this;
        }
    }

    /**
     * Screen identifiers passed to screenType; the splash uses VIEW_SPLASH, and the tutorial uses
     * VIEW_TUTORIAL_1, VIEw_TUTORIAL_2 and VIEW_TUTORIAL_3, one per page.
     */
    public enum ReproScreenType {
        VIEW_MAIN,
        SCROLL_MAIN,
        CHANGE_SORT,
        VIEW_ITEM_DETAIL,
        VIEW_FAVORITE,
        VIEW_CART,
        SELECT_SHOP,
        ORDER,
        VIEW_STORE,
        VIEW_STORE_SEARCH,
        VIEW_STORE_GPS,
        VIEW_ORDER_LIST,
        VIEW_ORDER_DETAIL,
        VIEW_NOTICE,
        VIEW_SPLASH,
        VIEW_TUTORIAL_1,
        VIEw_TUTORIAL_2,
        VIEW_TUTORIAL_3,
        VIEW_FAQ,
        VIEW_TERMS,
        VIEW_PRIVACY_POLICY
    }
}

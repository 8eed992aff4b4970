/*
 * Holds three plain parameter carriers for links: a notice page, an item search and a single item
 * detail. Each nested class takes all its values in its constructor and exposes them only through
 * getters. Every carrier has a from and a path string alongside its own parameters. Nothing here
 * validates or parses values, so prices and category lists stay as raw strings.
 */
package jp.gr.shimamura.shimacolle.model.repro;

public class ReproDynamicLinkType {

    public static class Notice {
        /**
         * The fields are package-private, so same-package code can read or change them without
         * going through the getters.
         */
        String page;
        String from;
        String path;

        public Notice(String page, String from, String path) {
            this.page = page;
            this.from = from;
            this.path = path;
        }

        public String getFrom() {
            return from;
        }

        public String getPage() {
            return page;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * The price bounds are kept as strings, so callers parse them and handle empty or non-numeric
     * input themselves. subCategoryNos is one string rather than a list.
     */
    public static class SearchItem {
        String sortKey;
        String mainCategoryNo;
        String subCategoryNos;
        String freeword;
        String priceMinStr;
        String priceMaxStr;
        String from;
        String path;

        /**
         * All eight parameters are Strings, so swapping two of them, such as priceMinStr and
         * priceMaxStr, still compiles and silently stores the wrong values.
         */
        public SearchItem(String sortKey, String mainCategoryNo, String subCategoryNos, String freeword, String priceMinStr, String priceMaxStr, String from, String path) {
            this.sortKey = sortKey;
            this.mainCategoryNo = mainCategoryNo;
            this.subCategoryNos = subCategoryNos;
            this.freeword = freeword;
            this.priceMinStr = priceMinStr;
            this.priceMaxStr = priceMaxStr;
            this.from = from;
            this.path = path;
        }

        public String getFreeword() {
            return freeword;
        }

        public String getFrom() {
            return from;
        }

        public String getMainCategoryNo() {
            return mainCategoryNo;
        }

        public String getPath() {
            return path;
        }

        public String getPriceMaxStr() {
            return priceMaxStr;
        }

        public String getPriceMinStr() {
            return priceMinStr;
        }

        public String getSortKey() {
            return sortKey;
        }

        public String getSubCategoryNos() {
            return subCategoryNos;
        }
    }

    /**
     * Identifies one item by its goodsSkuNo, plus the shared from and path values.
     */
    public static class ItemDetail {
        String goodsSkuNo;
        String from;
        String path;

        public ItemDetail(String goodsSkuNo, String from, String path) {
            this.goodsSkuNo = goodsSkuNo;
            this.from = from;
            this.path = path;
        }

        public String getFrom() {
            return from;
        }

        public String getGoodsSkuNo() {
            return goodsSkuNo;
        }

        public String getPath() {
            return path;
        }
    }
}

/*
 * Holds build-wide settings: web page URLs, route path names, server base URLs and an app key.
 * Values that depend on the server come from switches on BuildConfig.FLAVOR. Product and develop
 * each get their own hosts, and any other flavor gets an empty base. INIT_URL, BARCODE_URL and
 * MAINTENANCE_URL are built from getBaseUrl once, when the class is initialized.
 */
package jp.gr.shimamura.shimacolle;

import jp.shimacolle.BuildConfig;

public class AppConfig {
    public static String TERMS_URL = "https://www.retailer.example/app/terms/";
    public static String FAQ_URL = "https://www.retailer.example/app/faq/";
    public static String PRIVACY_URL = "https://www.retailer.example/app/privacy/";
    public static String INFO_URL = "https://www.retailer.example/app/info/";

    /**
     * Key name for the optional update version; only the name itself is defined here.
     */
    public static String OPTIONAL_UPDATE_VERSION_KEY = "KEY_OPTIONAL_UPDATE_VERSION";

    /**
     * Path segments returned by the getters below; these fields are public and not final, so
     * assigning one changes what its getter returns.
     */
    public static String itemListPath = "itemlist";
    public static String likePath = "like";
    public static String cartPath = "cart";
    public static String orderListPath = "orderlist";
    public static String itemPath = "item";
    public static String aboutPath = "about";
    public static String faqPath = "faq";
    public static String termsPath = "terms";
    public static String privacyPath = "privacy";
    public static String noticePath = "notice";
    public static String endApplicationPath = "endapplication";

    public static final String getBaseUrl() {
        switch (BuildConfig.FLAVOR) {
            case "product":
                return "https://shop-app.example";
            case "develop":
                return "https://stg.shop-app.example";
        }

        // Any flavor besides product and develop gets an empty base, so INIT_URL is then only the
        // "/init.json" path.
        return "";
    }

    // 画像のBaseURL
    public static final String getImageBaseUrl() {
        switch (BuildConfig.FLAVOR) {
            case "product":
                return "https://img.shop-app.example";
            case "develop":
                return "https://stg-img.shop-app.example";
        }

        return "";
    }

    public static final String getItemListPath() {
        return itemListPath;
    }
    public static final String getLikePath() { return likePath; }
    public static final String getCartPath() {
        return cartPath;
    }
    public static final String getOrderListPath() {
        return orderListPath;
    }
    public static final String getItemPath() {
        return itemPath;
    }
    public static final String getAboutPath() {
        return aboutPath;
    }
    public static final String getFaqPath() {
        return faqPath;
    }
    public static final String getTermsPath() { return termsPath; }
    public static final String getPrivacyPath() {
        return privacyPath;
    }
    public static final String getNoticePath() {
        return noticePath;
    }
    public static final String getEndApplicationPath() {
        return endApplicationPath;
    }

    /**
     * Computed once during static initialization; under the develop flavor it is the staging host
     * followed by "/init.json".
     */
    public static final String INIT_URL = getBaseUrl() + "/init.json";

    public static final String BARCODE_URL = getBaseUrl() + "/barcode/";

    /**
     * Unlike INIT_URL and BARCODE_URL this field is not final, so it can be reassigned at run
     * time.
     */
    public static String MAINTENANCE_URL = getBaseUrl() + "/maintenance.html";

    public static final String getAppKey() {
        switch (BuildConfig.FLAVOR) {
            case "product":
                return "YOUR_REPRO_APP_TOKEN_PRODUCT";
            case "develop":
                return "YOUR_REPRO_APP_TOKEN_DEVELOP";
        }

        // Unknown flavors fall back to the develop key, unlike the base URLs, which fall back to
        // an empty string.
        return "YOUR_REPRO_APP_TOKEN_DEVELOP";
    }
}

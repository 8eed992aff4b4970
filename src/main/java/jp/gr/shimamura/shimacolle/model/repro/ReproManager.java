/*
 * Feeds the Repro analytics SDK through its static API in two ways: some methods set user-profile
 * attributes such as the A/B group, notification state, cart totals and location, and others send
 * tracked events built from a ReproTrackEvent. The converter methods turn a parsed link into a
 * ReproTrackEvent named "start" or "start_<from>", take the content id from the link path or from
 * the caller, and fold any extra link parameters into one query string. That gives the event
 * exactly the fields trackDynamicLink reads. Property keys match those FirebaseAnalyticsManager
 * uses for the same events.
 */
package jp.gr.shimamura.shimacolle.model.repro;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;

import io.repro.android.Repro;
import io.repro.android.event.AddToCartProperties;
import io.repro.android.event.PurchaseProperties;
import io.repro.android.event.SearchProperties;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.shimacolle.R;

public class ReproManager {

    /**
     * Eagerly created shared instance. The class has no other fields, so every method acts only
     * through the static Repro API.
     */
    private static final ReproManager instance = new ReproManager();

    public static ReproManager getInstance() {
        return instance;
    }

    public void cancelOrder(Date date) {
        Repro.setDateUserProfile("cancel", date);
    }

    public ReproTrackEvent itemDetailToTrackEvent(ReproDynamicLinkType.ItemDetail item) {
        String from = item.getFrom();
        String path = item.getPath();

        // The builder is used with no fields set; the content id and event name are filled in
        // afterwards through setters.
        ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
                .build();
        event.setContentId(path);

        // The event name defaults to "start"; a from value such as "mail" turns it into
        // "start_mail".
        String e = "start";
        if (from != null) {
            e = String.format("start_%s", from);
        }
        event.setEvent(e);

        return event;
    }

    /**
     * Unlike the other converters, this one reads from straight from the Uri's query string and
     * takes the content id from the caller rather than from a parsed link object.
     */
    public ReproTrackEvent noPropertyToTrackEvent(Uri uri, String contentId) {
        ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
                .contentId(contentId)
                .build();

        String e = "start";
        String from = uri.getQueryParameter("from");
        if (from != null) {
            e = String.format("start_%s", from);
        }
        event.setEvent(e);

        return event;
    }

    public ReproTrackEvent noticeToTrackEvent(ReproDynamicLinkType.Notice notice) {
        String page = notice.getPage();
        String from = notice.getFrom();
        String path = notice.getPath();

        ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
                .build();
        event.setContentId(path);
        String e = "start";
        if (from != null) {
            e = String.format("start_%s", from);
        }
        event.setEvent(e);
        // A page value of "3" becomes the query "page=3"; with no page the query stays unset, and
        // trackDynamicLink then leaves it out.
        if (page != null) {
            event.setQuery(String.format("page=%s", page));
        }

        return event;
    }

    public ReproTrackEvent searchItemToTrackEvent(ReproDynamicLinkType.SearchItem item) {

        String mainCat = item.getMainCategoryNo();
        String subCatArray = item.getSubCategoryNos();
        String freeWord = item.getFreeword();
        String priceMax = item.getPriceMaxStr();
        String priceMin = item.getPriceMinStr();
        String sort = item.getSortKey();
        String from = item.getFrom();
        String path = item.getPath();

        ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
                .build();
        // Collects the parameters that are present as comma-separated key=value pairs in a fixed
        // order: main category, sub categories, free word, max price, min price, sort.
        StringBuilder query = new StringBuilder();

        event.setContentId(path);
        String e = "start";
        if (from != null) {
            e = String.format("start_%s", from);
        }
        event.setEvent(e);
        if (mainCat != null) {
            query.append(String.format("mainCategoryNo=%s", mainCat));
        }
        if (subCatArray != null) {
            // A comma is added only when something already precedes it, so the query never starts
            // with a comma; e.g. only freeword "shirt" and sortKey "new" gives
            // "freeword=shirt,sortKey=new".
            if (!query.toString().isEmpty()) {
                query.append(",");
            }
            query.append(String.format("subCategoryNo=%s", subCatArray));
        }
        if (freeWord != null) {
            if (!query.toString().isEmpty()) {
                query.append(",");
            }
            query.append(String.format("freeword=%s", freeWord));
        }
        if (priceMax != null) {
            if (!query.toString().isEmpty()) {
                query.append(",");
            }
            query.append(String.format("priceMax=%s", priceMax));
        }
        if (priceMin != null) {
            if (!query.toString().isEmpty()) {
                query.append(",");
            }
            query.append(String.format("priceMin=%s", priceMin));
        }
        if (sort != null) {
            if (!query.toString().isEmpty()) {
                query.append(",");
            }
            query.append(String.format("sortKey=%s", sort));
        }
        // When every parameter is null, the query is left unset instead of being set to an empty
        // string.
        if (!query.toString().isEmpty()) {
            event.setQuery(query.toString());
        }

        return event;
    }

    public void startUp(Context context, SharedPreferences sharedPreferences) {

        // On first launch nothing is stored, so the default rounds Math.random(), which lies in
        // [0,1): values below 0.5 give 0 and all others give 1. Saving the value right after makes
        // later launches reuse the same group.
        int userProfile = sharedPreferences.getInt("SP_KEY_USER_PROFILE", (int) Math.round(Math.random()));

        // A/Bテスト
        Repro.setIntUserProfile("control", userProfile);

        // apply writes to disk asynchronously, but the in-memory preferences hold the value at
        // once, so the next getInt already sees it.
        sharedPreferences.edit()
                .putInt("SP_KEY_USER_PROFILE", userProfile)
                .apply();

        // OS
        Repro.setStringUserProfile("os", context.getString(R.string.repro_userprofile_android));

        // プッシュ許可
        boolean isAppEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // The push attribute records whether notifications are enabled for the app at the moment
        // startUp runs, mapped to the on/off string resources.
        String enableNotificationValue = context.getString(isAppEnabled ? R.string.repro_userprofile_on : R.string.repro_userprofile_off);
        Repro.setStringUserProfile("push", enableNotificationValue);

    }

    public void trackAddToCart(final ReproTrackEvent trackEvent) {
        // Name and price go in typed fields, and size, color and business code go in the free-form
        // map; the content id is passed to trackAddToCart as a separate first argument instead.
        PurchaseProperties purchasePro = new PurchaseProperties();
        purchasePro.setContentName(trackEvent.getContentName());
        purchasePro.setValue(trackEvent.getPrice());
        // The map is an anonymous HashMap subclass filled in its instance initializer, which is
        // why trackEvent must be final. A null size or color is left out, while business_code is
        // always put.
        purchasePro.setProperties(new HashMap<String, Object>() {{
            if (trackEvent.getSize() != null)
                put("size", trackEvent.getSize());
            if (trackEvent.getColor() != null)
                put("color", trackEvent.getColor());
            put("business_code", trackEvent.getBusinessCode());
        }});
        Repro.trackAddToCart(trackEvent.getContentId(), purchasePro);
    }

    public void trackAddToWishList(final ReproTrackEvent trackEvent) {
        AddToCartProperties addToCartProperties = new AddToCartProperties();
        addToCartProperties.setContentId(trackEvent.getContentId());
        addToCartProperties.setContentName(trackEvent.getContentName());
        addToCartProperties.setValue(trackEvent.getPrice());
        addToCartProperties.setProperties(new HashMap<String, Object>() {{
            if (trackEvent.getSize() != null)
                put("size", trackEvent.getSize());
            if (trackEvent.getColor() != null)
                put("color", trackEvent.getColor());
            put("business_code", trackEvent.getBusinessCode());
        }});
        // Unlike trackAddToCart, this method sends the content id inside the properties object.
        Repro.trackAddToWishlist(addToCartProperties);
    }

    public void trackDynamicLink(final ReproTrackEvent trackEvent) {
        // Sends a custom event named by getEvent(), as set by the converters above, and includes
        // content_id and query only when they are non-null.
        Repro.track(trackEvent.getEvent(), new HashMap<String, Object>() {
            {
                if (trackEvent.getContentId() != null)
                    put("content_id", trackEvent.getContentId());
                if (trackEvent.getQuery() != null)
                    put("query", trackEvent.getQuery());
            }
        });
    }

    public void trackSearch(final ReproTrackEvent trackEvent) {
        SearchProperties searchProperties = new SearchProperties();
        searchProperties.setContentId(trackEvent.getContentId());
        searchProperties.setContentCategory(trackEvent.getContentCategory());
        searchProperties.setSearchString(trackEvent.getSearchString());
        searchProperties.setProperties(new HashMap<String, Object>() {{
            put("sub_category", trackEvent.getSubCategory());
            // A price bound of "0" means no bound and is left out; e.g. min "0" and max "3000"
            // sends only max_price. Both getters are dereferenced, so neither bound may be null.
            if (!trackEvent.getMinPrice().equals("0"))
                put("min_price", trackEvent.getMinPrice());
            if (!trackEvent.getMaxPrice().equals("0"))
                put("max_price", trackEvent.getMaxPrice());
            put("business_code", trackEvent.getBusinessCode());
            put("sort", trackEvent.getSort());
        }});
        Repro.trackSearch(searchProperties);
    }

    public void trackViewEvent(final ReproTrackEvent event) {
        Map<String, Object> properties = new HashMap<>();

        // Fills properties by screen type, with the same keys and grouping as
        // FirebaseAnalyticsManager.sendViewLogEvent; screen types without a case add nothing.
        switch (event.getReproScreenType()) {
            case VIEW_MAIN:
            case SCROLL_MAIN:
                properties.put("content_id", event.getContentId());
                properties.put("content_name", event.getContentName());
                properties.put("business_code", event.getBusinessCode());
                properties.put("sort", event.getSort());
                break;
            case VIEW_ITEM_DETAIL:
                properties.put("content_id", event.getContentId());
                properties.put("content_name", event.getContentName());
                // Price is stored as an Integer object, while the null size and color values of
                // this case are stored as null map entries.
                properties.put("value", event.getPrice());
                properties.put("size", event.getSize());
                properties.put("color", event.getColor());
                properties.put("business_code", event.getBusinessCode());
                break;
            case CHANGE_SORT:
                properties.put("content_id", event.getContentId());
                properties.put("content_name", event.getContentName());
                properties.put("content_category", event.getContentCategory());
                properties.put("business_code", event.getBusinessCode());
                properties.put("sort", event.getSort());
                break;
            case VIEW_CART:
                properties.put("content_id", event.getContentId());
                properties.put("content_name", event.getContentName());
                properties.put("num_items", event.getRowCount());
                properties.put("items_value", event.getTotalPrice());
                break;
            case ORDER:
                properties.put("content_id", event.getContentId());
                properties.put("content_name", event.getContentName());
                properties.put("num_items", event.getRowCount());
                properties.put("items_value", event.getTotalPrice());
                properties.put("store_name", event.getStoreName());
                properties.put("size", event.getSize());
                properties.put("color", event.getColor());
                properties.put("business_code", event.getBusinessCode());
                break;
            case SELECT_SHOP:
                properties.put("content_id", event.getContentId());
                properties.put("content_name", event.getContentName());
                properties.put("business_code", event.getBusinessCode());
                break;
            case VIEW_ORDER_LIST:
            case VIEW_ORDER_DETAIL:
            case VIEW_NOTICE:
            case VIEW_FAQ:
            case VIEW_TERMS:
            case VIEW_PRIVACY_POLICY:
                properties.put("content_id", event.getContentId());
                properties.put("content_name", event.getContentName());
                break;
        }

        // An empty map means the screen type had no case, so the event is tracked by name alone.
        if (properties.size() != 0) {
            Repro.track(event.getEvent(), properties);
        } else {
            Repro.track(event.getEvent());
        }
    }

    /**
     * Stores the cart's item count and total price as int profile attributes, under the same keys
     * the cart view event uses for its properties.
     */
    public void updateCartInformation(int numItems, int totalPrice) {
        Repro.setIntUserProfile("num_items", numItems);
        Repro.setIntUserProfile("items_value", totalPrice);
    }

    public void updateLocation(Location location) {
        BigDecimal longitudeBigDecimal = new BigDecimal(location.getLongitude());
        BigDecimal latitudeBigDecimal = new BigDecimal(location.getLatitude());
        // Both coordinates are rounded half-up to 5 decimal places; e.g. latitude 35.681236 and
        // longitude 139.767134 give the profile value "35.68124_139.76713", with latitude first.
        BigDecimal scaledLng = longitudeBigDecimal.setScale(5, BigDecimal.ROUND_HALF_UP);
        BigDecimal scaledLat = latitudeBigDecimal.setScale(5, BigDecimal.ROUND_HALF_UP);

        Repro.setStringUserProfile("latitude_longitude", scaledLat.toString() + "_" + scaledLng.toString());
    }

    public void updateNumOfFavorite(int like_items) {
        Repro.setIntUserProfile("like_items", like_items);
    }

    public void updateOrder(String storeName, Date orderDate) {
        // Stores the given store name and order date as profile attributes under "store" and
        // "order".
        Repro.setStringUserProfile("store", storeName);
        Repro.setDateUserProfile("order", orderDate);
    }
}

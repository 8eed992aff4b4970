/*
 * Turns a ReproTrackEvent into a Firebase Analytics event. Each send method copies some of the
 * event's fields into a Bundle under fixed parameter keys and logs it under the name returned by
 * getEvent(). A single shared instance holds the FirebaseAnalytics handle, so install must be
 * called with a Context before any send method, because each one calls logEvent on that field. The
 * keys match the ones the corresponding ReproManager methods use, so both back ends receive the
 * same parameter names for an event.
 */
package jp.gr.shimamura.shimacolle.model.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;

public class FirebaseAnalyticsManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but
     * mFirebaseAnalytics stays null until install runs.
     */
    private static final FirebaseAnalyticsManager instance = new FirebaseAnalyticsManager();
    private FirebaseAnalytics mFirebaseAnalytics;

    public static FirebaseAnalyticsManager getInstance() {
        return instance;
    }

    public void install(Context context) {
        // Calling install again replaces the stored handle with the one obtained for the new
        // Context.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendAddToCartEvent(ReproTrackEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", event.getContentId());
        bundle.putString("content_name", event.getContentName());
        // The price goes in as an int under "value", while every other parameter here is a string.
        bundle.putInt("value", event.getPrice());
        // Size and color are optional: when either is null its key is left out of the bundle
        // entirely.
        if (event.getSize() != null)
            bundle.putString("size", event.getSize());
        if (event.getColor() != null)
            bundle.putString("color", event.getColor());
        bundle.putString("business_code", event.getBusinessCode());
        // The event name comes from the event itself, so the caller decides which Firebase event
        // this is logged as.
        mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
    }

    /**
     * Builds exactly the same parameter set as sendAddToCartEvent, so only the caller-supplied
     * event name tells the two apart.
     */
    public void sendAddToWishListEvent(ReproTrackEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", event.getContentId());
        bundle.putString("content_name", event.getContentName());
        bundle.putInt("value", event.getPrice());
        if (event.getSize() != null)
            bundle.putString("size", event.getSize());
        if (event.getColor() != null)
            bundle.putString("color", event.getColor());
        bundle.putString("business_code", event.getBusinessCode());
        mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
    }

    public void sendSearchEvent(ReproTrackEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", event.getContentId());
        bundle.putString("content_category", event.getContentCategory());
        bundle.putString("search_string", event.getSearchString());
        bundle.putString("sub_category", event.getSubCategory());
        // A price bound of "0" is treated as unset and omitted; e.g. min "0" and max "5000" logs
        // only max_price=5000. Both getters are dereferenced, so neither bound may be null.
        if (!event.getMinPrice().equals("0"))
            bundle.putString("min_price", event.getMinPrice());
        if (!event.getMaxPrice().equals("0"))
            bundle.putString("max_price", event.getMaxPrice());
        bundle.putString("business_code", event.getBusinessCode());
        bundle.putString("sort", event.getSort());
        mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
    }

    public void sendViewLogEvent(ReproTrackEvent event) {

        Bundle bundle = new Bundle();

        // Picks the parameter set by screen type; types that share a case, such as VIEW_MAIN and
        // SCROLL_MAIN, get identical parameters.
        switch (event.getReproScreenType()) {
            case VIEW_MAIN:
            case SCROLL_MAIN:
                bundle.putString("content_id", event.getContentId());
                bundle.putString("content_name", event.getContentName());
                bundle.putString("business_code", event.getBusinessCode());
                bundle.putString("sort", event.getSort());
                mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
                break;
            case VIEW_ITEM_DETAIL:
                bundle.putString("content_id", event.getContentId());
                bundle.putString("content_name", event.getContentName());
                bundle.putInt("value", event.getPrice());
                // Unlike the add-to-cart path, size and color are written here even when they are
                // null.
                bundle.putString("size", event.getSize());
                bundle.putString("color", event.getColor());
                bundle.putString("business_code", event.getBusinessCode());
                mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
                break;
            case CHANGE_SORT:
                bundle.putString("content_id", event.getContentId());
                bundle.putString("content_name", event.getContentName());
                bundle.putString("content_category", event.getContentCategory());
                bundle.putString("business_code", event.getBusinessCode());
                bundle.putString("sort", event.getSort());
                mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
                break;
            case VIEW_CART:
                bundle.putString("content_id", event.getContentId());
                bundle.putString("content_name", event.getContentName());
                // Row count and total price are logged as strings under num_items and items_value,
                // not as ints.
                bundle.putString("num_items", event.getRowCount());
                bundle.putString("items_value", event.getTotalPrice());
                mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
                break;
            case ORDER:
                bundle.putString("content_id", event.getContentId());
                bundle.putString("content_name", event.getContentName());
                bundle.putString("num_items", event.getRowCount());
                bundle.putString("items_value", event.getTotalPrice());
                bundle.putString("store_name", event.getStoreName());
                bundle.putString("size", event.getSize());
                bundle.putString("color", event.getColor());
                bundle.putString("business_code", event.getBusinessCode());
                mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
                break;
            case SELECT_SHOP:
                bundle.putString("content_id", event.getContentId());
                bundle.putString("content_name", event.getContentName());
                bundle.putString("business_code", event.getBusinessCode());
                mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
                break;
            case VIEW_ORDER_LIST:
            case VIEW_ORDER_DETAIL:
            case VIEW_NOTICE:
            case VIEW_FAQ:
            case VIEW_TERMS:
            case VIEW_PRIVACY_POLICY:
                bundle.putString("content_id", event.getContentId());
                bundle.putString("content_name", event.getContentName());
                mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
                break;
            default:
                // Any other screen type is still logged, with an empty bundle, so only the event
                // name is recorded.
                mFirebaseAnalytics.logEvent(event.getEvent(), bundle);
                break;
        }
    }

    public void trackDynamicLink(ReproTrackEvent event) {

        Bundle bundle = new Bundle();

        // Both parameters are optional; when both are null, as for a bare "start" event from
        // ReproManager's converters, only the event name is logged.
        if (event.getContentId() != null) {
            bundle.putString("content_id", event.getContentId());
        }

        if (event.getQuery() != null) {
            bundle.putString("query", event.getQuery());
        }

        mFirebaseAnalytics.logEvent(event.getEvent(), bundle);

    }

}

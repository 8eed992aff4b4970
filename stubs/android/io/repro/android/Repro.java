package io.repro.android;

import android.app.Application;
import android.content.Context;

import io.repro.android.event.AddToCartProperties;
import io.repro.android.event.EventProperties;
import io.repro.android.event.EventValidator;
import io.repro.android.event.PurchaseProperties;
import io.repro.android.event.SearchProperties;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the main class of the Repro SDK (io.repro.android.Repro). There is no Repro server here: every event
 * is validated as the SDK does and then logged (a rejected one with the reason), and the user profiles and the push
 * token are kept in memory.
 */
public final class Repro {
    /** The data key that marks a push sent by Repro. */
    private static final String PUSH_MARKER_KEY = "rpr";

    private static final Map<String, Object> userProfiles = new HashMap<>();
    private static String pushRegistrationId;

    private Repro() {
    }

    /**
     * Keeps in-app messages from being shown when the app becomes active. Call it before {@code setup}.
     */
    public static void disableInAppMessageOnActive() {
        Logger.debug("in-app messages on active: disabled");
    }

    /**
     * Sets up the SDK.
     *
     * @param application the application.
     * @param token       the app's SDK token.
     */
    public static void setup(Application application, String token) {
        Logger.debug("setup: " + token);
    }

    /**
     * Enables push notifications.
     */
    public static void enablePushNotification() {
        Logger.debug("push notification: enabled");
    }

    /**
     * Tells whether a push message is for the app to handle.
     *
     * @param context the context.
     * @param data    the data of the push message.
     * @return {@code true} if the message is not Repro's, so the app handles it itself.
     */
    public static boolean applicationShouldHandlePushNotification(Context context, Map<String, String> data) {
        if (data.containsKey(PUSH_MARKER_KEY)) {
            Logger.debug("push handled by Repro: " + data);
            return false;
        }
        return true;
    }

    /**
     * Sets the registration id of push notifications.
     *
     * @param token the registration id.
     */
    public static void setPushRegistrationID(String token) {
        pushRegistrationId = token;
    }

    public static void setDateUserProfile(String key, Date value) {
        userProfiles.put(key, value);
    }

    public static void setIntUserProfile(String key, int value) {
        userProfiles.put(key, value);
    }

    public static void setStringUserProfile(String key, String value) {
        userProfiles.put(key, value);
    }

    /**
     * Tracks a custom event.
     *
     * @param event the name of the event.
     */
    public static void track(String event) {
        track(event, Collections.<String, Object>emptyMap());
    }

    /**
     * Tracks a custom event with properties.
     *
     * @param event      the name of the event.
     * @param properties the properties.
     */
    public static void track(String event, Map<String, Object> properties) {
        EventValidator validator = new EventValidator(event, properties);
        track(validator.validateCustom(), validator, event, properties);
    }

    /**
     * Tracks an add-to-cart event (ReproManager.trackAddToCart).
     *
     * @param contentId  the ID of the item.
     * @param properties the properties.
     */
    public static void trackAddToCart(String contentId, PurchaseProperties properties) {
        Map<String, Object> values = customValues(properties);
        values.put("content_id", contentId);
        put(values, properties.hasValue(), "value", properties.getValue());
        put(values, properties.hasContentName(), "content_name", properties.getContentName());
        put(values, properties.hasContentCategory(), "content_category", properties.getContentCategory());
        trackStandard("add_to_cart", values, "content_id");
    }

    /**
     * Tracks an add-to-wishlist event (ReproManager.trackAddToWishList).
     *
     * @param properties the properties.
     */
    public static void trackAddToWishlist(AddToCartProperties properties) {
        Map<String, Object> values = customValues(properties);
        put(values, properties.hasContentId(), "content_id", properties.getContentId());
        put(values, properties.hasValue(), "value", properties.getValue());
        put(values, properties.hasCurrency(), "currency", properties.getCurrency());
        put(values, properties.hasContentName(), "content_name", properties.getContentName());
        put(values, properties.hasContentCategory(), "content_category", properties.getContentCategory());
        trackStandard("add_to_wishlist", values, "content_id");
    }

    /**
     * Tracks a search event.
     *
     * @param properties the properties.
     */
    public static void trackSearch(SearchProperties properties) {
        Map<String, Object> values = customValues(properties);
        put(values, properties.hasContentId(), "content_id", properties.getContentId());
        put(values, properties.hasValue(), "value", properties.getValue());
        put(values, properties.hasCurrency(), "currency", properties.getCurrency());
        put(values, properties.hasContentCategory(), "content_category", properties.getContentCategory());
        put(values, properties.hasSearchString(), "search_string", properties.getSearchString());
        trackStandard("search", values);
    }

    public static Map<String, Object> getUserProfiles() {
        return userProfiles;
    }

    public static String getPushRegistrationId() {
        return pushRegistrationId;
    }

    private static Map<String, Object> customValues(EventProperties properties) {
        Map<String, Object> values = new HashMap<>();
        if (properties.getProperties() != null) {
            values.putAll(properties.getProperties());
        }
        return values;
    }

    private static void put(Map<String, Object> values, boolean set, String key, Object value) {
        if (set) {
            values.put(key, value);
        }
    }

    private static void trackStandard(String event, Map<String, Object> values, String... requiredKeys) {
        EventValidator validator = new EventValidator("___repro___" + event, values);
        validator.addRequiredProperties(requiredKeys);
        track(validator.validateStandard(), validator, event, values);
    }

    private static void track(boolean valid, EventValidator validator, String event, Map<String, Object> properties) {
        if (valid) {
            Logger.debug("track " + event + " " + properties);
        } else {
            Logger.error(validator.getErrorMessage());
        }
    }
}

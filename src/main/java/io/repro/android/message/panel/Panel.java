/*
 * Turns one panel object from a message's JSON into immutable header, body, image and
 * call-to-action fields, while create chooses the subclass from the message kind. Subclass
 * constructors call super first and then parseColor for their own color keys, overriding the
 * getters that here return 0. Derived image URLs come from withSuffix, which inserts a marker
 * before the extension of image_url. The load state is the only mutable value and is guarded by
 * the instance lock.
 */
package io.repro.android.message.panel;

import io.repro.android.ErrorLogger;
import io.repro.android.Logger;
import io.repro.android.Utils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Corresponds to a display panel contained in a message.
 * Kinds of a panel are same as those of its origin message.
 */
public class Panel implements Serializable {
    /**
     * Passed in by the caller at construction; subclasses such as OverlayPanel read it to decide
     * how many image URLs to return.
     */
    protected final boolean dualImage;

    public enum LoadState {
        NOT_LOADED, LOADED_OK, LOADED_FAILED
    }

    private final String header;
    private final String body;
    private final String imageUrl;
    private final String ctaPrimary;
    private final String ctaPrimaryUrl;
    private final String ctaPrimaryEvent;
    private final String ctaPrimaryButtonId;
    private final String ctaSecondary;
    private final String ctaSecondaryUrl;
    private final String ctaSecondaryEvent;
    private final String ctaSecondaryButtonId;
    private final String closeButtonId;

    /**
     * Starts at NOT_LOADED and is read and written only through the synchronized accessors, so a
     * write on one thread is seen by reads on another.
     */
    private LoadState loadState = LoadState.NOT_LOADED;

    protected Panel(JSONObject panel, boolean dualImage) throws JSONException {
        // getString throws JSONException for any missing required key, which aborts construction.
        // The three button ids use optString instead and become an empty string when absent.
        header = panel.getString("header");
        body = panel.getString("body");
        imageUrl = panel.getString("image_url");
        ctaPrimary = panel.getString("cta_primary");
        ctaPrimaryUrl = panel.getString("cta_primary_url");
        ctaPrimaryEvent = panel.getString("cta_primary_event");
        ctaPrimaryButtonId = panel.optString("cta_primary_button_id", "");
        ctaSecondary = panel.getString("cta_secondary");
        ctaSecondaryUrl = panel.getString("cta_secondary_url");
        ctaSecondaryEvent = panel.getString("cta_secondary_event");
        ctaSecondaryButtonId = panel.optString("cta_secondary_button_id", "");
        closeButtonId = panel.optString("close_button_id", "");

        this.dualImage = dualImage;
    }

    /**
     * Returns the color Utils.parseColor makes from the string under colorName. It returns
     * defaultColorValue when the key is missing (JSONException, logged as an error) or the text is
     * rejected (NumberFormatException, logged only at debug level).
     */
    static int parseColor(JSONObject json, String colorName, int defaultColorValue) {
        int color = defaultColorValue;
        boolean valid = true;

        try {
            String colorStr = json.getString(colorName);
            if (colorStr == null) {
                throw new JSONException("The color specifying string is null.");
            }

            color = Utils.parseColor(colorStr);
        } catch (JSONException e) {
            valid = false;
            ErrorLogger.log("Use default color for " + "because color format of '" + colorName + "' key was something wrong." + e.getMessage());
        } catch (NumberFormatException e) {
            valid = false;
            Logger.debug("Use default color for " + "because color format of '" + colorName + "' key was something wrong. " + e.getMessage());
        }

        if (!valid) {
            return defaultColorValue;
        }
        return color;
    }

    /**
     * Passes the JSON and dualImage through to the subclass for the kind; any kind not listed
     * throws IllegalArgumentException.
     */
    static Panel create(JSONObject panel, Message.Kind kind, boolean dualImage) throws JSONException {
        switch (kind) {
            case BANNER:
                return new BannerPanel(panel, dualImage);
            case OVERLAY:
                return new OverlayPanel(panel, dualImage);
            case DIALOG:
                return new DialogPanel(panel, dualImage);
            case DIALOG_IMAGE_ONLY:
                return new DialogImageOnlyPanel(panel, dualImage);
            case CONTROL_GROUP:
                return new ControlGroupPanel(panel, dualImage);
            default:
                throw new IllegalArgumentException("message: kind value should be in banner, overlay, dialog, dialog_image_only");
        }
    }

    /**
     * Matches a dot at the end of the string followed only by characters that are neither dots nor
     * slashes, capturing it as group 1.
     */
    private final static Pattern EXTENSION_PATTERN = Pattern.compile("(\\.[^./]+$)");
    /**
     * Inserts suffix just before the extension, so img/photo.png with -large becomes
     * img/photo-large.png. A URL whose last segment has no dot, such as img/photo, comes back
     * unchanged.
     */
    private static String withSuffix(String url, String suffix) {
        Matcher matcher = EXTENSION_PATTERN.matcher(url);
        if (matcher.find()) {
            return matcher.replaceFirst(suffix + "$1");
        } else {
            return url;
        }
    }

    /**
     * Returns the ARGB color of the window background of the panel.
     */
    public int getWindowBgColor() {
        return 0;
    }

    /**
     * The base color getters all return 0; subclasses override the ones they actually read from
     * JSON.
     */
    public int getBodyTextColor() {
        return 0;
    }

    public synchronized void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    /**
     * Base kinds show one image; subclasses may return two URLs for dual images.
     */
    public String[] getImageUrls() {
        return new String[]{getImageUrl()};
    }

    public int getDialogBgColor() { return 0; }
    public int getHeaderTextColor() { return 0; }
    public int getCtaPrimaryTextColor() { return 0; }
    public int getCtaPrimaryBgColor() { return 0; }
    public int getCtaSecondaryTextColor() { return 0; }
    public int getCtaSecondaryBgColor() { return 0; }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    String getLargeImageUrl() {
        return withSuffix(getImageUrl(), "-large");
    }

    String getOriginalImageUrl() {
        return withSuffix(getImageUrl(), "-original");
    }

    public synchronized LoadState getLoadState() {
        return loadState;
    }

    public String getCtaPrimary() {
        return ctaPrimary;
    }

    public String getCtaPrimaryUrl() {
        return ctaPrimaryUrl;
    }

    public String getCtaPrimaryEvent() {
        return ctaPrimaryEvent;
    }

    public String getCtaPrimaryButtonId() {
        return ctaPrimaryButtonId;
    }

    public String getCtaSecondary() {
        return ctaSecondary;
    }

    public String getCtaSecondaryUrl() {
        return ctaSecondaryUrl;
    }

    public String getCtaSecondaryEvent() {
        return ctaSecondaryEvent;
    }

    public String getCtaSecondaryButtonId() {
        return ctaSecondaryButtonId;
    }

    public String getCloseButtonId() {
        return closeButtonId;
    }

    /**
     * True only when image_url is non-null and non-empty, since the required key may still hold an
     * empty string.
     */
    public boolean hasImage() {
        return getImageUrl() != null && getImageUrl().length() != 0;
    }
}

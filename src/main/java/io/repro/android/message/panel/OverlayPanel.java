/*
 * Overlay panel that reads seven colors at construction, one per JSON key, each falling back to
 * its own default when the key is missing or unparseable. The getters return these stored values
 * in place of the base class's zero defaults. getImageUrls returns the large variant ahead of the
 * plain image only when the panel was built with dualImage set.
 */
package io.repro.android.message.panel;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class OverlayPanel extends Panel {

    /**
     * Alpha is (int)(255 * 0.88) = 224 over black.
     */
    private final static int DEFAULT_WINDOW_BG_COLOR = Color.argb((int) (255 * 0.88), 0, 0, 0);
    /**
     * Opaque light gray used when body_text_color is absent.
     */
    private final static int DEFAULT_BODY_TEXT_COLOR = Color.argb(0xff, 0xe0, 0xe0, 0xe0);
    /**
     * Opaque dark gray, used as the default for both the primary and the secondary call-to-action
     * backgrounds.
     */
    private final static int DEFAULT_CTA_BG_COLOR = Color.argb(0xff, 0x30, 0x30, 0x30);

    private final int windowBgColor;
    private final int headerTextColor;
    private final int bodyTextColor;
    private final int ctaPrimaryTextColor;
    private final int ctaPrimaryBgColor;
    private final int ctaSecondaryTextColor;
    private final int ctaSecondaryBgColor;

    OverlayPanel(JSONObject json, boolean dualImage) throws JSONException {
        super(json, dualImage);

        windowBgColor = parseColor(json, "window_bg_color", DEFAULT_WINDOW_BG_COLOR);
        headerTextColor = parseColor(json, "header_text_color", Color.WHITE);
        bodyTextColor = parseColor(json, "body_text_color", DEFAULT_BODY_TEXT_COLOR);
        ctaPrimaryTextColor = parseColor(json, "cta_primary_text_color", Color.WHITE);
        ctaPrimaryBgColor = parseColor(json, "cta_primary_bg_color", DEFAULT_CTA_BG_COLOR);
        ctaSecondaryTextColor = parseColor(json, "cta_secondary_text_color", Color.WHITE);
        ctaSecondaryBgColor = parseColor(json, "cta_secondary_bg_color", DEFAULT_CTA_BG_COLOR);
    }

    @Override
    public int getWindowBgColor() {
        return windowBgColor;
    }

    @Override
    public int getBodyTextColor() {
        return bodyTextColor;
    }

    @Override
    public String[] getImageUrls() {
        // With dualImage set, an image_url of img/photo.png yields {img/photo-large.png,
        // img/photo.png}. Without it, the array holds only the plain URL.
        if (dualImage) {
            return new String[] {getLargeImageUrl(), getImageUrl()};
        }

        return new String[] {getImageUrl()};
    }

    @Override
    public int getHeaderTextColor() {
        return headerTextColor;
    }

    @Override
    public int getCtaPrimaryTextColor() {
        return ctaPrimaryTextColor;
    }

    @Override
    public int getCtaPrimaryBgColor() {
        return ctaPrimaryBgColor;
    }

    @Override
    public int getCtaSecondaryTextColor() {
        return ctaSecondaryTextColor;
    }

    @Override
    public int getCtaSecondaryBgColor() {
        return ctaSecondaryBgColor;
    }
}

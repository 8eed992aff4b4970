/*
 * Image-only dialog panel that reads a window background color and always returns two image URLs,
 * the original variant and then the plain image.
 */
package io.repro.android.message.panel;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogImageOnlyPanel extends Panel {
    /**
     * Alpha is (int)(256 * 0.7) = 179 over black.
     */
    private final static int DEFAULT_WINDOW_BG_COLOR = Color.argb((int) (256 * 0.7), 0, 0, 0);

    private final int windowBgColor;

    DialogImageOnlyPanel(JSONObject json, boolean dualImage) throws JSONException {
        super(json, dualImage);
        // Falls back to the default when the key is missing or its text is rejected.
        windowBgColor = parseColor(json, "window_bg_color", DEFAULT_WINDOW_BG_COLOR);
    }

    @Override
    public int getWindowBgColor() {
        return windowBgColor;
    }

    @Override
    public String[] getImageUrls() {
        // always dual image
        return new String[]{getOriginalImageUrl(), getImageUrl()};
    }
}

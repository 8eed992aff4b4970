/*
 * Banner panel that reads a window background color and a body text color from its JSON at
 * construction, falling back to a translucent dark gray and white.
 */
package io.repro.android.message.panel;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerPanel extends Panel {

    /**
     * Alpha is (int)(255 * 0.95) = 242 over gray 28, so the background stays slightly see-through.
     */
    private final static int DEFAULT_WINDOW_BG_COLOR = Color.argb((int) (255 * 0.95), 28, 28, 28);

    private final int windowBgColor;
    private final int bodyTextColor;

    BannerPanel(JSONObject json, boolean dualImage) throws JSONException {
        super(json, dualImage);

        windowBgColor = parseColor(json, "window_bg_color", DEFAULT_WINDOW_BG_COLOR);
        bodyTextColor = parseColor(json, "body_text_color", Color.WHITE);
    }

    @Override
    public int getWindowBgColor() {
        return windowBgColor;
    }

    @Override
    public int getBodyTextColor() {
        return bodyTextColor;
    }
}

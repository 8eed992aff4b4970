/*
 * Panel kind that keeps only the base fields, zero colors and a single image URL.
 */
package io.repro.android.message.panel;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlGroupPanel extends Panel {

    public ControlGroupPanel(JSONObject json, boolean dualImage) throws JSONException {
        super(json, dualImage);
    }
}

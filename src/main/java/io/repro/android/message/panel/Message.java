/*
 * Parses one message's JSON into its id, variant group, kind, trigger and panels, then answers
 * questions about those panels. Every panel is built by Panel.create with the message's kind and
 * the dualImage flag. hasLoadedPanel and allPanelsFailed read each panel's current load state, so
 * their answers change as panels load.
 */
package io.repro.android.message.panel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Serializable {
    public enum Kind {
        BANNER, OVERLAY, DIALOG, DIALOG_IMAGE_ONLY, CONTROL_GROUP
    }

    private final String id;
    private final String variantGroupId;
    private final Kind kind;
    private final String trigger;
    private final List<Panel> panels;

    public Message(JSONObject message, boolean dualImage) throws JSONException {
        id = message.getString("id");
        variantGroupId = message.getString("variant_group_id");
        // optString gives an empty string when "trigger" is missing, whereas the getString calls
        // above throw JSONException for a missing key.
        trigger = message.optString("trigger");
        // The kind text is upper-cased with Locale.ROOT, so "dialog_image_only" maps to
        // DIALOG_IMAGE_ONLY. A name that is not one of the enum values makes valueOf throw
        // IllegalArgumentException.
        kind = Kind.valueOf(message.getString("kind").toUpperCase(Locale.ROOT));
        JSONArray panels = message.getJSONArray("panels");
        this.panels = new ArrayList<>();
        for (int j = 0; j < panels.length(); j++) {
            // Panels keep the order of the JSON array.
            this.panels.add(Panel.create(panels.getJSONObject(j), kind, dualImage));
        }
    }

    public String getId() {
        return id;
    }

    public String getVariantGroupId() {
        return variantGroupId;
    }

    public Kind getKind() {
        return kind;
    }

    public String getTrigger() {
        return trigger;
    }

    /**
     * A list of panels configured for this message.
     */
    public List<Panel> getPanels() {
        return panels;
    }

    public boolean hasImages() {
        for (Panel panel: panels) {
            String imageUrl = panel.getImageUrl();

            // A null or empty URL counts as no image. One panel with a URL is enough to return
            // true.
            if (imageUrl != null && imageUrl.length() > 0) {
                return true;
            }
        }

        return false;
    }

    public boolean hasLoadedPanel() {
        for (Panel panel: getPanels()) {
            if (panel.getLoadState() == Panel.LoadState.LOADED_OK) {
                return true;
            }
        }

        return false;
    }

    /**
     * With no panels the loop never runs, so this returns true. A panel that is neither loaded nor
     * failed makes it false.
     */
    public boolean allPanelsFailed() {
        for (Panel panel: getPanels()) {
            if (panel.getLoadState() != Panel.LoadState.LOADED_FAILED) {
                return false;
            }
        }

        return true;
    }

    public boolean hasNoPanels() {
        return getPanels() == null || getPanels().isEmpty();
    }
}

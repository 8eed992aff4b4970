package com.google.android.gms.maps;

/**
 * Google Maps の UiSettings の代わり: 設定を覚えるだけ
 */
public class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    /**
     * Only stores it; no toolbar changes.
     */
    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}

package com.google.android.gms.maps.model;

/**
 * Google Maps の MarkerOptions の代わり: マーカーの位置とタイトル
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    /**
     * Accepts null, which the library rejects.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}

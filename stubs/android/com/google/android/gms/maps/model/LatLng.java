package com.google.android.gms.maps.model;

/**
 * Google Maps の LatLng の代わり: 緯度と経度
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stored as given; Google Maps clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

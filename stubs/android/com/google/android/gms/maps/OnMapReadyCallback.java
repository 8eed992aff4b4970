package com.google.android.gms.maps;

/**
 * Google Maps の OnMapReadyCallback の代わり
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Google Maps の Marker の代わり: 地図 (のマーカー一覧) に載ったマーカー
 */
public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> mapMarkers;

    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.options = options;
        this.mapMarkers = mapMarkers;
    }

    /**
     * Reads options live; the library ignores later changes to them.
     */
    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    /** 地図から取り除く */
    public void remove() {
        mapMarkers.remove(this);
    }
}

/*
 * Map fragment that requests its map during onCreate and passes the map to whichever listener is
 * registered when the map is ready.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * 地図ができたことをリスナーに知らせる地図フラグメント
 */
public class ShimamuraMapFragment extends SupportMapFragment {

    public interface OnMapCreatedListener {
        void onMapCreated(GoogleMap googleMap);
    }

    private OnMapCreatedListener onMapCreatedListener;

    public void setOnMapCreatedListener(OnMapCreatedListener listener) {
        onMapCreatedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is read when the map arrives, not when it is requested, so setting the
        // listener any time before the callback is enough; with no listener, the map is not passed
        // anywhere.
        getMapAsync(googleMap -> {
            if (onMapCreatedListener != null) {
                onMapCreatedListener.onMapCreated(googleMap);
            }
        });
    }
}

package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Maps の SupportMapFragment の代わり (play-services-maps は support ライブラリ版が手に入らない)。
 * 地図は描かない: 空のビューを置き、ビューができたら GoogleMap を作って getMapAsync のコールバックに渡す。
 */
public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap();
        for (OnMapReadyCallback callback : pendingCallbacks) {
            getMapAsync(callback);
        }
        pendingCallbacks.clear();
        // An empty FrameLayout replaces the real map view, so nothing is drawn.
        return new FrameLayout(inflater.getContext());
    }

    /**
     * 地図ができたら (できていればすぐに) メインスレッドでコールバックを呼ぶ
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pendingCallbacks.add(callback);
        } else {
            handler.post(() -> callback.onMapReady(map));
        }
    }
}

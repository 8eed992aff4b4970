/*
 * Shows stores on a Google map and lets the user pick one. When created with a store, it marks
 * that store and centres on it. With no store, onMapReady reads the host activity's current
 * location, runs a location search through the inherited store-search fields, and drops one marker
 * per result. Tapping a marker makes its store the selection and fills the info panel through
 * showSelectedStore. The select button adds that store to the history and hands it to a cart
 * container parent, while a word search from the box clears the selection and opens the result
 * fragment instead of searching on this map.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.api.response.StoreSearchResult;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.shimacolle.R;

/**
 * Extends StoreSearchFragment, whose searchMode, resultListener and performStoreSearch drive the
 * store query; this class supplies the map display around them.
 */
public class Fragment007ShopMap extends StoreSearchFragment implements OnMapReadyCallback {
    // view
    @BindView(R.id.itemShopContainer)
    View itemShopContainer;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.tvBusinessHour)
    TextView tvBusinessHour;
    @BindView(R.id.tvMemo)
    TextView tvMemo;
    @BindView(R.id.view_selectShop)
    View view_selectShop;

    // data
    private GoogleMap map;
    /**
     * Markers in the same order as searchResult.getStores(), so a marker's index here is its
     * store's index there; clearStoreMarkers resets the list before each search.
     */
    private List<Marker> storeMarkers;
    /**
     * Latest successful search response; the marker click listener uses it to turn a marker index
     * back into a store.
     */
    private StoreSearchResult searchResult;
    /**
     * Store shown in the info panel and used by the select button; null hides the panel. It is set
     * from the arguments or by a marker tap, and cleared by a word search.
     */
    private ModelStoreInfo selectedStore;

    /**
     * A null info leaves the arguments unset, which makes onMapReady fall back to the activity's
     * current location and a location search.
     */
    public static Fragment007ShopMap newInstance(ModelStoreInfo info) {
        Fragment007ShopMap fragment = new Fragment007ShopMap();
        if (info != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARG_SHOP_INFO", info);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onResume() {
        // On every return to the foreground it logs a store-map screen view to three trackers, and
        // the same ReproTrackEvent object goes to both managers.
        super.onResume();
        AnalyticsTrackers.getInstance().send(ScreenType.displayStoreMap);
        ReproTrackEvent reproTrackEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_STORE_GPS)
                .event(ReproEventType.ViewStoreGps.getEvent()).build();
        ReproManager.getInstance().trackViewEvent(reproTrackEvent);
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(reproTrackEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.screen_007_shop_map, container, false);
        ButterKnife.bind(this, v);
        // get parameter from bundle
        if (getArguments() != null) {
            // Re-read whenever the view is created, so a recreated view goes back to the store it
            // was opened with.
            selectedStore = getArguments().getParcelable("ARG_SHOP_INFO");
        }
        // map setting
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady and the map field stays null until then, so nothing
        // that touches map may run earlier.
        supportMapFragment.getMapAsync(this);

        showBackHeader(R.string.title_select_shop);

        // Shows or hides the info panel before the map is ready, based only on the argument store.
        showSelectedStore();

        // search event
        edtSearch.setOnEditorActionListener((textView, actionId, event) -> {
            // Only the keyboard's search action is handled; for it the listener returns true even
            // when the text is blank, so a blank search is consumed and does nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                final String word = edtSearch.getText().toString();
                if (!CommonUtils.isBlank(word)) {
                    // The earlier selection is dropped and its panel hidden before leaving, so a
                    // store picked on this map is not kept once a word search starts.
                    selectedStore = null;
                    showSelectedStore();
                    searchMode = Fragment007ShopSearch.SearchMode.WORD_SEARCH;
                    // Results are shown in a separate fragment with the trimmed text; this map
                    // does not run the word search itself.
                    showFragment(Fragment007ShopSearchResult.newInstance(this.searchMode, edtSearch.getText().toString().trim()));
                    AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryStore, EventType.search, new Label(LabelType.StoreSearch)));
                }
                return true;
            } else {
                return false;
            }
        });

        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        TrackingUtils.trackEvent("onMapReady", "start");
        // Kept in a field because addStoreMarkers and the marker click listener both draw on it
        // later.
        map = googleMap;

        // show the current location on the map when permitted
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Either fine or coarse permission is enough to turn on the my-location layer; with
            // neither, the map still works but shows no user position.
            map.setMyLocationEnabled(true);
        }

        // Target of the final camera move at zoom 11.2: either the preset store or the user's
        // position.
        LatLng location;
        // A preset store gets one titled marker and no search; that marker is not put in
        // storeMarkers and no marker click listener is set on this path.
        if (selectedStore != null) {
            location = new LatLng(selectedStore.getLatitude(), selectedStore.getLongitude());
            MarkerOptions option = new MarkerOptions()
                    .position(location)
                    .title(selectedStore.getStoreName());
            map.addMarker(option);
        } else {
            // user location
            Location currentLocation = ((Activity003Main) getActivity()).currentLocation;
            if (currentLocation == null) {
                // With no store and no known location there is nothing to centre on, so the method
                // returns before moving the camera and before logging the end event, leaving the
                // map at its default view.
                return;
            } else {
                location = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            // search store by location
            searchMode = Fragment007ShopSearch.SearchMode.LOCATION_SEARCH;
            // searchMode is set to LOCATION_SEARCH first, so addStoreMarkers leaves the camera on
            // the user's position instead of jumping to the first result.
            searchStores();
        }

        // move camera to location
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 11.2f));
        TrackingUtils.trackEvent("onMapReady", "end");
    }

    @Override
    protected void showSearchProgress() {
        // Override of the inherited progress hook; here it shows the general progress indicator,
        // which the result listener below hides on success and on error.
        showProgress();
    }

    private void searchStores() {
        TrackingUtils.trackEvent(logTag, "searchStoreForMap");
        // remove markers if not null
        clearStoreMarkers();

        // Old markers are cleared before the new listener is set, so each result list starts with
        // an empty storeMarkers whose indices line up with the new stores.
        resultListener= (new DataListener<StoreSearchResult>() {
            @Override
            public void accept(StoreSearchResult storeSearchResult) {
                TrackingUtils.trackEvent(logTag, "searchStoreForMap onSuccess");
                // The response is saved before addStoreMarkers, which iterates it and lets the
                // click listener index into it.
                searchResult = storeSearchResult;
                addStoreMarkers();
                hideProgress();
            }

            @Override
            public void acceptError(ApiError error) {
                TrackingUtils.trackEvent(logTag, "searchStoreForMap onError");
                hideProgress();
                // Errors go to the inherited handler after the spinner is hidden; the old markers
                // were already removed, so the map shows none.
                Fragment007ShopMap.this.handleError(error);
            }
        });

        performStoreSearch(0,0);
    }

    private void clearStoreMarkers() {
        TrackingUtils.trackEvent(logTag, "initStoreMarkers");
        // Null on the first search, when there is nothing on the map to remove.
        if (storeMarkers != null) {
            for (Marker marker : storeMarkers) {
                marker.remove();
            }
        }
        // Always ends with an empty list, so addStoreMarkers can append without a null check.
        storeMarkers = new ArrayList<>();
    }

    private void addStoreMarkers() {
        TrackingUtils.trackEvent(logTag, "addStoreMarker");

        // select the store of the tapped marker
        map.setOnMarkerClickListener(marker -> {
            // Finds the tapped marker's index by a linear scan and takes the store at the same
            // index; for example the third marker added (index 2) selects getStores().get(2). If
            // no marker matches, selectedStore keeps its previous value.
            for (int i = 0; i < storeMarkers.size(); i++) {
                if (storeMarkers.get(i).equals(marker)) {
                    selectedStore = searchResult.getStores().get(i);
                    TrackingUtils.trackEvent(logTag, "onMarkerClick " + selectedStore.getStoreName());
                    break;
                }
            }
            map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedStore.getLatitude(), selectedStore.getLongitude())));
            showSelectedStore();
            // Returning true consumes the tap, so the map's default marker behaviour of an info
            // window and camera move does not run; the camera move above takes its place.
            return true;
        });

        // Only the first store can move the camera, because isFirst turns false after the first
        // pass whatever the mode.
        boolean isFirst = true;
        for (ModelStoreInfo master : searchResult.getStores()) {
            // add markers
            TrackingUtils.trackEvent(logTag, master.getStoreName());
            LatLng position = new LatLng(master.getLatitude(), master.getLongitude());

            // Result markers carry no title; a store's details appear in the info panel after a
            // tap.
            MarkerOptions option = new MarkerOptions()
                    .position(position);
            Marker marker = map.addMarker(option);
            storeMarkers.add(marker);
            // first result move to location,search by location do not move
            if (isFirst) {
                // A word search centres on the first result without changing the zoom, while a
                // location search keeps the camera where onMapReady put it, on the user's
                // position.
                switch (this.searchMode) {
                    case WORD_SEARCH:
                        map.animateCamera(CameraUpdateFactory.newLatLng(position));
                        break;
                    case LOCATION_SEARCH:
                        break;
                }
            }
            isFirst = false;
        }
    }

    @Override
    @OnClick(R.id.btnSelectShop)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelectShop:
                // The selection is handed on before the analytics event, which reads the store
                // code from selectedStore.
                confirmSelection();
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryStoreSearch, EventType.click, new Label(selectedStore.getStoreCode(), LabelType.StoreSearchNo)));
                break;
            default:
                // Other ids go to the base class handler.
                super.onClick(v);
                break;
        }
    }

    private void confirmSelection() {
        // Each confirmed store is added to the history, even when no cart parent receives it.
        ShimamuraApplication.addShopHistory(selectedStore);

        // Only a CartContainerFragment parent receives the store; under any other parent the
        // selection reaches the history alone.
        if (getParentFragment() != null && (getParentFragment() instanceof CartContainerFragment)) {
            CartContainerFragment parentFragment = (CartContainerFragment) getParentFragment();
            parentFragment.selectStore(selectedStore);
        }
    }


    private void showSelectedStore() {
        TrackingUtils.trackEvent(logTag, "setStore");
        // The info panel and the select-shop view are shown and hidden together, so both reflect
        // whether a store is chosen.
        if (selectedStore != null) {
            itemShopContainer.setVisibility(View.VISIBLE);
            view_selectShop.setVisibility(View.VISIBLE);
            CommonUtils.bindStoreInfo(tvName, tvAddress, tvTel, tvBusinessHour, tvMemo, selectedStore);
        } else {
            itemShopContainer.setVisibility(View.GONE);
            view_selectShop.setVisibility(View.GONE);
        }
    }
}

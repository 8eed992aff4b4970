/*
 * Custom layout that shows one store's name, address, hours, offline times and a tappable phone
 * number, plus an embedded map with a marker. bind() fills the text views and adds a map fragment,
 * and that fragment later calls onMapReady, which reads the StoreInfo stored by bind. Phone taps
 * go to an externally set listener. The map button opens an external map and sends an analytics
 * event tagged with the label passed to bind.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.MessageFormat;

import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.screen.fragment.ShimamuraMapFragment;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
import jp.shimacolle.R;

/**
 * Viewer for a store's information, to show store information in plain text, and an embedded map
 */
public class StoreInfoViewer extends ConstraintLayout implements OnMapReadyCallback {

    @BindView(R.id.txtStoreName) TextView txtStoreName;
    @BindView(R.id.txtStoreAddress) TextView txtStoreAddress;
    @BindView(R.id.txtStorePhoneNumber) TextView txtStorePhoneNumber;
    @BindView(R.id.txtTimeOffline) TextView txtTimeOffline;
    @BindView(R.id.txtWorkingTime)
    TextView txtWorkingTime;
    /**
     * Label text sent with the map-button analytics event; it is set on every bind call, even when
     * the store is null.
     */
    String labelValue;

    /**
     * Set only by bind with a non-null value; onMapReady, the phone span and the map button all
     * read it.
     */
    private StoreInfo storeInfo;
    private OnPhoneNumberClickListener clickListener;

    public StoreInfoViewer(Context context) {
        super(context);
        initView();
    }

    public StoreInfoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StoreInfoViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /*
     * Show the store map in a map fragment
     */
    private void showMapFragment(FragmentManager fragmentManager) {
        // Skips the map when there is no manager or it is already destroyed, so no transaction is
        // started on a dead host.
        if(fragmentManager != null && !fragmentManager.isDestroyed()) {
            ShimamuraMapFragment mapFragment = new ShimamuraMapFragment();
            // Hides the map toolbar once the fragment reports its map; the null checks make this a
            // no-op if no map or UI settings are given.
            mapFragment.setOnMapCreatedListener(googleMap -> {
                if(googleMap != null && googleMap.getUiSettings() != null) {
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                }
            });
            // Commits while allowing state loss, so the add does not throw if the host has already
            // saved its state; each call adds another fragment to mapContainer.
            fragmentManager.beginTransaction().add(R.id.mapContainer, mapFragment).commitAllowingStateLoss();
            // Registers this view for onMapReady, where the marker and camera are set from
            // storeInfo.
            mapFragment.getMapAsync(this);
        }
    }

    /*
     * Show store phone number based on {@link StoreInfo}
     */
    private void showPhoneNumber(final CharSequence storePhoneNumber) {
        if(storePhoneNumber != null) {
            // Fills the localized template with the number through MessageFormat placeholder
            // substitution.
            String fullText = MessageFormat.format(getResources().getString(R.string.txt_store_phone_number), storePhoneNumber);
            SpannableString spannable = new SpannableString(fullText);
            txtStorePhoneNumber.setText(fullText);
            // Set the clickable span for the phone number
            ViewUtils.setClickableSpan(txtStorePhoneNumber, spannable, storePhoneNumber.toString(), new ClickableSpan() {
                public void onClick(final View view) {
                    if (clickListener != null)
                        clickListener.onPhoneNumberClick(storeInfo.getStorePhoneNumber());
                }
            });
        }
    }

    private void initView() {
        // Inflates the layout into this view first, because the ButterKnife binding then looks up
        // each required view by id and fails if one is absent.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_store_info_viewer, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Bind information to this viewer
     *
     * @param storeInfo The store information to bind
     */
    public void bind(FragmentManager fragmentManager, StoreInfo storeInfo, String labelValue) {
        this.labelValue = labelValue;
        // A null store leaves the previously shown values and the map untouched.
        if(storeInfo != null) {
            this.storeInfo = storeInfo;
            txtStoreName.setText(storeInfo.getStoreName());
            txtStoreAddress.setText(storeInfo.getStoreAddress());
            txtWorkingTime.setText(storeInfo.getStoreWorkingTime(getContext()));
            txtTimeOffline.setText(storeInfo.getStoreTimeOffline(getContext()));
            showPhoneNumber(storeInfo.getStorePhoneNumber());
            showMapFragment(fragmentManager);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("ShopInfoViewer", "onMapReady");
        // storeInfo is non-null here, because bind only adds the map fragment after it stores a
        // non-null store.
        googleMap.addMarker(new MarkerOptions().position(storeInfo.getStoreLocation()));
        // Centers on the same location at zoom level 15, without animation.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(storeInfo.getStoreLocation()).zoom(15f).build()));
    }

    public void clearClickListener() {
        clickListener = null;
    }

    /**
     * View on click events.
     *
     * @param view The view that was clicked
     */
    @OnClick(R.id.btnViewStoreOnMapApp)
    public void onClick(final View view) {
        // Only the map button is wired to this method, through its ButterKnife binding.
        switch (view.getId()) {
            case R.id.btnViewStoreOnMapApp:
                CommonUtils.openMap(getContext(), storeInfo.getStoreLocation());
                // Records the map tap under the order-detail category, with the label given to
                // bind.
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryOrderDetail, EventType.click,
                        new Label(labelValue, LabelType.OrderDetailMap)));
                break;
        }
    }

    /**
     * Sets a click listener for the phone number click
     *
     * @param listener The OnPhoneNumber click listener
     */
    public void setStoreInfoViewerClickListener(final OnPhoneNumberClickListener listener) {
        clickListener = listener;
    }

    /**
     * Source of all displayed values; the hours and offline-time getters receive the view's
     * Context.
     */
    public interface StoreInfo {

        /**
         * Gets the store name
         */
        CharSequence getStoreName();

        /**
         * Gets the store phone number
         */
        CharSequence getStorePhoneNumber();

        CharSequence getStoreAddress();

        CharSequence getStoreWorkingTime(Context context);

        CharSequence getStoreTimeOffline(Context context);

        LatLng getStoreLocation();
    }

    /**
     * Implemented by the host to react to taps on the phone number, and removed again with
     * clearClickListener.
     */
    public interface OnPhoneNumberClickListener {

        /**
         * On phone number click event
         *
         * @param phoneNumber The store phone number
         */
        void onPhoneNumberClick(CharSequence phoneNumber);
    }
}

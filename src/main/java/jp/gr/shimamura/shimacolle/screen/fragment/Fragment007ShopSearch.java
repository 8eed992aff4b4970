/*
 * Opens the store-selection flow with three ways to reach a store: a history list, a word search
 * and a location search. Views are bound in onViewCreated, which hides the footer and enables or
 * greys out the location button according to the device's location setting. onResume refreshes the
 * history list from the application's shared list and focuses the search box. Word searches open
 * the search-result fragment, while a location search waits for the host activity's current
 * location and then opens the map fragment with no store, so that map searches around the user.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.util.LocationUtils;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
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
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterShopHistory;
import jp.shimacolle.R;

public class Fragment007ShopSearch extends BaseFragmentWithHeader {
    // view
    @BindView(R.id.view_noHistory)
    View viewNoHistory;
    @BindView(R.id.tvShopHistory)
    TextView tvShopHistory;
    @BindView(R.id.view_searchByLocation)
    View view_searchByLocation;
    @BindView(R.id.lvShopHistory)
    ListView lvShopHistory;
    @BindView(R.id.dialogContainer)
    View dialogContainer;
    @BindView(R.id.edtSearchShop)
    EditText edtSearchShop;

    /**
     * Also used by the map fragment, which sets its inherited searchMode to these values:
     * WORD_SEARCH makes the map centre on the first result, LOCATION_SEARCH keeps it on the user.
     */
    enum SearchMode {
        WORD_SEARCH,
        LOCATION_SEARCH
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTrackers.getInstance().send(ScreenType.displayStore);
        ReproTrackEvent reproTrackEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_STORE)
                .event(ReproEventType.ViewStore.getEvent()).build();
        ReproManager.getInstance().trackViewEvent(reproTrackEvent);
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(reproTrackEvent);
        // Rebuilt on every resume, so a store added to the history on the map screen is shown when
        // the user comes back.
        showShopHistory();
        edtSearchShop.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; the bound fields stay null until onViewCreated binds them.
        return inflater.inflate(R.layout.screen_007_shop_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        showBackHeader(R.string.title_select_shop);
        setMenuIcon(R.drawable.ic_close);

        // The footer is hidden only when the host is the main activity; other hosts are left as
        // they are.
        if (getActivity() instanceof Activity003Main) {
            ((Activity003Main) getActivity()).setFooterVisible(false);
        }

        // search by word
        edtSearchShop.setOnEditorActionListener((v, actionId, event) -> {
            // Each search action leads to a word search with the trimmed text, and the analytics
            // event is sent after the result screen is requested.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(SearchMode.WORD_SEARCH);
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryStore, EventType.search, new Label(LabelType.StoreSearch)));
                return true;
            } else {
                return false;
            }
        });

        // The location state is read once when the view is made, and the button is greyed and
        // disabled while location is off; onClick checks again in case the setting changes later.
        if (LocationUtils.isLocationEnabled(getActivity())) {
            view_searchByLocation.setBackgroundResource(R.drawable.bg_button_corner);
            view_searchByLocation.setEnabled(true);
        } else {
            view_searchByLocation.setBackgroundResource(R.drawable.bg_button_corner_gray);
            view_searchByLocation.setEnabled(false);
        }
    }

    private void sendHistoryEvent(int position) {
        // Only the first three history rows have their own labels, so a tap on position 3 or later
        // sends nothing. Any exception from the trackers is swallowed, so a tracking failure
        // cannot undo the navigation that already happened.
        try {
            switch (position) {
                case 0:
                    AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryStore, EventType.click, new Label(LabelType.StoreHistory1)));
                    break;
                case 1:
                    AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryStore, EventType.click, new Label(LabelType.StoreHistory2)));
                    break;
                case 2:
                    AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryStore, EventType.click, new Label(LabelType.StoreHistory3)));
                    break;
            }
        } catch (Exception e) {
            // analytics failures are ignored
        }
    }

    @Override
    @OnClick(R.id.view_searchByLocation)
    public void onClick(View v) {
        switch (v.getId()) {
            // The keyboard is hidden before the base class handles the close icon.
            case R.id.ivMenu:
                ViewUtils.hideKeyboard(edtSearchShop);
                super.onClick(v);
                break;
            case R.id.view_searchByLocation:
                // Checked again at tap time because location may have been turned off after
                // onViewCreated enabled the button; in that case a message dialog is shown instead
                // of a search.
                if (LocationUtils.isLocationEnabled(getActivity())) {
                    search(SearchMode.LOCATION_SEARCH);
                    AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryStore, EventType.click, new Label(LabelType.StoreGPS)));
                } else {
                    showMessageDialog(getString(R.string.location_service_turn_off));
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showShopHistory() {
        // An empty shared history shows the no-history view in place of the list.
        boolean hasHistory = ShimamuraApplication.shopHistories.size() != 0;
        lvShopHistory.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        viewNoHistory.setVisibility(hasHistory ? View.GONE : View.VISIBLE);
        AdapterShopHistory adapter = new AdapterShopHistory(getActivity(), ShimamuraApplication.shopHistories);
        lvShopHistory.setAdapter(adapter);
        // A row's position indexes the same shared list the adapter shows, and that store opens on
        // the map as a preset selection with a single marker.
        lvShopHistory.setOnItemClickListener((parent, view, position, id) -> {
                ViewUtils.hideKeyboard(edtSearchShop);
                showFragment(Fragment007ShopMap.newInstance(ShimamuraApplication.shopHistories.get(position)));
                sendHistoryEvent(position);
            }
        );
    }

    private void search(SearchMode mode) {
        if (mode == SearchMode.LOCATION_SEARCH) {
            // The spinner stays up until the activity's location callback runs, and the callback
            // hides it before any other check.
            showProgress();
            ((Activity003Main) getActivity()).requestCurrentLocation(() -> {
                hideProgress();
                // The callback may arrive after the fragment has left the screen or without a
                // location fix; in either case nothing opens and the spinner is already gone.
                if (getActivity() == null || !isAdded() || ((Activity003Main) getActivity()).currentLocation == null) {
                    return;
                }
                // A null store makes the map screen search around the activity's current location.
                showFragment(Fragment007ShopMap.newInstance(null));
                ReproManager.getInstance().updateLocation(((Activity003Main) getActivity()).currentLocation);
            });
        } else {
            // Only WORD_SEARCH reaches this branch, since LOCATION_SEARCH is handled above; the
            // text is trimmed before it is passed.
            showFragment(Fragment007ShopSearchResult
                    .newInstance(mode, edtSearchShop.getText().toString().trim()));
        }
    }
}

/*
 * Shows the shop search results screen: a paged list of stores that can be searched again from the
 * text box at the top. onCreate reads the search mode and keyword from the arguments,
 * onViewCreated binds the views, builds the list and starts the first search, and searchShop
 * clears the list before each new search. onLoadMore installs a fresh resultListener and then
 * calls performStoreSearch with the requested offset and limit. Results, both first pages and
 * later ones, go to showStores, which appends them to the adapter. The keyword and searchMode
 * fields are shared with the parent class and are rewritten on every new search.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.MessageFormat;
import java.util.List;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.api.response.StoreSearchResult;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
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
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterShopResult;
import jp.gr.shimamura.shimacolle.screen.view.RecyclerViewWithLoadMore;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
import jp.shimacolle.R;

/**
 * 店舗結果画面
 */
public class Fragment007ShopSearchResult extends StoreSearchFragment
        implements SwipeRefreshLayout.OnRefreshListener, IndexedItemListener<ModelStoreInfo>, RecyclerViewWithLoadMore.OnLoadMoreListener {

    @BindView(R.id.tvShopResult)
    TextView tvShopResult;
    @BindView(R.id.lvShopResult)
    RecyclerViewWithLoadMore lvShopResult;
    @BindView(R.id.noResultSearchContainer)
    View noResultSearchContainer;
    @BindView(R.id.contentSearchContainer)
    View contentSearchContainer;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.edtSearchShop)
    EditText edtSearchShop;

    /**
     * Builds the fragment with its arguments. The keyword is stored only for WORD_SEARCH, so in
     * any other mode onCreate falls back to "" and the first search runs with an empty keyword.
     */
    public static Fragment007ShopSearchResult newInstance(Fragment007ShopSearch.SearchMode searchType, String keyword) {
        Fragment007ShopSearchResult f = new Fragment007ShopSearchResult();
        Bundle bundle = new Bundle();
        if (searchType == Fragment007ShopSearch.SearchMode.WORD_SEARCH)
            bundle.putString("ARG_SEARCH_PLACE", keyword);
        bundle.putSerializable("ARG_SEARCH_TYPE", searchType);
        f.setArguments(bundle);
        return f;
    }

    private void showStores(List<ModelStoreInfo> stores) {
        // The empty view is chosen before the new stores are added, so it appears only when this
        // batch is empty and the adapter already holds nothing. An empty later page, such as 0
        // stores after 20 are shown, leaves the list visible.
        setNoResultVisible((stores == null || stores.isEmpty()) && lvShopResult.getAdapter().getItemCount() == 0);
        // The current keyword is put into the txt_store_list resource text, so the heading follows
        // the latest search.
        String text = MessageFormat.format(getResources().getString(R.string.txt_store_list),keyword);
        tvShopResult.setText(text);
        if (lvShopResult != null &&
                lvShopResult.getAdapter() != null &&
                lvShopResult.getAdapter() instanceof AdapterShopResult) {
            ((AdapterShopResult) lvShopResult.getAdapter()).addStores(stores);
            lvShopResult.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The two containers are always set opposite to each other, so only one of them shows at a
     * time.
     */
    private void setNoResultVisible(boolean isVisible) {
        noResultSearchContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        contentSearchContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs after ButterKnife.bind, because it uses the bound views. Other methods cast the adapter
     * to AdapterShopResult without a check, so it must be installed here before any search starts.
     */
    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lvShopResult.setLayoutManager(linearLayoutManager);
        AdapterShopResult adapter = new AdapterShopResult();
        adapter.setListener(this);
        lvShopResult.setAdapter(adapter);
        lvShopResult.setOnLoadMoreListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // 先頭のページから読み直す（一覧に足さない）
        ((AdapterShopResult) lvShopResult.getAdapter()).clearStores();
        lvShopResult.refresh();
    }

    /**
     * Runs on every resume, so the screen view is logged each time the user returns, not only on
     * first creation. The one Repro event object is sent to both Repro and Firebase.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Analytics screen view
        AnalyticsTrackers.getInstance().send(ScreenType.displayStoreSearch);

        // Repro Event
        ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_STORE_SEARCH)
                .event(ReproEventType.ViewStoreSearch.getEvent())
                .build();
        ReproManager.getInstance().trackViewEvent(event);
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screen_007_shop_search_result, container, false);
    }

    @Override
    public void onItemChanged(int index, ModelStoreInfo data) {
        showStoreMap(data);
        Event event = new Event(CategoryType.categoryStoreMap, EventType.click, new Label(data.getStoreCode(), LabelType.StoreMapNo));
        AnalyticsTrackers.getInstance().sendEvent(event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before setupList and the editor listener touch them.
        ButterKnife.bind(this, view);

        showBackHeader(R.string.title_select_shop);

        setupList();

        // In WORD_SEARCH mode the box is pre-filled with the incoming keyword, so the user can see
        // and edit it.
        if (searchMode == Fragment007ShopSearch.SearchMode.WORD_SEARCH) {
            edtSearchShop.setText(keyword);
            hideKeyboard();
        }

        // The keyboard's search action switches the screen to word search and searches the trimmed
        // text. Returning true marks the action as handled. Any other action returns false and is
        // left to the default handling.
        edtSearchShop.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchMode = Fragment007ShopSearch.SearchMode.WORD_SEARCH;
                searchShop(edtSearchShop.getText().toString().trim());
                return true;
            }
            return false;
        });

        // Starts the first search once the adapter and listeners exist.
        searchShop(keyword);
    }

    protected void showStoreMap(ModelStoreInfo storeInfo) {
        showFragment(Fragment007ShopMap.newInstance(storeInfo));
    }

    private void hideKeyboard() {
        ViewUtils.hideKeyboard(edtSearchShop);
        edtSearchShop.clearFocus();
    }

    /**
     * Stores the new keyword in the shared field, so later pages and the heading use it. The old
     * results are cleared before the list is refreshed, so that showStores sees an empty adapter
     * and can show the no-result view.
     */
    private void searchShop(String shopName) {
        keyword = shopName;
        ((AdapterShopResult) lvShopResult.getAdapter()).clearStores();
        lvShopResult.refresh();

        hideKeyboard();
    }

    // Shows the progress indicator only when no pull-to-refresh is running
    @Override
    protected void showSearchProgress() {
        if (!swipeRefreshLayout.isRefreshing())
            showProgress();
    }

    @Override
    public void onLoadMore(int offset, int limit) {
        // A new listener replaces the old one on each call and is set before performStoreSearch.
        // Both the success path and the error path stop the pull-to-refresh spinner and hide the
        // progress view.
        resultListener = new DataListener<StoreSearchResult>() {
            @Override
            public void accept(StoreSearchResult result) {
                swipeRefreshLayout.setRefreshing(false);
                hideProgress();
                // The number of stores received, 0 when the list is null, is passed to the list's
                // paging logic before the stores are shown.
                lvShopResult.onItemsLoaded(result.getStores() != null ? result.getStores().size() : 0);
                Fragment007ShopSearchResult.this.showStores(result.getStores());
            }

            @Override
            public void acceptError(ApiError error) {
                swipeRefreshLayout.setRefreshing(false);
                hideProgress();
                // On failure, loading more is enabled again so that a later scroll can retry the
                // same page.
                lvShopResult.enableLoadMore();
                Fragment007ShopSearchResult.this.handleError(error);
            }
        };
        performStoreSearch(offset, limit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, keyword and searchMode keep whatever values they already had.
        if (getArguments() != null) {
            keyword = getArguments().getString("ARG_SEARCH_PLACE", "");
            searchMode = (Fragment007ShopSearch.SearchMode) getArguments().getSerializable("ARG_SEARCH_TYPE");
        }
    }

}

/*
 * Keyword search screen for goods. The search box and its history list lead to startSearch, which
 * stores the keyword, marks the next request as a new search and resets the paged grid through
 * rcvItems.refresh. The grid's load-more callback then calls requestGoods and loadGoods to fetch
 * one page and merge it into goodsList. Sort choices from the bottom sheet and price ranges
 * returned by the filter screen through onActivityResult also refresh the grid and resend tracking
 * events. Fields such as searchKeyword, categories, sortType and the prices outlive view
 * recreation, so onCreateView restores the result view once a search has run.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.api.request.CategoryRequest;
import jp.gr.shimamura.shimacolle.api.response.CategoryResponse;
import jp.gr.shimamura.shimacolle.api.ItemRepository;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.listener.SortListener;
import jp.gr.shimamura.shimacolle.util.AppUtils;
import jp.gr.shimamura.shimacolle.util.FragmentUtils;
import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.model.ModelGoods;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.enums.SortType;
import jp.gr.shimamura.shimacolle.model.enums.TrackEventType;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproContentType;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterGoods;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterKeywordHistory;
import jp.gr.shimamura.shimacolle.screen.view.RecyclerViewWithLoadMore;
import jp.gr.shimamura.shimacolle.screen.view.customviews.KeywordSearchEditText;
import jp.shimacolle.R;

/**
 * Acts as its own listener for pull-to-refresh, sort selection, item taps, load-more paging and
 * the back key of the search box's keyboard.
 */
public class FragmentSearchGoods extends LogFragment implements SwipeRefreshLayout.OnRefreshListener,
        SortListener, IndexedItemListener<ModelGoods>, RecyclerViewWithLoadMore.OnLoadMoreListener,
        KeywordSearchEditText.OnImeBackListener {

    public static String TAG = FragmentSearchGoods.class.getName();

    @BindView(R.id.rcv_items)
    RecyclerViewWithLoadMore rcvItems;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;
    @BindView(R.id.view_no_item)
    View viewNoItem;
    @BindView(R.id.tvOrderNewest)
    TextView tvOrderNewest;
    @BindView(R.id.view_search_history)
    View viewSearchHistory;
    @BindView(R.id.edt_searchKeyword)
    KeywordSearchEditText edtSearchKeyword;
    @BindView(R.id.rcv_keywordHistory)
    RecyclerView rcvKeywordHistory;
    @BindView(R.id.view_search_result)
    View viewSearchResult;
    @BindView(R.id.view_btn_sort)
    View viewBtnSort;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private AdapterKeywordHistory adapterKeywordHistory;
    private AdapterGoods adapterGoods;
    /**
     * The list handed to adapterGoods; loadGoods clears and appends to this same instance and then
     * notifies the adapter, so the field is never reassigned.
     */
    private List<ModelGoods> goodsList = new ArrayList<>();
    private SortType sortType;
    /**
     * A value of 0 means no bound. requestGoods sends maxPrice only when it is nonzero, and
     * updateEmptyState treats either nonzero price as an active filter.
     */
    private int minPrice;
    private int maxPrice;
    private String searchKeyword;
    /**
     * Null until initSortState creates it. It is filled from the first response that carries
     * categories, and each new keyword search empties it so the next request asks for categories
     * again.
     */
    private ArrayList<Category> categories;
    /**
     * Set by startSearch and consumed by the next requestGoods, so only the first request after a
     * keyword search carries the new-search flag.
     */
    private boolean pendingReload;

    /**
     * Builds one tracking payload from the current search state. sortType must already be set, and
     * initSortState sets it only when the host is Activity003Main.
     */
    private ReproTrackEvent buildReproEvent(final TrackEventType pTrackEvent) {
        String category = AppUtils.joinSelectedCategoryNos(categories);
        // The joined category numbers are shortened according to the tracking target, which is why
        // trackSearchEvents builds a separate event for each target.
        category = AppUtils.truncateForTracking(pTrackEvent, category);
        return new ReproTrackEvent.ReproTrackEventBuilder()
                .event(ReproEventType.Click.getEvent())
                .contentId(ReproContentType.displayItemList.getContentId())
                .contentName(ReproContentType.displayItemList.getContentName())
                .contentCategory("all")
                .searchString(searchKeyword)
                .subCategory(category)
                .maxPrice(String.valueOf(maxPrice))
                .minPrice(String.valueOf(minPrice))
                .businessCode(getString(R.string.repro_buisinesscode_01))
                .sort(sortType.getSortKey())
                .build();
    }

    /**
     * Runs one item-list request and applies its result. Page 0 replaces goodsList and later pages
     * append to it, and rcvItems is told how many items arrived. On error, load-more is re-enabled
     * and the error goes to handleError.
     */
    private void loadGoods(CategoryRequest categoryRequest) {
        new ItemRepository().getItemList(categoryRequest, new DataListener<CategoryResponse>() {
            @Override
            public void accept(CategoryResponse response) {
                if (response != null) {
                    // Only the first non-empty category list is kept; once categories is
                    // non-empty, later responses never overwrite it.
                    if (categories.size() == 0
                            && response.getCategories() != null
                            && response.getCategories().size() > 0) {
                        categories.addAll(response.getCategories());
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // the first page replaces the current list
                    if ((Integer) categoryRequest.getPage() == 0) {
                        goodsList.clear();
                    }
                    // A null item list leaves goodsList as it is, but it still counts as zero
                    // items loaded below.
                    if (response.getItems() != null) goodsList.addAll(response.getItems());
                    updateEmptyState();

                    adapterGoods.notifyDataSetChanged();

                    // For example, a page of 20 items reports 20 and a null list reports 0.
                    rcvItems.onItemsLoaded(response.getItems() != null ? response.getItems().size() : 0);
                }

                // Progress is hidden even for a null response, which otherwise leaves the list and
                // refresh spinner untouched.
                hideProgress();
            }

            @Override
            public void acceptError(ApiError error) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Turns load-more back on for rcvItems after a failed request.
                rcvItems.enableLoadMore();
                updateEmptyState();
                FragmentSearchGoods.this.handleError(error);
                hideProgress();
            }
        });
    }

    /**
     * The history list and the footer are shown in turn: showing one hides the other. This
     * requires the host activity to be Activity003Main.
     */
    private void setSearchHistoryVisible(boolean pVisible) {
        viewSearchHistory.setVisibility(pVisible ? View.VISIBLE : View.GONE);
        ((Activity003Main) getActivity()).setFooterVisible(!pVisible);
    }

    /**
     * Reads the shared sort type from the host, so this screen starts in the same order as the
     * main list. categories is created only if it is null, which keeps a filter chosen before the
     * view was rebuilt.
     */
    private void initSortState() {
        if (getActivity() instanceof Activity003Main) {
            sortType = ((Activity003Main) getActivity()).getSortType();
            tvOrderNewest.setText(sortType.getLabelId());
        }
        // 詳細・絞り込みから戻ったときは、検索の絞り込みを残す
        if (categories == null) categories = new ArrayList<>();
    }

    /**
     * Wires the history list, the search box and the result grid. onCreateView calls this each
     * time the view is created, so the adapters are rebuilt over the existing goodsList and
     * keyword history.
     */
    private void initSearchViews() {
        // Keeps the keyboard from opening on its own, and resizes the window when the keyboard
        // does open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        adapterKeywordHistory = new AdapterKeywordHistory(ShimamuraApplication.keywordHistories,
                (position, keyword) -> {
                    hideKeyboard();
                    edtSearchKeyword.setText(keyword);
                    searchByKeyword(keyword);
                });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvKeywordHistory.setLayoutManager(layoutManager);
        rcvKeywordHistory.setAdapter(adapterKeywordHistory);

        // Focuses the box, hides the footer and forces the keyboard open so typing can start at
        // once.
        edtSearchKeyword.requestFocus();
        ((Activity003Main) getActivity()).setFooterVisible(false);
        InputMethodManager imm = (InputMethodManager) edtSearchKeyword.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        edtSearchKeyword.setOnEditTextImeBackListener(this);

        // Only the keyboard's search action is consumed; other actions return false so their
        // default handling still runs.
        edtSearchKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                submitSearchFromInput();
                return true;
            }
            return false;
        });

        edtSearchKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View pView, boolean pIsFocus) {
                // 検索履歴表示
                if (pIsFocus) {
                    setSearchHistoryVisible(true);
                } else {
                    // Losing focus hides the history only once results are on screen. Before any
                    // search, the history stays as the visible content.
                    if (viewSearchResult.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    setSearchHistoryVisible(false);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        // Results are laid out as a two-column grid.
        GridLayoutManager gridLayout = new GridLayoutManager(getContext(), 2);
        rcvItems.setLayoutManager(gridLayout);
        adapterGoods = new AdapterGoods(goodsList, this);
        rcvItems.setAdapter(adapterGoods);
        // In this class, requestGoods is reached only through this load-more callback.
        rcvItems.setOnLoadMoreListener(this);
    }

    /**
     * Empty input is ignored, so pressing search on a blank box does nothing.
     */
    private void submitSearchFromInput() {
        if (edtSearchKeyword.getText() != null) {
            String keyword = edtSearchKeyword.getText().toString();
            if (keyword != null && !keyword.isEmpty()) {
                searchByKeyword(keyword);
            }
        }
    }

    /**
     * Shows the footer again, takes focus off the search box and closes the keyboard for that
     * box's window.
     */
    private void hideKeyboard() {
        ((Activity003Main) getActivity()).setFooterVisible(true);
        edtSearchKeyword.clearFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(edtSearchKeyword.getWindowToken(), 0);
    }

    /**
     * Decides what the result area shows after a load. With any filter active (a nonzero price, a
     * non-empty keyword or a selected category), an empty result shows the no-item view and hides
     * the grid and the sort button. With no filter, the grid stays visible and the sort button is
     * only made invisible, so it keeps its space. For example, a keyword with zero items shows
     * viewNoItem. The shimmer placeholder is stopped and removed in every case.
     */
    private void updateEmptyState() {
        boolean isFilter = minPrice != 0 || maxPrice != 0
                || (searchKeyword != null && !searchKeyword.isEmpty())
                || !AppUtils.getSelectedCategoryNos(categories).isEmpty();
        shimmerViewContainer.setVisibility(View.GONE);
        shimmerViewContainer.stopShimmerAnimation();
        if (isFilter) {
            viewNoItem.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
            rcvItems.setVisibility(goodsList.isEmpty() ? View.GONE : View.VISIBLE);
            viewBtnSort.setVisibility(goodsList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            viewNoItem.setVisibility(View.GONE);
            rcvItems.setVisibility(View.VISIBLE);
            viewBtnSort.setVisibility(goodsList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Opens the filter screen with the current categories and prices, and registers this fragment
     * as its target so the applied result comes back through onActivityResult with REQ_FILTER.
     */
    private void showFilterDialog() {
        FragmentSearchGoodsFilter fgm = FragmentSearchGoodsFilter.newInstance(categories,
                minPrice, maxPrice);
        fgm.setTargetFragment(this, Fragment003MainGoodsFilter.REQ_FILTER);
        FragmentUtils.replaceFragment(getFragmentManager().beginTransaction(), fgm,
                FragmentSearchGoodsFilter.TAG, R.id.view_container);
    }

    /**
     * Clears the category selection so the new keyword starts unfiltered and the next request asks
     * for categories. It then records the keyword in the shared history and refreshes the history
     * list before searching.
     */
    private void searchByKeyword(String pKeyword) {
        categories.clear();
        ShimamuraApplication.addKeyword(pKeyword);
        adapterKeywordHistory.notifyDataSetChanged();
        startSearch(pKeyword);
    }

    /**
     * Builds the page request from the current keyword, sort, prices and selected categories.
     * minPrice is always sent; maxPrice is sent only when it is nonzero. For example, the first
     * request after a new keyword, with no categories known, sets both the new-search flag and
     * requireCategories.
     */
    private void requestGoods(int page, int limit) {
        CategoryRequest categoryRequest = new CategoryRequest();
        categoryRequest.setPage(page);
        categoryRequest.setLimit(limit);
        categoryRequest.setKeyword(searchKeyword);
        categoryRequest.setSort(sortType.getSortKey());
        categoryRequest.setMinPrice(minPrice);
        if (pendingReload) {
            categoryRequest.setNewSearchFlag(1);
            // Cleared at once so that later pages of the same search are not flagged as new.
            pendingReload = false;
        }
        if (maxPrice != 0) {
            categoryRequest.setMaxPrice(maxPrice);
        }
        categoryRequest.setBusinessCode("001");
        categoryRequest.setCategoryNos(AppUtils.getSelectedCategoryNos(categories));
        // without known categories, ask for the category list as well
        if (categories.size() == 0) {
            categoryRequest.setRequireCategories(1);
        }
        // The progress indicator is skipped while pull-to-refresh or the shimmer placeholder
        // already shows that loading is under way.
        if (!swipeRefreshLayout.isRefreshing() && shimmerViewContainer.getVisibility() == View.GONE) {
            showProgress();
        }
        loadGoods(categoryRequest);
    }

    /**
     * pendingReload is set before rcvItems.refresh, so the page request that follows carries the
     * new-search flag. Tracking runs after searchKeyword is stored, so the events report the new
     * keyword.
     */
    private void startSearch(String keyword) {
        searchKeyword = keyword;
        setSearchHistoryVisible(false);
        pendingReload = true;
        viewSearchResult.setVisibility(View.VISIBLE);
        rcvItems.refresh();
        trackSearchEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard and restores the footer whenever the screen leaves the foreground,
        // for example when a detail or filter screen replaces it.
        hideKeyboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_search_goods, container, false);
        ButterKnife.bind(this, view);
        // Runs first so that sortType and categories exist before any load can start.
        initSortState();
        initSearchViews();
        // 詳細・絞り込みから戻ったとき (Viewが作り直される) は、検索結果を表示する
        if (searchKeyword != null) {
            hideKeyboard();
            viewSearchResult.setVisibility(View.VISIBLE);
            setSearchHistoryVisible(false);
            updateEmptyState();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Fragment003MainGoodsFilter.REQ_FILTER:
                // A missing extra falls back to 0, which means no bound on that side.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    setPriceRange(
                            data.getIntExtra("KEY_FILTER_MIN_PRICE", 0),
                            data.getIntExtra("KEY_FILTER_MAX_PRICE", 0));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChanged(int position, ModelGoods item) {
        // Tracks the tapped SKU and then opens its detail. position indexes goodsList, the list
        // the adapter shows.
        hideKeyboard();
        AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryTop,
                EventType.click, new Label(item.goodsSkuNo, LabelType.ItemGoods)));
        openGoodsDetail(getFragmentManager(), goodsList.get(position));
    }

    /**
     * Replaces the container with the detail screen. A one-shot back-stack listener refreshes the
     * grid when the stack count drops to one and then removes itself, so repeated opens do not
     * pile up listeners.
     */
    public void openGoodsDetail(FragmentManager fragmentManager, ModelGoods item) {
        Fragment004DetailGoods fg4 = Fragment004DetailGoods.newInstance(
                item.businessCode, item.goodsSkuNo);
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fragmentManager.getBackStackEntryCount() == 1) {
                    adapterGoods.notifyDataSetChanged();
                    fragmentManager.removeOnBackStackChangedListener(this);
                }
            }
        });
        FragmentUtils.replaceFragment(fragmentManager.beginTransaction(), fg4, fg4.getLogTag(), R.id.view_container);
    }

    /*--------------------------------------------------------*/
    /* #Listener Overrides
    /*--------------------------------------------------------*/

    @Override
    public void applySort(SortType pSort) {
        // Stores the choice, updates the sort label, reports the choice, reloads the grid and
        // copies the choice back to the host. pendingReload is not set, so this reload is not
        // flagged as a new search.
        sortType = pSort;
        tvOrderNewest.setText(pSort.getLabelId());
        // Any sort type other than these three sends no analytics event.
        switch (pSort) {
            case SortNEW:
                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categorySort, EventType.click, new Label(LabelType.SortRelease)));
                break;
            case SortASC:
                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categorySort, EventType.click, new Label(LabelType.SortPriceLow)));
                break;
            case SortDEC:
                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categorySort, EventType.click, new Label(LabelType.SortPriceHigh)));
                break;
        }
        rcvItems.refresh();
        if (getActivity() instanceof Activity003Main) {
            ((Activity003Main) getActivity()).setSortType(pSort);
        }
    }

    /**
     * Builds two events because each tracking target shortens the category string differently.
     */
    public void trackSearchEvents() {
        ReproManager.getInstance().trackSearch(buildReproEvent(TrackEventType.Repro));
        FirebaseAnalyticsManager.getInstance().sendSearchEvent(buildReproEvent(TrackEventType.Firebase));
    }

    /**
     * Restores the footer. The history is hidden only when results are already visible; before a
     * search it stays shown.
     */
    @Override
    public void onImeBack() {
        ((Activity003Main) getActivity()).setFooterVisible(true);
        if (viewSearchResult.getVisibility() == View.VISIBLE) {
            setSearchHistoryVisible(false);
        }
    }

    @Override
    public void onLoadMore(int page, int limit) {
        // page and limit come from rcvItems. Every call is forwarded unchanged.
        requestGoods(page, limit);
    }

    /**
     * Entry point used by onActivityResult; 0 on either side means no bound. It reloads the grid
     * and then tracks the search with the new range.
     */
    public void setPriceRange(int minPrice, int maxPrice) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        rcvItems.refresh();
        trackSearchEvents();
    }

    @OnClick({R.id.ivBack, R.id.tvReFilter, R.id.tvOrderFilter,
            R.id.tvOrderNewest, R.id.edt_searchKeyword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // The back arrow pops the previous back-stack entry.
                getFragmentManager().popBackStack();
                break;
            case R.id.tvReFilter:
            case R.id.tvOrderFilter:
                showFilterDialog();
                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categoryFooter, EventType.click, new Label(LabelType.FooterBtnRefine)));
                break;
            case R.id.tvOrderNewest:
                BottomSheetFragment fragment = new BottomSheetFragment();
                fragment.setSortType(sortType);
                fragment.setListener(this);
                fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());

                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categoryFooter, EventType.click, new Label(LabelType.FooterBtnSort)));
                break;
            // A tap on a box that already has focus causes no focus change, so the history is
            // shown here as well.
            case R.id.edt_searchKeyword:
                setSearchHistoryVisible(true);
                break;
        }
    }

    /**
     * Pull-to-refresh reloads through the same path as paging, and loadGoods stops the spinner
     * when a response or an error arrives.
     */
    @Override
    public void onRefresh() {
        rcvItems.refresh();
    }
}

/*
 * Shows the goods of one category as a two-column grid that loads page by page, and lets the user
 * sort and filter it. The filter fields, sortType and goodsList are shared state: requestGoods
 * turns them into a CategoryRequest, and loadGoods puts the result into goodsList, which the
 * adapter draws. Each change of sort or filter calls rcvItems.refresh(), and onLoadMore asks for
 * pages through requestGoods. onCreate must read the category and onCreateView must bind the views
 * before any request runs. Most user actions also send events to AnalyticsTrackers, Repro and
 * Firebase.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.api.ItemRepository;
import jp.gr.shimamura.shimacolle.api.request.CategoryRequest;
import jp.gr.shimamura.shimacolle.api.response.CategoryResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.listener.SortListener;
import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.model.ModelGoods;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.model.enums.SortType;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.model.enums.TrackEventType;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproContentType;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterGoods;
import jp.gr.shimamura.shimacolle.screen.view.RecyclerViewWithLoadMore;
import jp.gr.shimamura.shimacolle.util.AppUtils;
import jp.shimacolle.R;

/**
 * 商品一覧画面
 */

public class Fragment003MainGoodsList extends LogFragment implements SwipeRefreshLayout.OnRefreshListener, SortListener,
        IndexedItemListener<ModelGoods>, RecyclerViewWithLoadMore.OnLoadMoreListener {

    /**
     * Bundle key that newInstance writes the Category under and onCreate reads back.
     */
    private static final String ARG_CATEGORY = "ARG_CATEGORY";

    @BindView(R.id.rcv_items)
    RecyclerViewWithLoadMore rcvItems;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.view_no_item)
    View viewNoItem;

    @BindView(R.id.view_btn_sort)
    View viewBtnSort;

    @BindView(R.id.tvOrderNewest)
    TextView tvOrderNewest;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    /**
     * The adapter is given this same list object. loadGoods clears and fills it in place rather
     * than replacing it, then notifies the adapter.
     */
    private List<ModelGoods> goodsList = new ArrayList<>();
    private Category category;
    private String searchWord;
    /**
     * A price of 0 means no bound. requestGoods leaves the max price out when it is 0, and
     * updateEmptyView counts only nonzero prices as a filter.
     */
    private int minPrice;
    private int maxPrice;
    /**
     * requestGoods and every tracking builder call sortType.getSortKey() with no null check. So
     * one of initSortFromActivity, applySort, applyFilter or refreshSortFromActivity has to set it
     * before those run.
     */
    private SortType sortType;
    private AdapterGoods adapter;
    /**
     * The request most recently sent. Both callbacks compare against it by reference and drop
     * answers to older requests.
     */
    private CategoryRequest lastRequest;

    /**
     * Builds a click event that carries the whole filter state. The joined child category numbers
     * are cut to a length that depends on trackEventType, so Repro and Firebase may get different
     * subCategory strings.
     */
    private ReproTrackEvent createReproTrackEvent(TrackEventType trackEventType) {
        String subCategory = AppUtils.truncateForTracking(trackEventType, AppUtils.joinSelectedChildNos(category));

        return new ReproTrackEvent.ReproTrackEventBuilder()
                .event(ReproEventType.Click.getEvent())
                .contentId(ReproContentType.displayItemList.getContentId())
                .contentName(ReproContentType.displayItemList.getContentName())
                .contentCategory(category.getCategoryName()) // カテゴリ
                .searchString(searchWord) // フリーワード
                .subCategory(subCategory) // 選択されたサブカテゴリ
                .maxPrice(String.valueOf(maxPrice)) // 上限金額
                .minPrice(String.valueOf(minPrice)) // 下限金額
                .businessCode(getString(R.string.repro_buisinesscode_01))
                .sort(sortType.getSortKey())
                .build();
    }


    /*=================================================================*/
    /*  Methods
    /*=================================================================*/
    public static Fragment003MainGoodsList newInstance(Category category) {
        // The category goes in through the arguments Bundle rather than a field, so Android
        // restores it when it recreates the fragment.
        Fragment003MainGoodsList fragment = new Fragment003MainGoodsList();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadGoods(final CategoryRequest request) {
        // A new repository is made for each request. Ordering between requests relies only on
        // lastRequest, below.
        ItemRepository controller = new ItemRepository();
        // 最後に出したリクエストの応答だけを表示する
        lastRequest = request;

        controller.getItemList(request, new DataListener<CategoryResponse>() {

            @Override
            public void accept(CategoryResponse t) {
                // Example: page 0 request A is sent, then a sort change sends request B. If A's
                // answer arrives later, lastRequest is B, so A is ignored and never mixes old-sort
                // items into the list.
                if (request != lastRequest) return;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // 先頭ページの場合は一覧を入れ替える
                if ((Integer)request.getPage() == 0) {
                    goodsList.clear();
                }
                // A null item list counts as an empty page, and 0 is then reported to
                // onItemsLoaded.
                if (t.getItems() != null) goodsList.addAll(t.getItems());
                // Runs after goodsList is updated, because the visibility choice depends on
                // whether the list is empty.
                updateEmptyView();
                adapter.notifyDataSetChanged();


                // Reports only this page's item count, not the total in goodsList.
                rcvItems.onItemsLoaded(t.getItems() != null ? t.getItems().size() : 0);

                hideProgress();
            }

            @Override
            public void acceptError(ApiError error) {
                if (request != lastRequest) return;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Unlike success, no page count is reported and goodsList is left untouched. Only
                // loading-more is switched back on.
                rcvItems.enableLoadMore();

                updateEmptyView();
                // Needs the qualified this, since a plain this here would be the anonymous
                // DataListener.
                Fragment003MainGoodsList.this.handleError(error);
                hideProgress();
            }
        });
    }

    /**
     * If the host is not Activity003Main, sortType is not changed, so on a first creation it stays
     * null.
     */
    private void initSortFromActivity() {
        if (getActivity() instanceof Activity003Main) {
            Activity003Main activity = (Activity003Main) getActivity();
            sortType = activity.getSortType();
            tvOrderNewest.setText(sortType.getLabelId());
        }
    }

    /**
     * スワイプリフレッシュ、レイアウトマネージャ、アダプタ、追加読み込みのリスナーをセットする。
     */
    private void setupRecyclerView() {
        swipeRefreshLayout.setOnRefreshListener(this);

        // レイアウトマネージャのセット
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        // The grid has 2 columns; item positions map straight onto goodsList indexes.
        rcvItems.setLayoutManager(layoutManager);

        // アダプタのセット
        adapter = new AdapterGoods(goodsList, this);
        // The fragment is passed as the IndexedItemListener, so item taps arrive in onItemChanged.
        rcvItems.setAdapter(adapter);

        // 追加読み込みのリスナーをセット
        rcvItems.setOnLoadMoreListener(this);
    }

    /**
     * EmptyViewの表示を更新する。
     */
    private void updateEmptyView() {

        // A filter is active when either price bound is nonzero, the search word is non-empty, or
        // any child category is selected. Example: 0, 0, an empty word and no children means no
        // filter.
        boolean hasFilter = minPrice != 0
                || maxPrice != 0
                || (searchWord != null && !searchWord.isEmpty())
                || !AppUtils.getSelectedChildNos(category).isEmpty();

        // シマーを非表示にして、アニメーションを止める
        shimmerViewContainer.setVisibility(View.GONE);
        // Runs on the first success or failure, so the shimmer only covers the first load. After
        // this, requestGoods may show the progress view, since it checks for a GONE shimmer.
        shimmerViewContainer.stopShimmerAnimation();

        // With a filter and no results, the no-item view takes the place of both the grid and the
        // sort button, which leads the user to re-filter through tvReFilter.
        if (hasFilter) {
            // フィルタがある場合
            viewNoItem.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
            rcvItems.setVisibility(goodsList.isEmpty() ? View.GONE : View.VISIBLE);
            viewBtnSort.setVisibility(goodsList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            // フィルタがない場合
            viewNoItem.setVisibility(View.GONE);
            rcvItems.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's space in the layout while the
            // unfiltered list is empty.
            viewBtnSort.setVisibility(goodsList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
        }


    }

    /**
     * フィルタダイアログを開く。
     */
    private void openRefineDialog() {
        // Does nothing unless the host is Activity003Main. The dialog gets the current category,
        // word and price bounds.
        if (getActivity() instanceof Activity003Main) {
            Activity003Main activity = (Activity003Main) getActivity();
            activity.openRefineDialog(category, searchWord, minPrice, maxPrice);
        }
    }

    /**
     * One event object is sent to both Repro and Firebase.
     */
    private void trackSortChange() {
        // REPRO
        ReproTrackEvent trackEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType((ReproTrackEvent.ReproScreenType.CHANGE_SORT))
                .event(ReproEventType.Click.getEvent())
                .contentId(ReproContentType.displayItemList.getContentId())
                .contentName(ReproContentType.displayItemList.getContentName())
                .contentCategory(category.getCategoryName())
                .sort(sortType.getSortKey())
                .businessCode(getString(R.string.repro_buisinesscode_01))
                .build();
        ReproManager.getInstance().trackViewEvent(trackEvent);

        // FIREBASE
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(trackEvent);
    }


    /*=================================================================*/
    /*  LifeCycle
    /*=================================================================*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, category stays null and requestGoods never loads anything.
        if (getArguments() != null) {
            category = getArguments().getParcelable(ARG_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_003_main_goods_list, container, false);

        // Must run before initSortFromActivity and setupRecyclerView, which use the bound views.
        ButterKnife.bind(this, view);

        // Activityからソートを取得する
        initSortFromActivity();

        // RecyclerViewのセットアップ
        setupRecyclerView();

        // 初回のロード(商品を取得する)
        rcvItems.refresh();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTrackers.getInstance().send(ScreenType.displayTop);
        // The shimmer is only restarted while it is still visible, that is, before the first
        // result hid it for good.
        if (shimmerViewContainer.getVisibility() == View.VISIBLE) {
            shimmerViewContainer.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmerViewContainer.getVisibility() == View.VISIBLE) {
            shimmerViewContainer.stopShimmerAnimation();
        }
    }


    /*=================================================================*/
    /*  CallBacks
    /*=================================================================*/
    @Override
    public void onRefresh() {
        rcvItems.refresh();
    }

    @Override
    public void onItemChanged(int position, ModelGoods modelGoods) {
        // 画面遷移
        if (getActivity() instanceof Activity003Main) {
            Activity003Main activity = (Activity003Main) getActivity();
            // Uses the tapped item's goodsSkuNo as the label. The detail screen then gets
            // goodsList.get(position), which relies on adapter positions matching list indexes.
            AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryTop, EventType.click, new Label(modelGoods.goodsSkuNo, LabelType.ItemGoods)));

            activity.showGoodsDetail(getFragmentManager(), goodsList.get(position), TabItem.Goods.getId());
        }
    }

    @Override
    public void applySort(SortType sortType) {
        this.sortType = sortType;
        tvOrderNewest.setText(sortType.getLabelId());
        // Each listed sort sends its own label and then the same Repro/Firebase event. A sort not
        // listed sends nothing but still reloads below.
        switch (sortType) {
            case SortNEW:
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categorySort, EventType.click, new Label(LabelType.SortRelease)));
                trackSortChange();
                break;
            case SortASC:
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categorySort, EventType.click, new Label(LabelType.SortPriceLow)));
                trackSortChange();
                break;
            case SortDEC:
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categorySort, EventType.click, new Label(LabelType.SortPriceHigh)));
                trackSortChange();
                break;
            case SortREC:
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categorySort, EventType.click, new Label(LabelType.SortPriceRecommend)));
                trackSortChange();
                break;
        }
        // Reloads from page 0 with the new sort.
        rcvItems.refresh();

        if (getActivity() instanceof Activity003Main) {
            Activity003Main activity = (Activity003Main) getActivity();
            // Stores the sort on the activity, so a later refreshSortFromActivity finds it equal
            // and skips a second reload.
            activity.setSortType(sortType);
        }
    }


    /**
     * One handler serves three views; tvOrderFilter and tvReFilter both open the filter dialog.
     */
    @OnClick({R.id.tvOrderFilter, R.id.tvOrderNewest, R.id.tvReFilter})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOrderNewest:
                BottomSheetFragment bottomSheet;
                bottomSheet = new BottomSheetFragment();
                bottomSheet.setSortType(sortType);
                // The sheet gets the current sort and this fragment as its SortListener, whose
                // applySort handles the chosen sort.
                bottomSheet.setListener(Fragment003MainGoodsList.this);
                bottomSheet.show(getActivity().getSupportFragmentManager(), bottomSheet.getTag());
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryFooter, EventType.click, new Label(LabelType.FooterBtnSort)));
                break;
            case R.id.tvOrderFilter:
            case R.id.tvReFilter:
                openRefineDialog();
                AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryFooter, EventType.click, new Label(LabelType.FooterBtnRefine)));

                break;
        }
    }

    @Override
    public void onLoadMore(int currentPage, int itemsPerPage) {
        // The request is sent before any tracking.
        requestGoods(currentPage, itemsPerPage);

        // Pages are numbered from 0, so only pages after the first load count as a scroll.
        if (currentPage > 0) {

            // REPRO
            ReproTrackEvent trackEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                    .screenType((ReproTrackEvent.ReproScreenType.SCROLL_MAIN))
                    .event(String.format(ReproEventType.ScrollItemListMore.getEvent(), category.getCategoryName()))
                    .contentId(ReproContentType.displayItemListMore.getContentId())
                    .contentName(ReproContentType.displayItemListMore.getContentName())
                    .sort(sortType.getSortKey())
                    .businessCode(getString(R.string.repro_buisinesscode_01))
                    .build();
            ReproManager.getInstance().trackViewEvent(trackEvent);

            // FIREBASE
            FirebaseAnalyticsManager.getInstance().sendViewLogEvent(trackEvent);
        }

    }

    /**
     * フィルタを更新の適用をだけをする
     * @param updateCategory
     * @param minPrice
     * @param maxPrice
     * @param searchWord
     */
    public void updateFilter(Category updateCategory, int minPrice, int maxPrice, String searchWord) {
        // Writes new values into the shared filter fields, which the reload below reads through
        // requestGoods.
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.searchWord = searchWord;
        // Changes the existing Category in place, so category must be non-null and keeps being the
        // object the filter and tracking read.
        category.update(updateCategory);

        // 再ロード
        rcvItems.refresh();
    }

    /**
     * ソートも含めてフィルタを適用する
     *
     * @param updateCategory
     * @param minPrice
     * @param maxPrice
     * @param searchWord
     * @param sort
     */
    public void applyFilter(Category updateCategory, int minPrice, int maxPrice, String searchWord, String sort) {
        // Turns the sort key string into a SortType and sets the label first, so one refresh in
        // updateFilter covers both the sort and the filter change.
        this.sortType = SortType.getInstance(sort);
        tvOrderNewest.setText(sortType.getLabelId());

        updateFilter(updateCategory, minPrice, maxPrice, searchWord);
    }

    /**
     * リクエストして商品一覧を取得する。
     * @param currentPage
     * @param itemsPerPage
     */
    private void requestGoods(int currentPage, int itemsPerPage) {
        // With no category, nothing is requested and no progress view is shown.
        if (category == null) {
            return;
        }

        CategoryRequest request = new CategoryRequest();
        request.setPage(currentPage);
        request.setLimit(itemsPerPage);
        request.setKeyword(searchWord);
        request.setCategoryNo(category.getCategoryNo());
        request.setSort(sortType.getSortKey());
        request.setMinPrice(minPrice);
        // Only a nonzero max price is sent. The min price is always sent, even when it is 0.
        if (maxPrice != 0) {
            request.setMaxPrice(maxPrice);
        }
        request.setCategoryNos(AppUtils.getSelectedChildNos(category));

        // ProgressViewを表示
        // SwipeRefresh中やシマー表示中はProgressViewを表示しない。
        if (!swipeRefreshLayout.isRefreshing() && shimmerViewContainer.getVisibility() == View.GONE) {
            showProgress();
        }

        loadGoods(request);
    }

    /**
     * アダプタに変更を通知する。
     */
    public void refreshAdapter() {
        // adapter stays null until onCreateView runs setupRecyclerView, so a call made earlier is
        // ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * アクティビティーから渡されたソートタイプを変更する。
     */
    public void refreshSortFromActivity() {
        if (getActivity() instanceof Activity003Main) {
            Activity003Main activity = (Activity003Main) getActivity();

            // Returns when the sort has not changed, which avoids a needless reload. This is the
            // case right after applySort has stored its own choice on the activity.
            if (sortType == activity.getSortType()) {
                return;
            }
            sortType = activity.getSortType();
            tvOrderNewest.setText(sortType.getLabelId());

            rcvItems.refresh();
        }
    }

    /**
     * カテゴリーページのアイテム一覧のREPROトラッキング。
     * カテゴリー、ソート変更
     */
    public void trackViewItemList() {
        // The event name is a format string filled with the category name.
        ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_MAIN)
                .event(String.format(ReproEventType.ViewItemList.getEvent(), category.getCategoryName()))
                .contentId(ReproContentType.displayItemList.getContentId())
                .contentName(ReproContentType.displayItemList.getContentName())
                .sort(sortType.getSortKey())
                .businessCode(getString(R.string.repro_buisinesscode_01))
                .build();
        ReproManager.getInstance().trackViewEvent(event);

        // FIREBASE
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(event);
    }

    /**
     * Builds two events because subCategory is cut differently for each tracking target.
     */
    public void trackSearch() {
        ReproManager.getInstance().trackSearch(createReproTrackEvent(TrackEventType.Repro));
        FirebaseAnalyticsManager.getInstance().sendSearchEvent(createReproTrackEvent(TrackEventType.Firebase));
    }

}

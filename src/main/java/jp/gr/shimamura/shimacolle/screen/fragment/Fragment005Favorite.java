/*
 * Shows the user's favorite goods in a paged two-column grid. Each page request reads the favorite
 * item IDs from FavoriteManager as CSV and sends them with the page and limit through
 * ItemRepository. Results go into the goods list, which the adapter reads directly. The grid's
 * load-more callback drives loadGoods, and pull-to-refresh hands off to the list's own refresh. A
 * shimmer placeholder covers the screen until the first result or empty state, after which
 * updateEmptyState hides it and switches between the empty message and the grid.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.FavoriteManager;
import jp.gr.shimamura.shimacolle.api.ItemRepository;
import jp.gr.shimamura.shimacolle.api.request.CategoryRequest;
import jp.gr.shimamura.shimacolle.api.response.CategoryResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.model.ModelGoods;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterGoods;
import jp.gr.shimamura.shimacolle.screen.view.RecyclerViewWithLoadMore;
import jp.shimacolle.R;

/**
 * "お気に入り"の一覧画面
 */
public class Fragment005Favorite extends BaseFragmentWithHeader implements SwipeRefreshLayout.OnRefreshListener,
        IndexedItemListener<ModelGoods>, RecyclerViewWithLoadMore.OnLoadMoreListener {

    @BindView(R.id.tvTotalCount)
    TextView tvTotalCount;
    @BindView(R.id.rcv_items)
    RecyclerViewWithLoadMore rcvItems;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_item_message1)
    TextView tvNoItemMess1;
    @BindView(R.id.tv_no_item_message2)
    TextView tvNoItemMess2;
    @BindView(R.id.iv_no_item)
    ImageView ivNoItem;
    @BindView(R.id.view_no_item)
    View viewNoItem;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    /**
     * Built in setupViews around the same goods instance, so goods must be changed in place
     * (clear/addAll), never reassigned, for notifyDataSetChanged to show the new items.
     */
    private AdapterGoods adapter;

    /** 商品一覧 */
    private List<ModelGoods> goods = new ArrayList<>();

    /**
     * Returns without changes when the response is null or the fragment is detached. Example: page
     * 0 with 20 items clears and then holds 20, and page 1 with 20 more gives 40, so the total
     * label shows 40.
     */
    private void showGoods(CategoryResponse response, int page) {
        if (response == null || getActivity() == null) {
            return;
        }

        // 先頭ページの場合は一覧を入れ替える
        if (page == 0) goods.clear();
        if (response.getItems() != null) goods.addAll(response.getItems());
        // Gets the size of this page alone, not the list total, and 0 when the response has no
        // item list.
        rcvItems.onItemsLoaded(response.getItems() != null ? response.getItems().size() : 0);

        //商品件数
        tvTotalCount.setText(String.format(getActivity().getString(R.string.favorite_total_count), goods.size()));

        // Called again because finishLoading ran before this method and saw the list as it was
        // before this page was added.
        updateEmptyState();

        //商品一覧表示
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The shimmer stays visible only until the first load ends, so after that pause and resume
        // leave it alone.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_005_favorite, container, false);
        // Must run before setupViews, which uses the bound views.
        ButterKnife.bind(this, view);

        //一件もないメッセージは初期状態では非表示
        viewNoItem.setVisibility(View.GONE);

        //View設定
        setupViews();

        return view;
    }

    /**
     * Position indexes goods directly, which matches the grid because the adapter shows that same
     * list.
     */
    @Override
    public void onItemChanged(int position, ModelGoods item) {
        //商品詳細画面へ遷移
        if (getActivity() instanceof Activity003Main) {
            ((Activity003Main) getActivity()).showGoodsDetail(getChildFragmentManager(), goods.get(position), TabItem.Favourite.getId());
        }
    }

    @Override
    public void onLoadMore(int page, int itemCount) {
        // The item count becomes the request limit.
        loadGoods(page, itemCount);
    }

    @Override
    public void onRefresh() {
        rcvItems.refresh();
    }

    /**
     * Only redraws the current goods without requesting data again; adapter is null until
     * onCreateView has run.
     */
    public void refreshList() {
        if (adapter != null) {
            //一覧を再描画
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * お気に入り画面の表示イベントを送信する
     */
    public void trackScreenView() {
        // For GA
        AnalyticsTrackers.getInstance().send(ScreenType.displayLike);

        // For Repro
        ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_FAVORITE)
                .event(ReproEventType.ViewLike.getEvent())
                .build();

        // The same event object is passed to both Repro and Firebase.
        ReproManager.getInstance().trackViewEvent(event);

        // For Firebase
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(event);
    }

    /**
     * View設定
     */
    private void setupViews() {
        //ロゴヘッダー設定
        showLogoHeader();

        //商品なし表示設定
        ivNoItem.setImageResource(R.drawable.ic_no_item_favorites);
        tvNoItemMess1.setText(R.string.list_no_item_favorite_message1);
        tvNoItemMess2.setText(R.string.list_no_item_favorite_message2);

        //更新イベント設定
        swipeRefreshLayout.setOnRefreshListener(this);

        //一覧設定
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rcvItems.setLayoutManager(manager);

        adapter = new AdapterGoods(goods, this);
        rcvItems.setAdapter(adapter);

        //追加読み込みイベント設定
        rcvItems.setOnLoadMoreListener(this);
    }

    /**
     * 商品一覧がないかどうか表示
     */
    private void updateEmptyState() {
        // Once hidden, the shimmer is never shown again here, so later loads use the progress
        // indicator instead.
        shimmerViewContainer.setVisibility(View.GONE);
        shimmerViewContainer.stopShimmerAnimation();
        viewNoItem.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
        rcvItems.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * ローディング終了
     */
    private void finishLoading() {
        hideProgress();

        updateEmptyState();

        // Clears the pull-to-refresh spinner whether the load succeeded, failed or had no
        // favorites.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * お気に入りの商品を表示
     */
    private void loadGoods(final int page, final int pageSize) {
        //お気に入りの商品IDを取得
        String csv = FavoriteManager.getInstance().getFavoritesCsv();
        // With no favorites no request is sent: the list is cleared for any page and the empty
        // message is shown.
        if (csv == null || csv.isEmpty()) {
            //みつからない
            goods.clear();

            //商品件数
            tvTotalCount.setText(String.format(getActivity().getString(R.string.favorite_total_count), 0));

            updateEmptyState();
            // Stops any progress or pull-to-refresh spinner already running for this load.
            finishLoading();
            return;
        }

        //ローディング表示
        if (!swipeRefreshLayout.isRefreshing() && shimmerViewContainer.getVisibility() == View.GONE) {
            // Shown only when no other indicator is visible, so neither the first load under the
            // shimmer nor a pull-to-refresh gets a second spinner.
            showProgress();
        }

        //商品一覧
        CategoryRequest request = new CategoryRequest();
        request.setPage(page);
        request.setLimit(pageSize);
        // The IDs go to the server as the CSV string as read.
        request.setItemIds(csv);

        ItemRepository repository = new ItemRepository();
        // Both paths stop the indicators first; on error goods keeps its previous contents and the
        // error goes to handleError.
        repository.getItemList(request, new DataListener<CategoryResponse>() {
            @Override
            public void accept(CategoryResponse response) {
                finishLoading();
                showGoods(response, page);
            }

            @Override
            public void acceptError(ApiError error) {
                finishLoading();
                Fragment005Favorite.this.handleError(error);
            }
        });
    }

}

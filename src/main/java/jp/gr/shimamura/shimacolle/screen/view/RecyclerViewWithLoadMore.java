/*
 * A RecyclerView asks for the next page of items when scrolling nears the end of the list.
 * setOnLoadMoreListener wraps the caller's listener in a LoadMoreScrollListener, which tracks the
 * offset, a loading flag and whether more pages may exist. The caller reports each page's size
 * back through onItemsLoaded, which clears the loading flag so the next request can fire.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewWithLoadMore extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore(int offset, int pageSize);
    }

    private LoadMoreScrollListener scrollListener;

    public RecyclerViewWithLoadMore(Context context) {
        super(context);
    }

    public RecyclerViewWithLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void refresh() {
        if (scrollListener != null) scrollListener.refresh();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Reads the layout manager now, so the manager must be set on the view before this call.
        scrollListener = new LoadMoreScrollListener(getLayoutManager(), listener);
        addOnScrollListener(scrollListener);
    }


    public void onItemsLoaded(int newItems) {
        if (scrollListener != null)
            scrollListener.onPageLoaded(newItems);
    }

    public void enableLoadMore() {
        if (scrollListener != null) scrollListener.enableLoadMore();
    }

    /**
     * hasMore starts false, so scrolling requests nothing until enableLoadMore, reset, refresh or
     * a full page sets it.
     */
    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        private RecyclerView.LayoutManager layoutManager;
        private OnLoadMoreListener listener;

        /** The total number of items reported by the layout manager on the last scroll */
        private int totalItemCount;

        /** Whether there may be more items to load */
        private boolean hasMore;

        /** Whether a load is currently in progress */
        private boolean loading;

        /**
         * Pages are 20 items; offset is the position the next request starts at.
         */
        private int pageSize = 20, lastVisibleItem, offset = 0, spanCount;
        private boolean hasHeader = false;

        private int getHeaderCount() { return hasHeader ? 1 : 0; }

        public void enableLoadMore() {
            loading = false;
            hasMore = true;
        }

        public void onPageLoaded(int newItems) {
            loading = false;
            // Only a page of exactly pageSize items advances the offset and allows another load.
            // For example, offset 0 becomes 20 after a page of 20 items, while a page of 13 items
            // ends paging.
            if (newItems == pageSize) {
                hasMore = true;
                offset += pageSize;

            } else {
                hasMore = false;
            }
        }

        public LoadMoreScrollListener(RecyclerView.LayoutManager layoutManager
                , OnLoadMoreListener listener) {
            this.layoutManager = layoutManager;
            this.listener = listener;
            // GridLayoutManager extends LinearLayoutManager, so grids also take this branch and
            // start at 5, which onScrolled replaces with the real span count. Other managers leave
            // spanCount at 0.
            if (this.layoutManager instanceof LinearLayoutManager) {
                spanCount = 5;

            } else if (this.layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) this.layoutManager).getSpanCount();

            }
        }

        @Override
        public void onScrolled(RecyclerView v, int dx, int dy) {
            super.onScrolled(v, dx, dy);

            totalItemCount = layoutManager.getItemCount();
            // The grid check must come first for the same subclass reason.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // Fires when the last visible position is within spanCount of the item count, e.g. 40
            // items with position 35 and span 5. With hasHeader false, an empty list never fires,
            // and loading blocks repeats until onPageLoaded.
            if (!loading && hasMore && totalItemCount != getHeaderCount() && totalItemCount <= (lastVisibleItem + spanCount)) {
                if (listener != null) {
                    loading = true;
                    listener.onLoadMore(offset, pageSize);
                }
            }
        }

        public void reset() {
            loading = false;
            hasMore = true;
            offset = 0;
        }

        /**
         * Starts again from offset 0 and requests the first page at once, without waiting for a
         * scroll.
         */
        public void refresh() {
            reset();
            if (listener != null) {
                loading = true;
                listener.onLoadMore(offset, pageSize);
            }
        }
    }
}

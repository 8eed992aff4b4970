/*
 * Shows order goods rows in a RecyclerView, each bound from a list of GoodsItem values that is set
 * after construction and counts as empty while null. The overrides delegate to public helpers:
 * newViewHolder inflates the row, bindViewHolder hands the current GoodsCheckListener to the
 * holder before binding its item, and clearHolder empties a holder when it is recycled.
 * clearListener drops the listener, so rows bound after it get null.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import jp.gr.shimamura.shimacolle.listener.GoodsCheckListener;
import jp.gr.shimamura.shimacolle.listener.GoodsItem;
import jp.gr.shimamura.shimacolle.screen.holder.HolderOrderGoodDetail;
import jp.shimacolle.R;

public class AdapterOrderGoodDetail extends RecyclerView.Adapter {
    private List<? extends GoodsItem> goodItems;
    private GoodsCheckListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The cast relies on every holder having come from newViewHolder.
        clearHolder((HolderOrderGoodDetail) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HolderOrderGoodDetail) holder, position);
    }

    @Override
    public int getItemCount() {
        if (goodItems != null) {
            return goodItems.size();
        } else {
            return 0;
        }
    }

    public void setGoodItems(List<? extends GoodsItem> goodItems) {
        this.goodItems = goodItems;
    }

    public void setListener(GoodsCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the holder's own state first, then runs the base recycling step; a null holder skips
     * only the clear.
     */
    public void clearHolder(HolderOrderGoodDetail holder) {
        if (holder != null) {
            holder.clear();
        }
        super.onViewRecycled(holder);
    }

    public void bindViewHolder(HolderOrderGoodDetail holder, int position) {
        // The listener is set on every bind, so a reused holder picks up whatever setListener or
        // clearListener left last.
        holder.setListener(listener);
        holder.bind(goodItems.get(position));
    }

    public HolderOrderGoodDetail newViewHolder(ViewGroup parent, int viewType) {
        return new HolderOrderGoodDetail(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_goods_detail, parent, false));
    }

    public void clearListener() {
        listener = null;
    }
}

/*
 * Feeds a RecyclerView with cart rows, inflating one row layout per holder and binding each
 * CartItem from the shared list by position. The selection listener comes in through the
 * constructor, while the indexed item listener is set later and is handed to a holder only when
 * that holder is created, so a holder created before setListener keeps the value it was given.
 * updateGoodsCount edits the list in place and does not notify the view.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.listener.SelectionListener;
import jp.gr.shimamura.shimacolle.model.CartItem;
import jp.gr.shimamura.shimacolle.screen.holder.HolderCart;
import jp.shimacolle.R;

public class AdapterCart extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SelectionListener selectionListener;
    private List<CartItem> items;
    private IndexedItemListener listener;

    public AdapterCart(SelectionListener selectionListener, List<CartItem> items) {
        this.selectionListener = selectionListener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty cart rather than failing.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the view type.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_cart, parent, false);
        return new HolderCart(listener, selectionListener, itemView);
    }

    /**
     * Changes only the model, so the row shows the new count only after the adapter is notified of
     * a change at pos.
     */
    public void updateGoodsCount(int pos, int count) {
        items.get(pos).setGoodsCount(count);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only HolderCart rows are bound; any other holder is left untouched.
        if (holder instanceof HolderCart) {
            CartItem item = items.get(position);
            ((HolderCart) holder).bind(item);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setListener(IndexedItemListener listener) {

        this.listener = listener;
    }
}

/*
 * Lists order statuses in a RecyclerView, inflating one status row per holder and binding each
 * ModelOrderStatus by position. The list and the IndexedItemListener both arrive in the
 * constructor, and setStatuses swaps the list without notifying the view. Row taps call the
 * listener with the position the row was bound at.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;
import jp.gr.shimamura.shimacolle.screen.holder.HolderOrderStatus;
import jp.shimacolle.R;

public class AdapterOrderStatus extends RecyclerView.Adapter {
    private List<ModelOrderStatus> statuses;
    private IndexedItemListener listener;

    public AdapterOrderStatus(List<ModelOrderStatus> statuses, IndexedItemListener listener) {
        this.statuses = statuses;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        if (statuses != null) {
            return statuses.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HolderOrderStatus) holder, position);
    }

    public void setStatuses(List<ModelOrderStatus> statuses) {
        this.statuses = statuses;
    }

    public void bindViewHolder(HolderOrderStatus holder, int position) {
        // The click listener is replaced on every bind and captures this bind's position; the
        // status is read from the current list only when the row is tapped.
        holder.itemView.setOnClickListener(v -> listener.onItemChanged(position, statuses.get(position)));
        holder.bind(statuses.get(position));
    }

    public HolderOrderStatus newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_status, parent, false);
        return new HolderOrderStatus(v);
    }
}

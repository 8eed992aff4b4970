/*
 * Backs a growing list of store results: addStores appends each batch to one list and clearStores
 * empties it, and neither notifies the view, so the caller has to. Each row holder binds its text
 * views through CommonUtils.bindStoreInfo, gives its content view a card outline, and reports taps
 * to the IndexedItemListener with the tapped store.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;
import jp.gr.shimamura.shimacolle.screen.view.CardOutlineProvider;
import jp.shimacolle.R;

public class AdapterShopResult extends RecyclerView.Adapter {
    private IndexedItemListener listener;
    /**
     * Starts empty and is only appended to or cleared, never replaced.
     */
    private List<ModelStoreInfo> stores = new ArrayList<>();

    @Override
    public int getItemCount() {
        if (stores != null) {
            return stores.size();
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
        bindViewHolder((ViewHolder) holder, position);
    }

    public void addStores(List<ModelStoreInfo> stores) {
        // A null batch is ignored; nothing is deduplicated, so a store added in two batches shows
        // twice.
        if (stores != null) {
            this.stores.addAll(stores);
        }
    }

    public void setListener(IndexedItemListener listener) {
        this.listener = listener;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        // Positions index the accumulated list, e.g. after batches of 10 and 5 stores, position 12
        // is the third store of the second batch.
        ModelStoreInfo item = stores.get(position);
        holder.bindStore(item);
    }
    
    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop, parent, false));
    }

    public void clearStores() {
        stores.clear();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName) TextView tvName;
        @BindView(R.id.tvAddress) TextView tvAddress;
        @BindView(R.id.tvTel) TextView tvTel;
        @BindView(R.id.tvBusinessHour) TextView tvBusinessHour;
        @BindView(R.id.tvMemo) TextView tvMemo;
        @BindView(R.id.contentView)
        View contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            contentView.setOutlineProvider(new CardOutlineProvider());
            itemView.setOnClickListener(v -> {
                // getAdapterPosition gives NO_POSITION for a row being removed or not yet laid
                // out, so such taps, and taps with no listener set, are dropped. The listener is
                // read at tap time, so setListener also reaches rows created earlier.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemChanged(getAdapterPosition(), stores.get(getAdapterPosition()));
                }
            });
        }

        public void bindStore(ModelStoreInfo store) {
            CommonUtils.bindStoreInfo(tvName, tvAddress, tvTel, tvBusinessHour, tvMemo, store);
        }

    }
}

/*
 * Shows past search keywords as a list of text rows and reports a tapped row's index and keyword
 * to an IndexedItemListener. The list passed in is used directly, so the adapter shows whatever it
 * holds when the view is refreshed.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.shimacolle.R;

public class AdapterKeywordHistory extends RecyclerView.Adapter<AdapterKeywordHistory.ViewHolder> {

    private List<String> keywords;
    private IndexedItemListener<String> listener;

    public AdapterKeywordHistory(List<String> keywords, IndexedItemListener<String> listener) {
        this.keywords = keywords;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_keyword) TextView tvKeyword;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters there is no null check, so keywords must be non-null when the
        // list is laid out.
        return keywords.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create ViewHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_keyword_history, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvKeyword.setText(this.keywords.get(position));
        // Position is captured when the row is bound; the keyword is read from the list only when
        // the row is tapped.
        holder.itemView.setOnClickListener(view -> {
            listener.onItemChanged(position, keywords.get(position));
        });
    }
}

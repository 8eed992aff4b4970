/*
 * Lists plain text options for a custom spinner, one row per string, and reports a tapped row's
 * position and text to an IndexedValueListener. A separator line is drawn under every row but the
 * last.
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

import jp.gr.shimamura.shimacolle.listener.IndexedValueListener;
import jp.shimacolle.R;

public class AdapterCustomSpinner extends RecyclerView.Adapter<AdapterCustomSpinner.ViewHolder> {

    private ArrayList<String> items;
    private IndexedValueListener listener;

    public AdapterCustomSpinner(ArrayList<String> items, IndexedValueListener listener) {
        this.items = items;
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_spinnerValue) TextView tvValue;
        @BindView(R.id.line) View line;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return items != null? items.size(): 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default view type, so every row uses the item_spinner layout.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id 0.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create ViewHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_spinner, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvValue.setText(items.get(position));
        // The lambda captures the position at bind time and reads the text from the list when the
        // row is tapped.
        holder.itemView.setOnClickListener(view -> {
            listener.onValueChanged(position, items.get(position));
        });
        // Hides the separator only on the final row; with 3 items, position 2 gets GONE and
        // positions 0 and 1 keep the line.
        holder.line.setVisibility(position == items.size()-1? View.GONE: View.VISIBLE);
    }
}

/*
 * Shows categories as a list of CategoryCheckbox rows, each bound to one Category model.
 * clearSelection resets the selection of every category and redraws the list so the checkboxes
 * reflect the cleared state.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.screen.view.customviews.CategoryCheckbox;
import jp.shimacolle.R;

public class AdapterSearchCategory extends RecyclerView.Adapter<AdapterSearchCategory.ViewHolder> {

    private static final String TAG = AdapterSearchCategory.class.getName();

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.categoryCheckBox) CategoryCheckbox categoryCheckBox;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row data; getItemCount treats null as an empty list.
     */
    private List<Category> categories;

    public AdapterSearchCategory(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories != null? categories.size(): 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create ViewHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_search_category, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = this.categories.get(position);
        // The checkbox reads its state from the category model, so changes made on the model
        // appear after the next bind.
        holder.categoryCheckBox.bind(category);
    }

    /**
     * Clears every category through setSelectedAll(false) and asks the list to redraw; with an
     * empty list nothing is cleared and no redraw is requested.
     */
    public void clearSelection() {
        // The for-each loop needs categories to be non-null here, unlike getItemCount.
        for(Category category: categories) {
            category.setSelectedAll(false);
            notifyDataSetChanged();
        }
    }
}

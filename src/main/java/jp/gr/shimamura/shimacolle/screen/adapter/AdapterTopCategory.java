/*
 * Shows second-level categories in a RecyclerView, one CategoryChildTwoCheckbox row per
 * CategoryChildTwo, with the checkbox view binding the model itself. Selection lives on the model
 * objects in the shared list, so uncheckAll resets the second-level entries and their third-level
 * children there and then redraws every row.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.gr.shimamura.shimacolle.model.CategoryChildThree;
import jp.gr.shimamura.shimacolle.model.CategoryChildTwo;
import jp.gr.shimamura.shimacolle.screen.view.customviews.CategoryChildTwoCheckbox;
import jp.shimacolle.R;

public class AdapterTopCategory extends RecyclerView.Adapter {
    private static final String TAG = AdapterTopCategory.class.getName();
    private List<CategoryChildTwo> categories;

    public AdapterTopCategory(List<CategoryChildTwo> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        if (categories != null) {
            return categories.size();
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

    public void bindViewHolder(ViewHolder holder, int position) {
        CategoryChildTwo categoryChildTwo = categories.get(position);
        holder.viewCategoryChildTwo.bind(categoryChildTwo);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_top_category_filter, parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_categoryChildTwo)
        CategoryChildTwoCheckbox viewCategoryChildTwo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void uncheckAll() {
        // Iterates the list directly, so it must not be null here even though getItemCount
        // tolerates null.
        for (CategoryChildTwo categoryChildTwo : categories) {
            categoryChildTwo.setSelected(false);
            // A null or empty child list is skipped; otherwise each CategoryChildThree is
            // deselected too, e.g. one entry with two children clears three flags.
            if (categoryChildTwo.getChildCategories() != null
                    && !categoryChildTwo.getChildCategories().isEmpty()) {
                for (CategoryChildThree categoryChildThree : categoryChildTwo.getChildCategories()) {
                    categoryChildThree.setSelected(false);
                }
            }
        }
        // Rebinding every row makes the checkboxes reflect the cleared model state.
        notifyDataSetChanged();
    }
}

/*
 * Shows a list of category rows, each with a title and a cloud of selectable chips for that
 * category's child categories. onBindViewHolder hands each row's category to setupChipCloud, which
 * builds the chips from the child names and restores which ones are selected from the model. Chip
 * taps write the selection straight back into the CategoryChildThree objects, so a recycled row
 * shows the right state when it is bound again. Only a selection, not a deselection, also sends an
 * analytics click event carrying the child's category number.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;

import java.util.List;

import jp.gr.shimamura.shimacolle.model.CategoryChildThree;
import jp.gr.shimamura.shimacolle.model.CategoryChildTwo;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.shimacolle.R;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ViewHolder> {

    private final static String TAG = AdapterCategory.class.getName();
    /**
     * Row data; may be null, in which case the list shows no rows.
     */
    private List<CategoryChildTwo> categories;

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_categoryName) TextView tvCategoryName;
        @BindView(R.id.cc_subCategories) ChipCloud ccSubCategories;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Chip index i is treated as child category i both here and in the row's listener, so the
     * labels from CommonUtils must come in the same order as getChildCategories().
     */
    @SuppressLint("ResourceType")
    private void setupChipCloud(Context context, CategoryChildTwo category, ChipCloud chipCloud, ChipListener listener) {
        String[] names = CommonUtils.getChildCategoryNames(category);
        new ChipCloud.Configure().chipCloud(chipCloud)
                .selectedColor(Color.parseColor(context.getString(R.color.colorAccent)))
                .selectedFontColor(Color.parseColor(context.getString(R.color.colorPrimaryDark)))
                .deselectedColor(Color.parseColor(context.getString(R.color.colorPrimaryDark)))
                .deselectedFontColor(Color.parseColor(context.getString(R.color.textGrayDeep)))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .minHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.margin_m))
                .verticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.margin_m))
                .textSize(context.getResources().getDimensionPixelSize(R.dimen.textsize_13))
                .labels(names)
                .chipListener(listener)
                .build();
        // Runs after build() so the chips exist before the saved selection is applied; for
        // example, children [A, B, C] with only B selected marks chip 1.
        List<CategoryChildThree> childCategories = category.getChildCategories();
        for (int i = 0; i < childCategories.size(); i++) {
            if (childCategories.get(i).isSelected()) {
                chipCloud.setSelectedChip(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categories != null? categories.size(): 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create ViewHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_category_filter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as finals so the listener below updates the same child list that produced this
        // row's chips.
        final CategoryChildTwo category = categories.get(position);
        final List<CategoryChildThree> childCategories = category.getChildCategories();
        holder.tvCategoryName.setText(category.getCategoryName());
        setupChipCloud(holder.itemView.getContext(), category, holder.ccSubCategories, new ChipListener() {
            @Override
            public void chipSelected(int index) {
                // The model keeps the selection, so scrolling the row away and back rebuilds it
                // through setupChipCloud with this chip still selected.
                childCategories.get(index).setSelected(true);
                // Records the refine click, labelled with the tapped child's category number.
                Event categoryRefineClick = new Event(CategoryType.categoryRefine, EventType.click, new Label(childCategories.get(index).getCategoryNo(), LabelType.RefineNo));
                AnalyticsTrackers.getInstance().sendEvent(categoryRefineClick);
            }

            @Override
            public void chipDeselected(int index) {
                // Only the model flag is cleared; no analytics event is sent on deselect.
                childCategories.get(index).setSelected(false);
            }
        });
    }
}

package jp.gr.shimamura.shimacolle.screen.view.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.gr.shimamura.shimacolle.model.CategoryChildThree;
import jp.gr.shimamura.shimacolle.model.CategoryChildTwo;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
import jp.shimacolle.R;

/**
 * Custom view for displaying {@link CategoryChildTwo} elements and its respective children
 * {@link CategoryChildThree} elements, has click event listeners allowing
 * syncing of parent and children categories
 *
 * @see CategoryCheckbox
 */
public class CategoryChildTwoCheckbox extends LinearLayout {

    private boolean expanded;
    @BindView(R.id.chkbox_category) CheckBox chkboxCategory;
    @BindView(R.id.tv_categoryName) TextView tvCategoryName;
    @BindView(R.id.ln_subCategories) LinearLayout lnSubCategories;
    @BindView(R.id.view_arrow) View viewArrow;

    private CategoryChildTwo categoryTwo;
    private List<CategoryChildThree> childCategories;

    private OnSubCategoryCheckListener checkListener;

    public CategoryChildTwoCheckbox(Context context) {
        super(context);
        initView();
    }

    public CategoryChildTwoCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryChildTwoCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /*
     * Bind required click listener events; checking the parent sets the selection of all its
     * sub categories to the parent's check state
     */
    private void bindClickListeners(List<CategoryChildThree> subCategories) {
        chkboxCategory.setOnClickListener(v -> {
            // Model first, then syncCheckState() copies it to the row checkboxes, then the parent
            // is told so it can recompute its own check.
            categoryTwo.setSelectedAll(chkboxCategory.isChecked());
            // Sync sub category checkboxes with parent
            syncCheckState();
            if(checkListener != null)
                checkListener.onSubCategoryChecked();
        });

        if (subCategories != null && subCategories.size() != 0) {
            // If the category has sub categories, set event listener for expanding it
            tvCategoryName.setOnClickListener(v -> toggleSubCategories());
            viewArrow.setOnClickListener(v -> toggleSubCategories());
        }
    }

    /*
     * Creates and populates item views for the passed {@link CategoryChildThree} list
     */
    private void populateSubCategories(List<CategoryChildThree> subCategories) {
        lnSubCategories.removeAllViews();
        if (subCategories != null) {
            if (subCategories.size() == 0)
                return;
            for (CategoryChildThree cat : subCategories) {
                // Inflated without a parent and added below, so the row gets default LinearLayout
                // parameters from addView.
                View subView = inflate(getContext(), R.layout.item_third_category_filter, null);
                CheckBox subCheck = subView.findViewById(R.id.chkbox_category);
                // Each listener captures its own row's category and checkbox.
                subCheck.setOnClickListener(v -> {
                    boolean isChecked = false;
                    if (subCheck.isChecked()) {
                        // The analytics event is sent only when a row is checked, never when it is
                        // unchecked.
                        AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryRefine, EventType.click, new Label(cat.getCategoryNo(), LabelType.RefineNo)));
                        isChecked = true;
                    }

                    cat.setSelected(isChecked);
                    syncCheckState();
                    if(checkListener != null)
                        checkListener.onSubCategoryChecked();
                });
                // setChecked does not trigger the click listener above, so restoring state here
                // sends no event and no sync.
                subCheck.setChecked(cat.isSelected());

                TextView subText = subView.findViewById(R.id.tv_categoryName);
                subText.setText(cat.getCategoryName());
                lnSubCategories.addView(subView);
            }
        }
    }

    /*
     * Initialize view with its respective child views
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_category_child_two_checkbox, this);
        ButterKnife.bind(this);
    }

    /*
     * Animate the subcategory expansion/collapse
     */
    private void toggleSubCategories() {
        expanded = !expanded;
        viewArrow.setRotation(expanded ? 180 : 0);
        if (expanded) ViewUtils.expand(lnSubCategories);
        else ViewUtils.collapse(lnSubCategories);
    }

    /**
     * Refreshes the sub category checkboxes from their categories and checks this category when
     * at least one of them is selected
     */
    public void syncCheckState() {
        // With no child rows, mirror this category's own selection instead of deriving it, so it
        // is not cleared.
        if(lnSubCategories.getChildCount() == 0) {
            chkboxCategory.setChecked(categoryTwo.isSelected());
            return;
        }
        chkboxCategory.setChecked(false);
        for (int i = 0; i < lnSubCategories.getChildCount(); i++) {
            View view = lnSubCategories.getChildAt(i);
            CheckBox checkBox = view.findViewById(R.id.chkbox_category);
            // Row i is matched to childCategories.get(i), which holds because rows are added in
            // list order; rows past the list size are skipped.
            if(checkBox != null && i < childCategories.size()) {
                boolean isChildSelected = childCategories.get(i).isSelected();
                checkBox.setChecked(isChildSelected);
                if(isChildSelected)
                    chkboxCategory.setChecked(true);
            }
        }
        // setSelected writes only this level; the third-level selections stay as the rows show
        // them.
        categoryTwo.setSelected(chkboxCategory.isChecked());
    }

    /**
     * Bind a {@link CategoryChildTwo} and its sub categories to this view.
     *
     * @param categoryTwo The categoryTwo to bind
     */
    public void bind(CategoryChildTwo categoryTwo) {
        this.categoryTwo = categoryTwo;
        if (categoryTwo != null)
            childCategories = categoryTwo.getChildCategories();
        tvCategoryName.setText(categoryTwo.getCategoryName());
        chkboxCategory.setChecked(categoryTwo.isSelected());
        viewArrow.setVisibility(childCategories != null && childCategories.size() != 0 ? VISIBLE : INVISIBLE);
        bindClickListeners(childCategories);
        populateSubCategories(childCategories);
    }

    public boolean isCheckBoxChecked() {
        // Returns the checkbox state, not the model; CategoryCheckbox relies on this when it
        // recomputes the parent check.
        return chkboxCategory.isChecked();
    }

    public void setOnSubCategoryCheckListener(OnSubCategoryCheckListener listener) {
        checkListener = listener;
    }

    /**
     * Listener for sub category check/unchecked events
     */
    public interface OnSubCategoryCheckListener {

        /**
         * Sub category has been checked/unchecked
         */
        void onSubCategoryChecked();
    }
}

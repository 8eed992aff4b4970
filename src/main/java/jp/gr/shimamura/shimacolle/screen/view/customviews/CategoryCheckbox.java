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

import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.model.CategoryChildTwo;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
import jp.shimacolle.R;

/**
 * View for showing and user selection {@link Category} filter with its sub categories in a
 * recursive fashion
 *
 * @see CategoryChildTwoCheckbox
 */
public class CategoryCheckbox extends LinearLayout {

    private boolean expanded;
    @BindView(R.id.chkbox_category) CheckBox chkboxCategory;
    @BindView(R.id.tv_categoryName) TextView tvCategoryName;
    @BindView(R.id.ln_subCategories) LinearLayout lnSubCategories;
    @BindView(R.id.view_arrow) View viewArrow;

    private Category category;

    public CategoryCheckbox(Context context) {
        super(context);
        initView();
    }

    public CategoryCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /*
     * Bind required click listener events; checking the parent sets the selection of all its
     * sub categories to the parent's check state
     */
    private void bindClickListeners(List<CategoryChildTwo> subCategories) {
        // Set event listener to main category checkbox, updating all its subcategories when parent
        // is checked
        chkboxCategory.setOnClickListener(v -> {
            // Update the model first: updateSubCheckboxes() reads each child's state back from the
            // model, so reversing these calls would show stale checks.
            category.setSelectedAll(chkboxCategory.isChecked());
            updateSubCheckboxes();
        });

        // Without children the name and arrow get no toggle listener, so the row cannot expand.
        if (subCategories != null && subCategories.size() != 0) {
            // If the category has sub categories, set event listener for expanding it
            tvCategoryName.setOnClickListener(v -> toggleSubCategories());
            viewArrow.setOnClickListener(v -> toggleSubCategories());
        }
    }

    /*
     * Initialize view with its respective child views
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_category_checkbox, this);
        // Must follow inflate(), because the bound views are looked up inside the layout just
        // inflated into this view.
        ButterKnife.bind(this);
    }

    /*
     * Creates and populates {@link CategoryChildTwoCheckbox} views which are bound by passed
     * {@link CategoryChildTwo} list
     */
    private void populateSubCategories(List<CategoryChildTwo> childCategories) {
        // Clear old rows first so binding again does not append duplicates.
        lnSubCategories.removeAllViews();
        if (childCategories != null) {
            if(childCategories.size() == 0)
                return;
            for (CategoryChildTwo categoryTwo : childCategories) {
                CategoryChildTwoCheckbox categoryChildTwoCheckbox = new CategoryChildTwoCheckbox(getContext());
                // Each child reports its checks back so this parent can recompute its own check
                // from all rows.
                categoryChildTwoCheckbox.setOnSubCategoryCheckListener(this::syncParentCheckState);
                categoryChildTwoCheckbox.bind(categoryTwo);
                lnSubCategories.addView(categoryChildTwoCheckbox);
            }
        }
    }

    /*
     * Animate the subcategory expansion/collapse
     */
    private void toggleSubCategories() {
        // Starts collapsed; the arrow is turned 180 degrees only while expanded.
        expanded = !expanded;
        viewArrow.setRotation(expanded ? 180 : 0);
        if (expanded) ViewUtils.expand(lnSubCategories);
        else ViewUtils.collapse(lnSubCategories);
    }

    /*
     * Iterates all sub category views and refreshes their check state from their categories
     */
    private void updateSubCheckboxes() {
        for (int i = 0; i < lnSubCategories.getChildCount(); i++) {
            View view = lnSubCategories.getChildAt(i);
            // Views of other types in the container are skipped.
            if (view instanceof CategoryChildTwoCheckbox) {
                CategoryChildTwoCheckbox child = (CategoryChildTwoCheckbox) view;
                child.syncCheckState();
            }
        }
    }

    /*
     * Checks this category when at least one sub category is checked
     */
    private void syncParentCheckState() {
        // Reset, then OR over the rows: the parent ends checked if any child checkbox is checked,
        // and unchecked when there are no child rows.
        chkboxCategory.setChecked(false);
        for (int i = 0; i < lnSubCategories.getChildCount(); i++) {
            View view = lnSubCategories.getChildAt(i);
            if (view instanceof CategoryChildTwoCheckbox) {
                CategoryChildTwoCheckbox categoryChild = (CategoryChildTwoCheckbox) view;
                if (categoryChild.isCheckBoxChecked())
                    chkboxCategory.setChecked(true);
            }
        }
        // setSelected, not setSelectedAll, so the children's own selections are left as they are.
        category.setSelected(chkboxCategory.isChecked());
    }

    /**
     * Bind a {@link Category} and its sub categories to this view.
     *
     * @param category The category to bind
     */
    public void bind(Category category) {
        this.category = category;
        chkboxCategory.setChecked(category.isSelected());
        tvCategoryName.setText(category.getCategoryName());

        List<CategoryChildTwo> subCategories = category.getChildren();
        // INVISIBLE keeps the arrow's layout space even when there is nothing to expand.
        viewArrow.setVisibility(subCategories != null && subCategories.size() != 0 ? VISIBLE : INVISIBLE);
        bindClickListeners(subCategories);
        populateSubCategories(subCategories);
    }
}

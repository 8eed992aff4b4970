/*
 * Assigns CategoryCheckbox's checkbox, category name text, sub-category container and arrow fields
 * from the source view, and sets them back to null in unbind.
 */
package jp.gr.shimamura.shimacolle.screen.view.customviews;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class CategoryCheckbox_ViewBinding implements Unbinder {
  private CategoryCheckbox target;

  public CategoryCheckbox_ViewBinding(CategoryCheckbox target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or, for typed fields, if the view found has another
    // type.
    target.chkboxCategory = Utils.findRequiredViewAsType(source, R.id.chkbox_category, "field 'chkboxCategory'", CheckBox.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_categoryName, "field 'tvCategoryName'", TextView.class);
    target.lnSubCategories = Utils.findRequiredViewAsType(source, R.id.ln_subCategories, "field 'lnSubCategories'", LinearLayout.class);
    // The arrow is fetched as a plain View, so no type check is made for it.
    target.viewArrow = Utils.findRequiredView(source, R.id.view_arrow, "field 'viewArrow'");
  }

  @Override
  public void unbind() {
    CategoryCheckbox target = this.target;
    // Clearing target first makes any later unbind throw instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chkboxCategory = null;
    target.tvCategoryName = null;
    target.lnSubCategories = null;
    target.viewArrow = null;
  }
}

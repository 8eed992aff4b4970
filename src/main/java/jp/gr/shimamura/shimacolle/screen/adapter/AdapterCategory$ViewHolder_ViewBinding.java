/*
 * Attaches an AdapterCategory.ViewHolder to its row view. The constructor finds the name text and
 * the sub-category chip cloud by id and stores them in the holder. unbind nulls both fields and
 * the target, so a second unbind throws.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.adroitandroid.chipcloud.ChipCloud;

import jp.shimacolle.R;

public class AdapterCategory$ViewHolder_ViewBinding implements Unbinder {
  private AdapterCategory.ViewHolder target;

  public AdapterCategory$ViewHolder_ViewBinding(AdapterCategory.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and names the field in the
    // message.
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_categoryName, "field 'tvCategoryName'", TextView.class);
    target.ccSubCategories = Utils.findRequiredViewAsType(source, R.id.cc_subCategories, "field 'ccSubCategories'", ChipCloud.class);
  }

  @Override
  public void unbind() {
    AdapterCategory.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoryName = null;
    target.ccSubCategories = null;
  }
}

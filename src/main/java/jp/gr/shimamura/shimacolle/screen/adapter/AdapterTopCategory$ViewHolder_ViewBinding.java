/*
 * Links an AdapterTopCategory row holder to its CategoryChildTwoCheckbox by id and clears that
 * reference on unbind.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.customviews.CategoryChildTwoCheckbox;
import jp.shimacolle.R;

public class AdapterTopCategory$ViewHolder_ViewBinding implements Unbinder {
  private AdapterTopCategory.ViewHolder target;

  public AdapterTopCategory$ViewHolder_ViewBinding(AdapterTopCategory.ViewHolder target,
      View source) {
    this.target = target;

    target.viewCategoryChildTwo = Utils.findRequiredViewAsType(source, R.id.view_categoryChildTwo, "field 'viewCategoryChildTwo'", CategoryChildTwoCheckbox.class);
  }

  @Override
  public void unbind() {
    AdapterTopCategory.ViewHolder target = this.target;
    // Unbinding twice throws; the target is dropped before its field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewCategoryChildTwo = null;
  }
}

/*
 * Attaches an AdapterSearchCategory.ViewHolder to its row. It finds the app's CategoryCheckbox
 * under id categoryCheckBox and stores it in the holder's one field. unbind clears that field and
 * the target, and a second unbind throws IllegalStateException.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.customviews.CategoryCheckbox;
import jp.shimacolle.R;

public class AdapterSearchCategory$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSearchCategory.ViewHolder target;

  public AdapterSearchCategory$ViewHolder_ViewBinding(AdapterSearchCategory.ViewHolder target,
      View source) {
    this.target = target;

    target.categoryCheckBox = Utils.findRequiredViewAsType(source, R.id.categoryCheckBox, "field 'categoryCheckBox'", CategoryCheckbox.class);
  }

  @Override
  public void unbind() {
    AdapterSearchCategory.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryCheckBox = null;
  }
}

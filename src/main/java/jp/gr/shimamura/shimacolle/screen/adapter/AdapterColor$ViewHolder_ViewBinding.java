/*
 * Fills an AdapterColor.ViewHolder with the four swatch views that it finds by id in the item
 * view, and clears them again on unbind. The target reference is dropped first, so any unbind
 * after the first throws IllegalStateException instead of touching a released holder.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class AdapterColor$ViewHolder_ViewBinding implements Unbinder {
  private AdapterColor.ViewHolder target;

  public AdapterColor$ViewHolder_ViewBinding(AdapterColor.ViewHolder target, View source) {
    this.target = target;

    target.viewColor = Utils.findRequiredView(source, R.id.viewColor, "field 'viewColor'");
    // Only flColor is type-checked, as an ImageView; the other three are looked up as plain View.
    target.flColor = Utils.findRequiredViewAsType(source, R.id.flColor, "field 'flColor'", ImageView.class);
    target.viewColorBorder = Utils.findRequiredView(source, R.id.view_colorBorder, "field 'viewColorBorder'");
    target.imvSoldOut = Utils.findRequiredView(source, R.id.imv_soldOut, "field 'imvSoldOut'");
  }

  @Override
  public void unbind() {
    AdapterColor.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewColor = null;
    target.flColor = null;
    target.viewColorBorder = null;
    target.imvSoldOut = null;
  }
}

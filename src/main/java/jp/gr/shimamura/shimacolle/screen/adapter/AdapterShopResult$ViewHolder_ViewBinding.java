/*
 * Links an AdapterShopResult row holder to its row view, filling the five store text fields and
 * the card content view by id, and clears all six references on unbind.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class AdapterShopResult$ViewHolder_ViewBinding implements Unbinder {
  private AdapterShopResult.ViewHolder target;

  public AdapterShopResult$ViewHolder_ViewBinding(AdapterShopResult.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the row layout or
    // its view has a different type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", TextView.class);
    target.tvBusinessHour = Utils.findRequiredViewAsType(source, R.id.tvBusinessHour, "field 'tvBusinessHour'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tvMemo, "field 'tvMemo'", TextView.class);
    target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
  }

  @Override
  public void unbind() {
    AdapterShopResult.ViewHolder target = this.target;
    // Unbinding twice throws; the target reference is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
    target.tvTel = null;
    target.tvBusinessHour = null;
    target.tvMemo = null;
    target.contentView = null;
  }
}

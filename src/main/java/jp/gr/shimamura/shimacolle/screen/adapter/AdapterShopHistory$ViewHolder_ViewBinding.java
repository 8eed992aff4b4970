/*
 * Connects an AdapterShopHistory row holder to its view by finding the name TextView, and undoes
 * that link on unbind.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class AdapterShopHistory$ViewHolder_ViewBinding implements Unbinder {
  private AdapterShopHistory.ViewHolder target;

  public AdapterShopHistory$ViewHolder_ViewBinding(AdapterShopHistory.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterShopHistory.ViewHolder target = this.target;
    // Unbinding twice throws; the stored target is dropped before its field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}

/*
 * Attaches an AdapterCustomSpinner.ViewHolder to a spinner row. The constructor finds the value
 * text (id tv_spinnerValue) and the line view by id and stores them. unbind clears both and the
 * target, and throws IllegalStateException if the bindings were already cleared.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class AdapterCustomSpinner$ViewHolder_ViewBinding implements Unbinder {
  private AdapterCustomSpinner.ViewHolder target;

  public AdapterCustomSpinner$ViewHolder_ViewBinding(AdapterCustomSpinner.ViewHolder target,
      View source) {
    this.target = target;

    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_spinnerValue, "field 'tvValue'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    AdapterCustomSpinner.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.line = null;
  }
}

/*
 * Binds and clears the tvSpinnerValue text view of a CustomSpinner for ButterKnife, looking it up
 * by id in the source view.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class CustomSpinner_ViewBinding implements Unbinder {
  private CustomSpinner target;

  public CustomSpinner_ViewBinding(CustomSpinner target, View source) {
    this.target = target;

    target.tvSpinnerValue = Utils.findRequiredViewAsType(source, R.id.tv_spinnerValue, "field 'tvSpinnerValue'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomSpinner target = this.target;
    // A second unbind fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpinnerValue = null;
  }
}

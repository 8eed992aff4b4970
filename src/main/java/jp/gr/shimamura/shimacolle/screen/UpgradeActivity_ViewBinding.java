/*
 * Sends debounced clicks on the upgrade button to UpgradeActivity.onClick, which takes no view,
 * and detaches that listener on unbind.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  private View viewBtnUpgrade;

  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnUpgrade, "method 'onClick'");
    viewBtnUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled first, so a repeat call throws; the listener is then removed so later
    // clicks cannot reach the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnUpgrade.setOnClickListener(null);
    viewBtnUpgrade = null;
  }
}

/*
 * Attaches debounced click listeners to the continue and store buttons and sends both to
 * OptionalUpgradeActivity.onClick, which tells them apart by view id. No fields are assigned here,
 * so unbind only clears the target once and detaches both listeners.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class OptionalUpgradeActivity_ViewBinding implements Unbinder {
  private OptionalUpgradeActivity target;

  private View viewBtnContinueUseApp;

  private View viewBtnOpenGooglePlay;

  public OptionalUpgradeActivity_ViewBinding(final OptionalUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, the lookup throws and names the onClick method.
    view = Utils.findRequiredView(source, R.id.btnContinueUseApp, "method 'onClick'");
    viewBtnContinueUseApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOpenGooglePlay, "method 'onClick'");
    viewBtnOpenGooglePlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled on the first call, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnContinueUseApp.setOnClickListener(null);
    viewBtnContinueUseApp = null;
    viewBtnOpenGooglePlay.setOnClickListener(null);
    viewBtnOpenGooglePlay = null;
  }
}

/*
 * Looks up the splash screen's animation and logo views in a source view, stores them on an
 * Activity001Splash, and nulls them again on unbind.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class Activity001Splash_ViewBinding implements Unbinder {
  private Activity001Splash target;

  public Activity001Splash_ViewBinding(Activity001Splash target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent from source.
    target.imvSplashAnimation = Utils.findRequiredView(source, R.id.imv_animation, "field 'imvSplashAnimation'");
    target.viewLogo = Utils.findRequiredView(source, R.id.view_logo, "field 'viewLogo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity001Splash target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvSplashAnimation = null;
    target.viewLogo = null;
  }
}

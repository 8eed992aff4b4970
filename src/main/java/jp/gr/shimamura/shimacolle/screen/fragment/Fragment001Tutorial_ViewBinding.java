/*
 * Binds Fragment001Tutorial's imgTutorial to the required view with that id, and throws if the
 * view is missing or is not an ImageView. unbind nulls the field and throws if it is called a
 * second time; no click listeners are set, so there is nothing else to release.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class Fragment001Tutorial_ViewBinding implements Unbinder {
  private Fragment001Tutorial target;

  public Fragment001Tutorial_ViewBinding(Fragment001Tutorial target, View source) {
    this.target = target;

    target.imgTutorial = Utils.findRequiredViewAsType(source, R.id.imgTutorial, "field 'imgTutorial'", ImageView.class);
  }

  @Override
  public void unbind() {
    Fragment001Tutorial target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTutorial = null;
  }
}

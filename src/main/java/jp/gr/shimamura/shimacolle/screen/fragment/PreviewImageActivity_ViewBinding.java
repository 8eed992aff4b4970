/*
 * Binds a PreviewImageActivity to its image pager, page indicator and header title, and routes
 * clicks on the close view to target.onClick through a debouncing listener. unbind clears those
 * fields and the listener, and may run only once.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.CustomPageIndicator;
import jp.shimacolle.R;

public class PreviewImageActivity_ViewBinding implements Unbinder {
  private PreviewImageActivity target;

  private View viewClose;

  public PreviewImageActivity_ViewBinding(final PreviewImageActivity target, View source) {
    this.target = target;

    View view;
    target.vpImage = Utils.findRequiredViewAsType(source, R.id.vpImage, "field 'vpImage'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicator, "field 'pagerIndicator'", CustomPageIndicator.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    // The close view is bound only for its click, so it is kept in viewClose rather than on the
    // target, which lets unbind detach the listener.
    view = Utils.findRequiredView(source, R.id.view_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewImageActivity target = this.target;
    // A null target marks a completed unbind; calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImage = null;
    target.pagerIndicator = null;
    target.tvHeaderTitle = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}

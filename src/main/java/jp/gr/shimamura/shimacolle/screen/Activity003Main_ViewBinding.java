/*
 * Binds the main activity's side menu, interceptor view, pager and tab layout from the source
 * view, and routes clicks on the interceptor to the activity's onClick with the clicked view.
 * unbind may run only once: it nulls the four fields and detaches the interceptor listener.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.HoldableViewPager;
import jp.shimacolle.R;

public class Activity003Main_ViewBinding implements Unbinder {
  private Activity003Main target;

  private View viewInterceptor;

  public Activity003Main_ViewBinding(final Activity003Main target, View source) {
    this.target = target;

    View view;
    target.sideMenu = Utils.findRequiredViewAsType(source, R.id.sideMenu, "field 'sideMenu'", ListView.class);
    // The interceptor field is a plain View, so the found view is stored directly without a cast.
    view = Utils.findRequiredView(source, R.id.interceptor, "field 'interceptor' and method 'onClick'");
    target.interceptor = view;
    viewInterceptor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HoldableViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this method, so these fields and
   * the listener are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    Activity003Main target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideMenu = null;
    target.interceptor = null;
    target.viewPager = null;
    target.tabLayout = null;

    viewInterceptor.setOnClickListener(null);
    viewInterceptor = null;
  }
}

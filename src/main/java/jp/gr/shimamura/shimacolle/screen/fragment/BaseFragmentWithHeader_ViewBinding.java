/*
 * Binds the header of BaseFragmentWithHeader: the menu, logo, title, bell and notification badge
 * views, plus a separate menu tap area. Three views (ivMenu, ivBell and view_menu) get debouncing
 * listeners that all call the same target.onClick(v), so that method has to tell them apart by the
 * clicked view's id. Each clickable view is kept in its own field so that unbind can remove its
 * listener after nulling the fragment's fields.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class BaseFragmentWithHeader_ViewBinding implements Unbinder {
  private BaseFragmentWithHeader target;

  private View viewBell;

  private View viewMenu;

  private View viewMenuArea;

  public BaseFragmentWithHeader_ViewBinding(final BaseFragmentWithHeader target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBell, "field 'ivBell' and method 'onClick'");
    target.ivBell = Utils.castView(view, R.id.ivBell, "field 'ivBell'", ImageView.class);
    viewBell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The badge is kept as a plain View, so no type cast is checked for it.
    target.imvNotificationBadge = Utils.findRequiredView(source, R.id.imv_notificationBadge, "field 'imvNotificationBadge'");
    // view_menu has a listener but no field on the fragment, so viewMenuArea is the only reference
    // kept to it.
    view = Utils.findRequiredView(source, R.id.view_menu, "method 'onClick'");
    viewMenuArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BaseFragmentWithHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenu = null;
    target.ivLogo = null;
    target.tvHeaderTitle = null;
    target.ivBell = null;
    target.imvNotificationBadge = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views no
    // longer keep the fragment reachable.
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewBell.setOnClickListener(null);
    viewBell = null;
    viewMenuArea.setOnClickListener(null);
    viewMenuArea = null;
  }
}

/*
 * Wires an AdapterSlideMenu row holder to its menu title, icon and notification badge views, and
 * clears those three references on unbind.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class AdapterSlideMenu$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSlideMenu.ViewHolder target;

  public AdapterSlideMenu$ViewHolder_ViewBinding(AdapterSlideMenu.ViewHolder target, View source) {
    this.target = target;

    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tvMenu, "field 'tvMenu'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    // The badge is looked up as a plain View, since the adapter only changes its visibility.
    target.viewNotificationBadge = Utils.findRequiredView(source, R.id.view_notificationBadge, "field 'viewNotificationBadge'");
  }

  @Override
  public void unbind() {
    AdapterSlideMenu.ViewHolder target = this.target;
    // Unbinding twice throws; the target is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMenu = null;
    target.ivIcon = null;
    target.viewNotificationBadge = null;
  }
}

/*
 * Connects StoreInfoViewer's fields and its map-button click to views found in a source view, and
 * undoes this in unbind. The constructor fills every text-view field and attaches a click
 * listener, while unbind clears them and may run only once.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class StoreInfoViewer_ViewBinding implements Unbinder {
  private StoreInfoViewer target;

  private View btnViewStoreOnMapApp;

  public StoreInfoViewer_ViewBinding(final StoreInfoViewer target, View source) {
    this.target = target;

    View view;
    target.txtStoreName = Utils.findRequiredViewAsType(source, R.id.txtStoreName, "field 'txtStoreName'", TextView.class);
    target.txtStoreAddress = Utils.findRequiredViewAsType(source, R.id.txtStoreAddress, "field 'txtStoreAddress'", TextView.class);
    target.txtStorePhoneNumber = Utils.findRequiredViewAsType(source, R.id.txtStorePhoneNumber, "field 'txtStorePhoneNumber'", TextView.class);
    target.txtTimeOffline = Utils.findRequiredViewAsType(source, R.id.txtTimeOffline, "field 'txtTimeOffline'", TextView.class);
    target.txtWorkingTime = Utils.findRequiredViewAsType(source, R.id.txtWorkingTime, "field 'txtWorkingTime'", TextView.class);
    // Like the field lookups, this throws if the id is missing from the source view.
    view = Utils.findRequiredView(source, R.id.btnViewStoreOnMapApp, "method 'onClick'");
    btnViewStoreOnMapApp = view;
    // DebouncingOnClickListener drops repeat clicks posted before the previous one has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    StoreInfoViewer target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStoreName = null;
    target.txtStoreAddress = null;
    target.txtStorePhoneNumber = null;
    target.txtTimeOffline = null;
    target.txtWorkingTime = null;

    // Removes the listener so the button no longer calls into the viewer.
    btnViewStoreOnMapApp.setOnClickListener(null);
    btnViewStoreOnMapApp = null;
  }
}

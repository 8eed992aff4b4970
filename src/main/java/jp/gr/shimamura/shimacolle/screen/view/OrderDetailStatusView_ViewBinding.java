/*
 * Wires the fourteen annotated child views of an OrderDetailStatusView for ButterKnife: the
 * constructor looks up each one by id in the source view and stores it in the target's field, and
 * unbind nulls them all and drops the target. Plain View fields are found untyped; the rest are
 * checked against their declared class.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class OrderDetailStatusView_ViewBinding implements Unbinder {
  private OrderDetailStatusView target;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws, with the quoted
   * field name in the message, before the view can be used.
   */
  public OrderDetailStatusView_ViewBinding(OrderDetailStatusView target, View source) {
    this.target = target;

    target.viewStoreExplaination = Utils.findRequiredView(source, R.id.view_storeExplaination, "field 'viewStoreExplaination'");
    target.tvStoreExplaination = Utils.findRequiredViewAsType(source, R.id.tv_storeExplaination, "field 'tvStoreExplaination'", TextView.class);
    target.viewDeliverExpiration = Utils.findRequiredView(source, R.id.view_deliverExpiration, "field 'viewDeliverExpiration'");
    target.tvOrderDeliverExpiration = Utils.findRequiredViewAsType(source, R.id.tv_orderDeliverExpiration, "field 'tvOrderDeliverExpiration'", TextView.class);
    target.imvOrderStatusIcon = Utils.findRequiredViewAsType(source, R.id.imv_orderStatusIcon, "field 'imvOrderStatusIcon'", ImageView.class);
    target.tvOrderStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_orderStatusTitle, "field 'tvOrderStatusTitle'", TextView.class);
    target.tvOrderStatusDetail = Utils.findRequiredViewAsType(source, R.id.tv_orderStatusDetail, "field 'tvOrderStatusDetail'", TextView.class);
    // The slider is checked against the app's own OrderStatusSlider class, so the layout must use
    // that type for this id.
    target.viewOrderStatusSlider = Utils.findRequiredViewAsType(source, R.id.view_orderStatusSlider, "field 'viewOrderStatusSlider'", OrderStatusSlider.class);
    target.viewOrderDelay = Utils.findRequiredView(source, R.id.view_orderDelay, "field 'viewOrderDelay'");
    target.tvOrderDelay = Utils.findRequiredViewAsType(source, R.id.tv_orderDelay, "field 'tvOrderDelay'", TextView.class);
    target.viewOrderFail = Utils.findRequiredView(source, R.id.view_orderFail, "field 'viewOrderFail'");
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_orderId, "field 'tvOrderId'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_orderDate, "field 'tvOrderDate'", TextView.class);
    target.tvPushDisableAlert = Utils.findRequiredViewAsType(source, R.id.tv_pushDisableAlert, "field 'tvPushDisableAlert'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailStatusView target = this.target;
    // Unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes the check above fire on any later call.
    this.target = null;

    // Nulling each field lets the views be released while the OrderDetailStatusView object itself
    // is still referenced.
    target.viewStoreExplaination = null;
    target.tvStoreExplaination = null;
    target.viewDeliverExpiration = null;
    target.tvOrderDeliverExpiration = null;
    target.imvOrderStatusIcon = null;
    target.tvOrderStatusTitle = null;
    target.tvOrderStatusDetail = null;
    target.viewOrderStatusSlider = null;
    target.viewOrderDelay = null;
    target.tvOrderDelay = null;
    target.viewOrderFail = null;
    target.tvOrderId = null;
    target.tvOrderDate = null;
    target.tvPushDisableAlert = null;
  }
}

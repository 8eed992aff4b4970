/*
 * Connects each HolderOrderStatus view field to its view in the order-row layout by resource id,
 * using ButterKnife's Utils lookups. The fourteen lookups use findRequiredView for plain Views and
 * findRequiredViewAsType for typed ones. Each lookup fails when the id is missing or the view has
 * the wrong type, and names the field in the message. unbind clears those same fields and the
 * stored target; a second call throws IllegalStateException. The constructor must run before bind
 * in HolderOrderStatus touches any field.
 */
package jp.gr.shimamura.shimacolle.screen.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.OrderStatusSlider;
import jp.shimacolle.R;

public class HolderOrderStatus_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private HolderOrderStatus target;

  public HolderOrderStatus_ViewBinding(HolderOrderStatus target, View source) {
    this.target = target;

    // The three section containers and the warning view are bound as plain Views; only their
    // visibility is changed.
    target.viewStoreExplaination = Utils.findRequiredView(source, R.id.view_storeExplaination, "field 'viewStoreExplaination'");
    target.tvStoreExplaination = Utils.findRequiredViewAsType(source, R.id.tv_storeExplaination, "field 'tvStoreExplaination'", TextView.class);
    target.viewDeliverExpiration = Utils.findRequiredView(source, R.id.view_deliverExpiration, "field 'viewDeliverExpiration'");
    target.tvOrderDeliverExpiration = Utils.findRequiredViewAsType(source, R.id.tv_orderDeliverExpiration, "field 'tvOrderDeliverExpiration'", TextView.class);
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.ivGoods, "field 'ivGoods'", ImageView.class);
    target.imvOrderStatusIcon = Utils.findRequiredViewAsType(source, R.id.imv_orderStatusIcon, "field 'imvOrderStatusIcon'", ImageView.class);
    target.tvOrderStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_orderStatusTitle, "field 'tvOrderStatusTitle'", TextView.class);
    // Bound as OrderStatusSlider so that bind can call setUIType and setOrderStatus on it.
    target.slideOrderStatus = Utils.findRequiredViewAsType(source, R.id.slide_orderStatus, "field 'slideOrderStatus'", OrderStatusSlider.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_orderId, "field 'tvOrderId'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_orderDate, "field 'tvOrderDate'", TextView.class);
    target.tvOrderShop = Utils.findRequiredViewAsType(source, R.id.tv_orderShop, "field 'tvOrderShop'", TextView.class);
    target.tvOrderTotal = Utils.findRequiredViewAsType(source, R.id.tv_orderTotal, "field 'tvOrderTotal'", TextView.class);
    target.viewArrow = Utils.findRequiredViewAsType(source, R.id.view_arrow, "field 'viewArrow'", ImageView.class);
    target.viewOrderWarning = Utils.findRequiredView(source, R.id.view_orderWarning, "field 'viewOrderWarning'");
  }

  /**
   * Nulls the same fourteen fields that the constructor assigned, so the holder drops its
   * references to the layout's views.
   */
  @Override
  public void unbind() {
    HolderOrderStatus target = this.target;
    // Makes unbind work only once: a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.viewStoreExplaination = null;
    target.tvStoreExplaination = null;
    target.viewDeliverExpiration = null;
    target.tvOrderDeliverExpiration = null;
    target.ivGoods = null;
    target.imvOrderStatusIcon = null;
    target.tvOrderStatusTitle = null;
    target.slideOrderStatus = null;
    target.tvOrderId = null;
    target.tvOrderDate = null;
    target.tvOrderShop = null;
    target.tvOrderTotal = null;
    target.viewArrow = null;
    target.viewOrderWarning = null;
  }
}

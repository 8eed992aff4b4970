/*
 * Links HolderOrderGoodDetail's annotated fields to views in a row layout and sends delete-area
 * taps to its onClick. The constructor finds each view by id, throws if one is missing, and keeps
 * the delete container so unbind can detach its listener. unbind nulls every field the constructor
 * set and works once per instance.
 */
package jp.gr.shimamura.shimacolle.screen.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class HolderOrderGoodDetail_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the guard against a second unbind.
   */
  private HolderOrderGoodDetail target;

  private View deleteContainerView;

  public HolderOrderGoodDetail_ViewBinding(final HolderOrderGoodDetail target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the layout lacks this id.
    target.deleteContainer = Utils.findRequiredView(source, R.id.deleteContainer, "field 'deleteContainer' and method 'onClick'");
    view = target.deleteContainer;
    deleteContainerView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous tap's re-enable has
    // run, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
    target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txtGoodsName, "field 'txtGoodsName'", TextView.class);
    target.txtGoodsCode = Utils.findRequiredViewAsType(source, R.id.txtGoodsCode, "field 'txtGoodsCode'", TextView.class);
    target.txtGoodsPrice = Utils.findRequiredViewAsType(source, R.id.txtGoodsPrice, "field 'txtGoodsPrice'", TextView.class);
    target.txtGoodsColor = Utils.findRequiredViewAsType(source, R.id.txtGoodsColor, "field 'txtGoodsColor'", TextView.class);
    target.txtGoodsSize = Utils.findRequiredViewAsType(source, R.id.txtGoodsSize, "field 'txtGoodsSize'", TextView.class);
    target.txtGoodsQuantity = Utils.findRequiredViewAsType(source, R.id.txtGoodsQuantity, "field 'txtGoodsQuantity'", TextView.class);
    target.layoutGoodsCannotShip = Utils.findRequiredView(source, R.id.layoutGoodsCannotShip, "field 'layoutGoodsCannotShip'");
    // The layout id textView4 feeds the txtGoodsCannotShip field, so renaming either side needs
    // both kept in step.
    target.txtGoodsCannotShip = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'txtGoodsCannotShip'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderOrderGoodDetail target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteContainer = null;
    target.imgGoods = null;
    target.txtGoodsName = null;
    target.txtGoodsCode = null;
    target.txtGoodsPrice = null;
    target.txtGoodsColor = null;
    target.txtGoodsSize = null;
    target.txtGoodsQuantity = null;
    target.layoutGoodsCannotShip = null;
    target.txtGoodsCannotShip = null;

    // Detaching the anonymous listener, which captures target, stops the view from keeping the
    // holder reachable.
    deleteContainerView.setOnClickListener(null);
    deleteContainerView = null;
  }
}

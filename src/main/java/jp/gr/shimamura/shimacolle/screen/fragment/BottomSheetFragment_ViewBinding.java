/*
 * Connects BottomSheetFragment to its inflated view: the four check icons become fields, and the
 * close button and the four sort rows each get a debouncing listener that calls the matching
 * no-argument handler. The rows map one to one onto onClickSortNew, onClickSortAsc, onClickSortDec
 * and onClickSortRec, and btn_close maps onto onClickHide. Every lookup is required, so a layout
 * missing any of these nine ids makes the constructor throw. unbind clears the four fields and
 * detaches all five listeners, and calling it again throws because target is already null.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class BottomSheetFragment_ViewBinding implements Unbinder {
  private BottomSheetFragment target;

  /**
   * These five fields hold the clickable views only so that unbind can reach them, since the
   * fragment keeps no field for them.
   */
  private View viewClose;

  private View viewSortNew;

  private View viewSortDec;

  private View viewSortAsc;

  private View viewSortRec;

  public BottomSheetFragment_ViewBinding(final BottomSheetFragment target, View source) {
    this.target = target;

    View view;
    target.ivSortNew = Utils.findRequiredViewAsType(source, R.id.iv_check_sort_new, "field 'ivSortNew'", ImageView.class);
    target.ivSortDec = Utils.findRequiredViewAsType(source, R.id.iv_check_sort_dec, "field 'ivSortDec'", ImageView.class);
    target.ivSortAsc = Utils.findRequiredViewAsType(source, R.id.iv_check_sort_asc, "field 'ivSortAsc'", ImageView.class);
    target.ivSortRec = Utils.findRequiredViewAsType(source, R.id.iv_check_sort_rec, "field 'ivSortRec'", ImageView.class);
    // The description string names the bound method, and ButterKnife puts it in the error it
    // raises when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickHide'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHide();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sort_new, "method 'onClickSortNew'");
    viewSortNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortNew();
      }
    });
    // The ascending row is wired before the descending one, unlike the field order above; the
    // order does not matter because each lookup and listener stands alone.
    view = Utils.findRequiredView(source, R.id.view_sort_asc, "method 'onClickSortAsc'");
    viewSortAsc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortAsc();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sort_dec, "method 'onClickSortDec'");
    viewSortDec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortDec();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sort_rec, "method 'onClickSortRec'");
    viewSortRec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortRec();
      }
    });
  }

  @Override
  public void unbind() {
    BottomSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSortNew = null;
    target.ivSortDec = null;
    target.ivSortAsc = null;
    target.ivSortRec = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSortNew.setOnClickListener(null);
    viewSortNew = null;
    viewSortAsc.setOnClickListener(null);
    viewSortAsc = null;
    viewSortDec.setOnClickListener(null);
    viewSortDec = null;
    viewSortRec.setOnClickListener(null);
    viewSortRec = null;
  }
}

/*
 * Connects FragmentSearchGoodsFilter to its inflated layout. The constructor looks up the required
 * views, stores the seek bar, the filter button and the category list in the fragment's fields,
 * and sends clicks on the filter button, the clear text and the close view to the fragment's
 * onClick through debouncing listeners. unbind reverses this and may run only once; a second call
 * throws IllegalStateException.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.PriceRangeSeekBar;
import jp.shimacolle.R;

public class FragmentSearchGoodsFilter_ViewBinding implements Unbinder {
  private FragmentSearchGoodsFilter target;

  /**
   * The clickable views are kept here so unbind can detach their listeners; of these, only
   * btnFilter is also a fragment field.
   */
  private View btnFilterView;

  private View tvClearView;

  private View viewCloseView;

  public FragmentSearchGoodsFilter_ViewBinding(final FragmentSearchGoodsFilter target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given description if the id is missing from the layout.
    target.sbPrice = Utils.findRequiredViewAsType(source, R.id.sbPrice, "field 'sbPrice'", PriceRangeSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btnFilter, "field 'btnFilter' and method 'onClick'");
    target.btnFilter = view;
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rcvCategoryFilter = Utils.findRequiredViewAsType(source, R.id.rcv_categoryFilter, "field 'rcvCategoryFilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvClear, "method 'onClick'");
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_close, "method 'onClick'");
    viewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSearchGoodsFilter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind fails at the check above.
    this.target = null;

    target.sbPrice = null;
    target.btnFilter = null;
    target.rcvCategoryFilter = null;

    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    viewCloseView.setOnClickListener(null);
    viewCloseView = null;
  }
}

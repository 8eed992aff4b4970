/*
 * Connects a Fragment003MainGoodsList to the views of its inflated root. The constructor looks up
 * each view by id and stores it in the fragment's fields. It also attaches click listeners to
 * three text views, and all three call the fragment's onClick. Those three views are kept here so
 * that unbind can detach their listeners. Unbind then clears the fragment's fields, and it may run
 * only once per instance.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import jp.gr.shimamura.shimacolle.screen.view.RecyclerViewWithLoadMore;
import jp.shimacolle.R;

public class Fragment003MainGoodsList_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which treats null as the sign that bindings were
   * already released.
   */
  private Fragment003MainGoodsList target;

  /**
   * The fragment has no field for tvReFilter or tvOrderFilter, so this is the only reference
   * unbind can use to remove their listeners.
   */
  private View viewReFilter;

  private View viewOrderFilter;

  private View viewOrderNewest;

  public Fragment003MainGoodsList_ViewBinding(final Fragment003MainGoodsList target, View source) {
    this.target = target;

    View view;
    target.rcvItems = Utils.findRequiredViewAsType(source, R.id.rcv_items, "field 'rcvItems'", RecyclerViewWithLoadMore.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewNoItem = Utils.findRequiredView(source, R.id.view_no_item, "field 'viewNoItem'");
    target.viewBtnSort = Utils.findRequiredView(source, R.id.view_btn_sort, "field 'viewBtnSort'");
    // One view serves as both a field and a click source, and castView checks that it is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tvOrderNewest, "field 'tvOrderNewest' and method 'onClick'");
    target.tvOrderNewest = Utils.castView(view, R.id.tvOrderNewest, "field 'tvOrderNewest'", TextView.class);
    viewOrderNewest = view;
    // All three listeners call the same onClick, so the fragment must tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tvOrderFilter, "method 'onClick'");
    viewOrderFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReFilter, "method 'onClick'");
    viewReFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    Fragment003MainGoodsList target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvItems = null;
    target.swipeRefreshLayout = null;
    target.viewNoItem = null;
    target.viewBtnSort = null;
    target.tvOrderNewest = null;
    target.shimmerViewContainer = null;

    // Removing each listener before dropping the reference stops the views holding anonymous
    // listeners that capture the fragment.
    viewOrderNewest.setOnClickListener(null);
    viewOrderNewest = null;
    viewOrderFilter.setOnClickListener(null);
    viewOrderFilter = null;
    viewReFilter.setOnClickListener(null);
    viewReFilter = null;
  }
}

/*
 * Binds a FragmentSearchGoods instance to views found in its inflated layout. The constructor
 * looks up each required view and stores typed references in the target's fields. It also routes
 * clicks on five views to target.onClick through debouncing listeners. unbind undoes this once,
 * clearing the target's fields and detaching the listeners from the views kept in this object's
 * private fields. A second unbind throws, because the first one nulls the target reference.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import jp.gr.shimamura.shimacolle.screen.view.RecyclerViewWithLoadMore;
import jp.gr.shimamura.shimacolle.screen.view.customviews.KeywordSearchEditText;
import jp.shimacolle.R;

public class FragmentSearchGoods_ViewBinding implements Unbinder {
  /**
   * Set between construction and unbind; null afterward, which marks the binding as cleared.
   */
  private FragmentSearchGoods target;

  /**
   * Each private View field keeps a clickable view so unbind can remove its listener; filter,
   * refilter and back have no field on the target, so these are their only references.
   */
  private View viewSearchKeyword;

  private View viewBack;

  private View viewReFilter;

  private View viewOrderFilter;

  private View viewOrderNewest;

  public FragmentSearchGoods_ViewBinding(final FragmentSearchGoods target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, using the quoted description in
    // the message; the same view is then cast to its declared type.
    view = Utils.findRequiredView(source, R.id.edt_searchKeyword, "field 'edtSearchKeyword' and method 'onClick'");
    target.edtSearchKeyword = Utils.castView(view, R.id.edt_searchKeyword, "field 'edtSearchKeyword'", KeywordSearchEditText.class);
    viewSearchKeyword = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one. All five listeners call the same target.onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewSearchHistory = Utils.findRequiredView(source, R.id.view_search_history, "field 'viewSearchHistory'");
    target.viewSearchResult = Utils.findRequiredView(source, R.id.view_search_result, "field 'viewSearchResult'");
    target.rcvKeywordHistory = Utils.findRequiredViewAsType(source, R.id.rcv_keywordHistory, "field 'rcvKeywordHistory'", RecyclerView.class);
    // findRequiredViewAsType finds and casts in one step, throwing if the view has another type.
    target.rcvItems = Utils.findRequiredViewAsType(source, R.id.rcv_items, "field 'rcvItems'", RecyclerViewWithLoadMore.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewNoItem = Utils.findRequiredView(source, R.id.view_no_item, "field 'viewNoItem'");
    target.viewBtnSort = Utils.findRequiredView(source, R.id.view_btn_sort, "field 'viewBtnSort'");
    view = Utils.findRequiredView(source, R.id.tvOrderNewest, "field 'tvOrderNewest' and method 'onClick'");
    target.tvOrderNewest = Utils.castView(view, R.id.tvOrderNewest, "field 'tvOrderNewest'", TextView.class);
    viewOrderNewest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    // These three views are bound only for clicks, so the target holds no reference to them.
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
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSearchGoods target = this.target;
    // A repeat call throws here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after they are gone.
    target.edtSearchKeyword = null;
    target.viewSearchHistory = null;
    target.viewSearchResult = null;
    target.rcvKeywordHistory = null;
    target.rcvItems = null;
    target.swipeRefreshLayout = null;
    target.viewNoItem = null;
    target.viewBtnSort = null;
    target.tvOrderNewest = null;
    target.shimmerViewContainer = null;

    // Removing each listener stops the view from holding the anonymous listener that references
    // target.
    viewSearchKeyword.setOnClickListener(null);
    viewSearchKeyword = null;
    viewOrderNewest.setOnClickListener(null);
    viewOrderNewest = null;
    viewOrderFilter.setOnClickListener(null);
    viewOrderFilter = null;
    viewReFilter.setOnClickListener(null);
    viewReFilter = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

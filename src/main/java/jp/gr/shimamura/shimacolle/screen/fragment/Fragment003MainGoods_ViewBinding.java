/*
 * Binds the tab layout and view pager of Fragment003MainGoods, plus a search view whose click
 * calls onSearchClick. The superclass constructor first binds the inherited header views from the
 * same root view.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shimacolle.R;

/**
 * ## MainGoods ViewBinding
 * butterknifeで自動作成した
 *
 * - View定義群
 *   - タブレイアウト
 *   - ViewPager
 */
public class Fragment003MainGoods_ViewBinding extends BaseFragmentWithHeader_ViewBinding {
  private Fragment003MainGoods target;

  private View viewSearch;

  public Fragment003MainGoods_ViewBinding(final Fragment003MainGoods target, View source) {
    // The parent binding must run before the fields below are assigned, since both work on the
    // same target and source.
    super(target, source);

    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // A missing view_search stops construction with an error naming the onSearchClick method.
    view = Utils.findRequiredView(source, R.id.view_search, "method 'onSearchClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }
}

/*
 * Binds the shop search result fragment's views: it looks up each view by id in the inflated
 * layout and assigns it to the matching field on the fragment. ButterKnife's findRequired helpers
 * throw if an id is missing from the layout or the view has the wrong type, so the layout must
 * contain all six views.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;
import jp.gr.shimamura.shimacolle.screen.view.RecyclerViewWithLoadMore;
import jp.shimacolle.R;

public class Fragment007ShopSearchResult_ViewBinding extends BaseFragmentWithHeader_ViewBinding {
    private Fragment007ShopSearchResult target;

    public Fragment007ShopSearchResult_ViewBinding(Fragment007ShopSearchResult target, View source) {
        // The parent binding runs first, which fills in the header fields inherited from
        // BaseFragmentWithHeader.
        super(target, source);

        this.target = target;

        target.tvShopResult = Utils.findRequiredViewAsType(source, R.id.tvShopResult, "field 'tvShopResult'", TextView.class);
        target.lvShopResult = Utils.findRequiredViewAsType(source, R.id.lvShopResult, "field 'lvShopResult'", RecyclerViewWithLoadMore.class);
        target.noResultSearchContainer = Utils.findRequiredView(source, R.id.noResultSearchContainer, "field 'noResultSearchContainer'");
        target.contentSearchContainer = Utils.findRequiredView(source, R.id.contentSearchContainer, "field 'contentSearchContainer'");
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.edtSearchShop = Utils.findRequiredViewAsType(source, R.id.edtSearchShop, "field 'edtSearchShop'", EditText.class);
    }
}

/*
 * Binds the favorites screen's views onto a Fragment005Favorite after the superclass binding has
 * handled the same target and source. Each lookup finds a view by resource id and, for typed
 * fields, casts it to the item list, swipe refresh layout, shimmer container, or text and image
 * classes; a missing id throws an exception naming the field. No click listeners are attached, so
 * the binding only fills fields.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import jp.gr.shimamura.shimacolle.screen.view.RecyclerViewWithLoadMore;
import jp.shimacolle.R;

public class Fragment005Favorite_ViewBinding extends BaseFragmentWithHeader_ViewBinding {
    private Fragment005Favorite target;

    public Fragment005Favorite_ViewBinding(Fragment005Favorite target, View source) {
        super(target, source);

        this.target = target;

        target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
        target.rcvItems = Utils.findRequiredViewAsType(source, R.id.rcv_items, "field 'rcvItems'", RecyclerViewWithLoadMore.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.ivNoItem = Utils.findRequiredViewAsType(source, R.id.iv_no_item, "field 'ivNoItem'", ImageView.class);
        target.tvNoItemMess1 = Utils.findRequiredViewAsType(source, R.id.tv_no_item_message1, "field 'tvNoItemMess1'", TextView.class);
        target.tvNoItemMess2 = Utils.findRequiredViewAsType(source, R.id.tv_no_item_message2, "field 'tvNoItemMess2'", TextView.class);
        // Bound as a plain View with no cast, so its concrete type in the layout doesn't matter.
        target.viewNoItem = Utils.findRequiredView(source, R.id.view_no_item, "field 'viewNoItem'");
        target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    }
}

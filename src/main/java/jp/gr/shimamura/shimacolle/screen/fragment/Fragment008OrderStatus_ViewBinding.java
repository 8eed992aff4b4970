/*
 * Fills the order-status fragment's view fields after the parent header binding: each id is
 * resolved under source and assigned to a fragment field, with typed lookups for the list, icon
 * and two message texts. No listeners are attached, so the fragment only gets references to its
 * views.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;
import jp.shimacolle.R;

public class Fragment008OrderStatus_ViewBinding extends BaseFragmentWithHeader_ViewBinding {
    private Fragment008OrderStatus target;

    public Fragment008OrderStatus_ViewBinding(Fragment008OrderStatus target, View source) {
        super(target, source);

        this.target = target;

        target.rcvOrderStatus = Utils.findRequiredViewAsType(source, R.id.rcv_orderStatus, "field 'rcvOrderStatus'", RecyclerView.class);
        target.ivNoItem = Utils.findRequiredViewAsType(source, R.id.iv_no_item, "field 'ivNoItem'", ImageView.class);
        target.tvNoItemMess1 = Utils.findRequiredViewAsType(source, R.id.tv_no_item_message1, "field 'tvNoItemMess1'", TextView.class);
        target.tvNoItemMess2 = Utils.findRequiredViewAsType(source, R.id.tv_no_item_message2, "field 'tvNoItemMess2'", TextView.class);
        // Plain View lookups skip the cast, and a missing id fails here, during construction.
        target.viewNoItem = Utils.findRequiredView(source, R.id.view_no_item, "field 'viewNoItem'");
        target.viewOderStatus = Utils.findRequiredView(source, R.id.view_orderStatusTitle, "field 'viewOderStatus'");
    }
}

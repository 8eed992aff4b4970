/*
 * Connects Fragment006Cart's annotated fields to views in the inflated layout and sends taps on
 * the action button and the store-change row to the fragment's onClick. Each lookup is required,
 * so a view missing from the layout fails binding with an exception that names the field or
 * method. The base class binding runs first for the header views.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class Fragment006Cart_ViewBinding extends BaseFragmentWithHeader_ViewBinding {


    private Fragment006Cart target;

    /**
     * Kept so the views that got click listeners can be reached later from this binding.
     */
    private View chooseShopView;

    private View storeChangeView;

    public Fragment006Cart_ViewBinding(final Fragment006Cart target, View source) {
        // The header views that the base fragment needs are bound before this class's own fields.
        super(target, source);

        this.target = target;
        target.viewCartAlert = Utils.findRequiredView(source, R.id.view_cartAlert, "field 'viewCartAlert'");
        target.viewShopAlert = Utils.findRequiredView(source, R.id.view_shopAlert, "field 'viewShopAlert'");
        target.rcvCart = Utils.findRequiredViewAsType(source, R.id.rcv_cart, "field 'rcvCart'", RecyclerView.class);
        target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
        target.viewStore = Utils.findRequiredView(source, R.id.view_store, "field 'viewStore'");
        // One lookup serves both the button field and its click handler; castView checks that the
        // view is a Button.
        View view = Utils.findRequiredView(source, R.id.btnChooseShop, "field 'btnCartAction' and method 'onClick'");
        target.btnCartAction = Utils.castView(view, R.id.btnChooseShop, "field 'btnCartAction'", Button.class);
        chooseShopView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_storeName, "field 'tvStoreName'", TextView.class);
        target.viewCart = Utils.findRequiredView(source, R.id.view_cart, "field 'viewCart'");
        target.ivNoItem = Utils.findRequiredViewAsType(source, R.id.iv_no_item, "field 'ivNoItem'", ImageView.class);
        target.tvNoItemMess1 = Utils.findRequiredViewAsType(source, R.id.tv_no_item_message1, "field 'tvNoItemMess1'", TextView.class);
        target.tvNoItemMess2 = Utils.findRequiredViewAsType(source, R.id.tv_no_item_message2, "field 'tvNoItemMess2'", TextView.class);
        target.viewNoItem = Utils.findRequiredView(source, R.id.view_no_item, "field 'viewNoItem'");
        target.viewCartHeader = Utils.findRequiredView(source, R.id.view_cartHeader, "field 'viewCartHeader'");
        target.chooseStoreContainer = Utils.findRequiredView(source, R.id.chooseStoreContainer, "field 'chooseStoreContainer'");
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // The store-change row only gets a click handler and has no field in the fragment.
        View view2 = Utils.findRequiredView(source, R.id.view_storeChange, "method 'onClick'");
        storeChangeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
}

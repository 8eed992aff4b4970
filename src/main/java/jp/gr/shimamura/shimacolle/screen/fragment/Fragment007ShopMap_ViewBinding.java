/*
 * Binds the map fragment's fields to its layout: after the superclass binds its own views, the
 * constructor looks up each view by id, stores it on the fragment and connects the select-store
 * button to the fragment's onClick.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import jp.shimacolle.R;

public class Fragment007ShopMap_ViewBinding extends BaseFragmentWithHeader_ViewBinding {
    private Fragment007ShopMap target;

    private View btnSelectShopView;

    public Fragment007ShopMap_ViewBinding(Fragment007ShopMap target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup is required, so a layout missing one of these ids fails as soon as the
        // fragment's view is bound.
        target.itemShopContainer = Utils.findRequiredView(source, R.id.itemShopContainer, "field 'itemShopContainer'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", TextView.class);
        target.tvBusinessHour = Utils.findRequiredViewAsType(source, R.id.tvBusinessHour, "field 'tvBusinessHour'", TextView.class);
        target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tvMemo, "field 'tvMemo'", TextView.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        target.view_selectShop = Utils.findRequiredView(source, R.id.view_selectShop, "field 'view_selectShop'");

        View view = Utils.findRequiredView(source, R.id.btnSelectShop, "method 'onClick'");
        btnSelectShopView = view;
        // Taps pass through a debouncing listener, which drops rapid repeat taps, and reach
        // onClick with the button as the view, matching its btnSelectShop case.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}

/*
 * Fills the shop-search fragment's view fields from a layout after the parent header binding runs:
 * each id is looked up under source, cast where a type is given, and stored on the fragment. The
 * location-search view also gets a click listener that passes clicks to the fragment's onClick.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import jp.shimacolle.R;

public class Fragment007ShopSearch_ViewBinding extends BaseFragmentWithHeader_ViewBinding {
    private Fragment007ShopSearch target;

    private View searchByLocationView;

    /**
     * A missing id makes the lookup throw, naming the field from the description string.
     */
    public Fragment007ShopSearch_ViewBinding(Fragment007ShopSearch target, View source) {
        super(target, source);

        this.target = target;

        target.dialogContainer = Utils.findRequiredView(source, R.id.dialogContainer, "field 'dialogContainer'");
        target.edtSearchShop = Utils.findRequiredViewAsType(source, R.id.edtSearchShop, "field 'edtSearchShop'", EditText.class);
        target.tvShopHistory = Utils.findRequiredViewAsType(source, R.id.tvShopHistory, "field 'tvShopHistory'", TextView.class);
        target.lvShopHistory = Utils.findRequiredViewAsType(source, R.id.lvShopHistory, "field 'lvShopHistory'", ListView.class);
        searchByLocationView = target.view_searchByLocation = Utils.findRequiredView(source, R.id.view_searchByLocation, "field 'view_searchByLocation' and method 'onClick'");
        // Debouncing drops repeat taps that arrive before the first tap is handled.
        searchByLocationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewNoHistory = Utils.findRequiredView(source, R.id.view_noHistory, "field 'viewNoHistory'");
    }
}

/*
 * Binds the goods-detail layout's views onto the fields of a Fragment004DetailGoods and wires
 * three of them to its onClick. The superclass binding runs first with the same target and source;
 * then each view is looked up by resource id and either cast into a typed field or assigned as a
 * plain View. The favorite icon, put-cart button and go-to-item-list view share one handler, so
 * the fragment's onClick must tell them apart by the view it receives.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import jp.gr.shimamura.shimacolle.screen.view.CustomPageIndicator;
import jp.gr.shimamura.shimacolle.screen.view.CustomSpinner;
import jp.shimacolle.R;

public class Fragment004DetailGoods_ViewBinding extends BaseFragmentWithHeader_ViewBinding {
    /**
     * Fragment whose fields this constructor fills, stored so the binding keeps a reference to it.
     */
    private Fragment004DetailGoods target;

    /**
     * Views that received a click listener, held so the binding keeps a reference to each one it
     * wired.
     */
    private View imvFavoriteView;
    private View btnPutCartView;
    private View btnGoToItemListView;

    /**
     * target is final because the anonymous click listeners capture it. A required lookup throws
     * if its id is absent from source, naming the field from its description string, so the layout
     * must contain every id used here.
     */
    public Fragment004DetailGoods_ViewBinding(final Fragment004DetailGoods target, View source) {
        // Header views are bound by the superclass before any detail field below.
        super(target, source);

        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvTypeNumber = Utils.findRequiredViewAsType(source, R.id.tvTypeNumber, "field 'tvTypeNumber'", TextView.class);
        target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tagGroup, "field 'tagGroup'", TagContainerLayout.class);
        target.vpImage = Utils.findRequiredViewAsType(source, R.id.vpImage, "field 'vpImage'", ViewPager.class);
        target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicator, "field 'pagerIndicator'", CustomPageIndicator.class);
        target.tvColor = Utils.findRequiredViewAsType(source, R.id.tvColor, "field 'tvColor'", TextView.class);
        target.gvColor = Utils.findRequiredViewAsType(source, R.id.gvColor, "field 'gvColor'", GridView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'tvOrderNumber'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);

        // Looked up untyped first so the one view object can be cast into imvFavorite and also
        // receive the listener.
        View imvFavoriteView =
                Utils.findRequiredView(source, R.id.imv_favorite, "field 'imvFavorite' and method 'onClick'");
        target.imvFavorite =
                Utils.castView(imvFavoriteView, R.id.imv_favorite, "field 'imvFavorite'", ImageView.class);
        this.imvFavoriteView = imvFavoriteView;
        // The debouncing listener ignores further clicks until it re-enables itself, so a rapid
        // double tap reaches onClick once.
        imvFavoriteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.spnSize = Utils.findRequiredViewAsType(source, R.id.spn_size, "field 'spnSize'", CustomSpinner.class);
        target.spnQuantity =
                Utils.findRequiredViewAsType(source, R.id.spn_quantity, "field 'spnQuantity'", CustomSpinner.class);
        // Bound with no cast, so any view type with this id is accepted.
        target.ivNew = Utils.findRequiredView(source, R.id.ivNew, "field 'ivNew'");

        View btnPutCartView = Utils.findRequiredView(source, R.id.btnPutCart, "field 'btnPutCart' and method 'onClick'");
        target.btnPutCart = Utils.castView(btnPutCartView, R.id.btnPutCart, "field 'btnPutCart'",
                                  Button.class);
        this.btnPutCartView = btnPutCartView;
        btnPutCartView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.viewGoodsDetail = Utils.findRequiredView(source, R.id.view_goodsDetail, "field 'viewGoodsDetail'");
        target.viewItem = Utils.findRequiredView(source, R.id.view_item, "field 'viewItem'");

        View btnGoToItemListView =
                Utils.findRequiredView(source, R.id.btn_goToItemList, "field 'btnGoToItemList' and method 'onClick'");
        // Assigned without castView, so the field takes the view as a plain View whatever its
        // layout type.
        target.btnGoToItemList = btnGoToItemListView;
        this.btnGoToItemListView = btnGoToItemListView;
        btnGoToItemListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.viewNoItem = Utils.findRequiredView(source, R.id.view_no_item, "field 'viewNoItem'");
    }
}

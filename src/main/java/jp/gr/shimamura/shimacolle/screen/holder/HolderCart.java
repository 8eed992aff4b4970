/*
 * Shows one shopping-cart item as a RecyclerView row and reports the shopper's quantity and delete
 * actions. The constructor binds the views through ButterKnife, installs the click and spinner
 * handlers, and saves the message's default text colors. For each row, bind(CartItem) must run
 * before any handler fires: it stores the item that the row-click and spinner handlers read, then
 * fills the image, name, price, SKU, color and size. It also limits the quantity choices to the
 * stock, and sets the message, visibility and next-button state. Quantity picks and taps on the
 * delete area go to the shared SelectionListener by adapter position.
 */
package jp.gr.shimamura.shimacolle.screen.holder;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.listener.SelectionListener;
import jp.gr.shimamura.shimacolle.util.AppUtils;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.model.CartItem;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.screen.view.CardOutlineProvider;
import jp.gr.shimamura.shimacolle.screen.view.CustomSpinner;
import jp.shimacolle.R;

public class HolderCart extends RecyclerView.ViewHolder {

    @BindView(R.id.ivItem)
    ImageView ivItem;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvMessage)
    TextView tvMessage ;
    @BindView(R.id.tvCode)
    TextView tvCode ;
    @BindView(R.id.tvColor)
    TextView tvColor ;
    @BindView(R.id.tvSize)
    TextView tvSize ;
    @BindView(R.id.tvQuantity)
    TextView tvQuantity;
    @BindView(R.id.spnQuantity)
    CustomSpinner spnQuantity;
    @BindView(R.id.layout_detail)
    View layoutDetail;
    @BindView(R.id.layout_delete)
    View layoutDelete;
    @BindView(R.id.view_goodsQuantity)
    View viewGoodsQuantity;
    @BindView(R.id.btnNext)
    View btnNext;

    /**
     * Receives both the chosen quantity (selectRange) and the delete tap (select); both handlers
     * use the current adapter position.
     */
    private SelectionListener quantityListener;

    /**
     * Set on every bind; the row-click callback passes it on and the spinner handler reads its
     * business code for analytics.
     */
    private CartItem cartItem;
    /**
     * The message view's original colors, saved once so that bind can undo the red cancel color
     * that a recycled row may carry.
     */
    private ColorStateList messageTextColors;

    public HolderCart(IndexedItemListener<CartItem> itemListener, SelectionListener quantityListener, View itemView) {
        super(itemView);
        itemView.setOutlineProvider(new CardOutlineProvider());
        ButterKnife.bind(this, itemView);
        messageTextColors = tvMessage.getTextColors();
        this.quantityListener = quantityListener;

        // Placeholder choices for a count of 10; bind replaces them with a list limited by each
        // item's stock.
        spnQuantity.setValues(AppUtils.createNumberList(10));
        spnQuantity.setIOnSpinnerClickListener((position, s) -> {
            // The chosen entry's text is converted to an int and reported with the row's adapter
            // position; the analytics event below sends the business code of the item last bound.
            this.quantityListener.selectRange(getAdapterPosition(), CommonUtils.parseIntOrZero(s.toString()));
            AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryCart, EventType.select,new Label(cartItem.getBusinessCode(), LabelType.CartItemCount)));
        });

        itemView.setOnClickListener(v -> {
            if (itemListener != null) {
                int position = getAdapterPosition();
                // A row being removed or not yet laid out has NO_POSITION, so the click is ignored
                // instead of reporting a stale index.
                if (position != RecyclerView.NO_POSITION) {
                    itemListener.onItemChanged(position, cartItem);
                }
            }
        });
        layoutDelete.setOnClickListener(v -> {
            this.quantityListener.select(getAdapterPosition());
        });
    }

    /**
     * Called for every row, new or recycled. Each visibility and color is set on both branches so
     * no state carries over from the previous item.
     */
    public void bind(CartItem data) {
        String imageUrl = AppUtils.getImageUrl(data.getBusinessCode(), data.getGoodsGroupId(), String.valueOf(data.getColorCode()));
        CommonUtils.loadImageUrlWithPlaceholder(ivItem, imageUrl, R.drawable.img_cart_goods_noimg);

        this.cartItem = data;
        tvTitle.setText(data.getGoodsName());
        tvPrice.setText(String.format(tvPrice.getContext().getString(R.string.format_price), data.getPrice()));
        tvCode.setText(String.format( tvCode.getContext().getString(R.string.format_type_number), data.getGoodsSkuNo()));
        tvColor.setText(String.format( tvColor.getContext().getString(R.string.format_color), data.getColorName()));
        tvSize.setText(String.format( tvSize.getContext().getString(R.string.format_size), data.getSizeName()));
        // The list is capped at 10 choices: a stock of 3 gives 3, a stock of 25 gives 10.
        int maxQuantity = data.getStockCount() < 10 ? data.getStockCount() : 10;
        spnQuantity.setValues(AppUtils.createNumberList(maxQuantity));
        // Preselects the count already in the cart; for example, a goods count of 2 selects "2".
        spnQuantity.setDefault(Integer.toString(data.getGoodsCount()));
        // A null or empty error code gives 0, and so does a code that getErrorMessageRes maps to
        // 0; either way the message is hidden.
        int errRes = data.getErrorCode()!=null && !data.getErrorCode().isEmpty() ? AppUtils.getErrorMessageRes(data.getErrorCode()):0;

        if (errRes != 0) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(errRes);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        // Runs on every bind so that a recycled row does not keep the cancel color set below.
        tvMessage.setTextColor(messageTextColors);

        // For an unavailable item, price and details are GONE and take no space, while the
        // quantity views are INVISIBLE and keep their space, so the row height changes but the
        // alignment stays.
        tvPrice.setVisibility(data.isUnavailable() ? View.GONE : View.VISIBLE);
        layoutDetail.setVisibility(data.isUnavailable() ? View.GONE : View.VISIBLE);
        tvQuantity.setVisibility(data.isUnavailable() ? View.INVISIBLE : View.VISIBLE);
        viewGoodsQuantity.setVisibility(data.isUnavailable() ? View.INVISIBLE : View.VISIBLE);

        //if BusinessCode is null/Empty, disable cart item
        if (data.getBusinessCode() == null || data.getBusinessCode().isEmpty()) {
            // Runs after the error handling, so this message and its cancel color replace any
            // error text set above.
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(R.string.cart_err_item_null);
            tvMessage.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_order_status_cancel_text));
            // INVISIBLE keeps the button's space in the layout while hiding it.
            btnNext.setVisibility(View.INVISIBLE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
        }
    }
}

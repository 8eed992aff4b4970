/*
 * Shows one order as a RecyclerView row in an order-status list. The constructor sets the card
 * outline and binds the views through ButterKnife; the holder keeps no data or listeners of its
 * own. bind(ModelOrderStatus) takes the status icon, slider position, title text and title color
 * from the order's OrderStatus enum. It fills the goods image, order number, date, total and store
 * name. It shows the expiration, store-explanation and warning sections only when their data is
 * present. Every section is set on both branches, so a recycled row keeps nothing from its
 * previous order.
 */
package jp.gr.shimamura.shimacolle.screen.holder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.MessageFormat;

import jp.gr.shimamura.shimacolle.util.AppUtils;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;
import jp.gr.shimamura.shimacolle.model.enums.OrderStatus;
import jp.gr.shimamura.shimacolle.screen.view.CardOutlineProvider;
import jp.gr.shimamura.shimacolle.screen.view.OrderStatusSlider;
import jp.shimacolle.R;

public class HolderOrderStatus extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_orderShop)
    TextView tvOrderShop;
    @BindView(R.id.tv_orderStatusTitle)
    TextView tvOrderStatusTitle;
    @BindView(R.id.ivGoods)
    ImageView ivGoods;
    @BindView(R.id.view_arrow)
    ImageView viewArrow;
    @BindView(R.id.imv_orderStatusIcon)
    ImageView imvOrderStatusIcon;
    @BindView(R.id.tv_orderId)
    TextView tvOrderId;
    @BindView(R.id.tv_orderDate)
    TextView tvOrderDate;
    @BindView(R.id.tv_orderTotal)
    TextView tvOrderTotal;
    @BindView(R.id.tv_orderDeliverExpiration)
    TextView tvOrderDeliverExpiration;
    @BindView(R.id.tv_storeExplaination)
    TextView tvStoreExplaination;
    @BindView(R.id.slide_orderStatus)
    OrderStatusSlider slideOrderStatus;
    @BindView(R.id.view_orderWarning)
    View viewOrderWarning;
    @BindView(R.id.view_storeExplaination)
    View viewStoreExplaination;
    @BindView(R.id.view_deliverExpiration)
    View viewDeliverExpiration;

    public HolderOrderStatus(View itemView) {
        super(itemView);
        itemView.setOutlineProvider(new CardOutlineProvider());
        ButterKnife.bind(this, itemView);
    }

    public void bind(ModelOrderStatus data) {
        // Every status-driven look in this row comes from this enum's resource ids: icon, slider,
        // title string and title color.
        OrderStatus os = data.getOrderStatus();
        imvOrderStatusIcon.setImageResource(os.getIcon());
        // Selects the compact slider style used in list rows before the status is applied.
        slideOrderStatus.setUIType(OrderStatusSlider.UIType.SMALL);
        slideOrderStatus.setOrderStatus(os);
        CommonUtils.loadImageUrl(ivGoods, data.getImagePath());
        String idText = String.format(itemView.getContext().getResources().getString(R.string.order_id), data.getOrderNo());
        tvOrderId.setText(idText);
        String timeStr = AppUtils.formatDate(data.getOrderDateTime());
        tvOrderDate.setText(String.format(itemView.getContext().getResources().getString(R.string.order_date), timeStr));
        tvOrderStatusTitle.setText(itemView.getContext().getResources().getString(os.getOrderStatusTxt()));
        tvOrderStatusTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), os.getTitleTextColor()));
        // Uses MessageFormat rather than String.format, so the resource string is filled by index:
        // {0} is the total goods count and {1} is the total price, in that order.
        tvOrderTotal.setText(MessageFormat.format(itemView.getContext().getResources().getString(R.string.order_total), data.getTotalGoodsCount(), data.getTotalPrice()));

        //Expired time
        if (data.getExpireDateTime() != null && !data.getExpireDateTime().isEmpty()) {
            // Shown only when the expire string is non-empty; it is formatted the same way as the
            // order date.
            viewDeliverExpiration.setVisibility(View.VISIBLE);
            String timeExpiredStr = AppUtils.formatDate(data.getExpireDateTime());
            tvOrderDeliverExpiration.setText(String.format(itemView.getContext().getResources().getString(R.string.order_expiration_time), timeExpiredStr));
        } else {
            viewDeliverExpiration.setVisibility(View.GONE);
        }

        //Explanation
        if (data.getStoreInfo() != null && data.getStoreInfo().getStoreExplanation()!=null && !data.getStoreInfo().getStoreExplanation().isEmpty()) {
            // Each link of the chain is null-checked, so a missing store or blank explanation
            // hides the section instead of failing.
            viewStoreExplaination.setVisibility(View.VISIBLE);
            tvStoreExplaination.setText(data.getStoreInfo().getStoreExplanation());
        } else {
            viewStoreExplaination.setVisibility(View.GONE);
        }

        //when Delay or changing store, show warning icon
        viewOrderWarning.setVisibility(data.isDelay() || data.isChangingStoreCircumstances() ?
                 View.VISIBLE : View.GONE);

        // Without store info the text is set to null, which clears any store name left from a
        // previous order.
        tvOrderShop.setText(data.getStoreInfo() != null ? data.getStoreInfo().getStoreName() : null);
    }

}

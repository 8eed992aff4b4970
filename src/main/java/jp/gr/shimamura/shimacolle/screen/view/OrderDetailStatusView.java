/*
 * Compound view showing one order's status: it inflates its layout and binds child views at
 * construction, then fills them from a ModelOrderStatus in updateStatus. The OrderStatus value
 * supplies the icon, title, title color and texts, while the order model supplies the number,
 * dates, store info and the delay and store-change flags. Each optional section is shown or hidden
 * on every call, so a reused view never keeps stale sections from an earlier order.
 */
package jp.gr.shimamura.shimacolle.screen.view;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;
import jp.gr.shimamura.shimacolle.model.enums.OrderStatus;
import jp.gr.shimamura.shimacolle.util.AppUtils;
import jp.shimacolle.R;

public class OrderDetailStatusView extends LinearLayout {
    public static final String CLASS_NAME = "jp.gr.shimamura.shimacolle.screen.view.OrderDetailStatusView";

    @BindView(R.id.imv_orderStatusIcon)
    ImageView imvOrderStatusIcon;
    @BindView(R.id.view_orderStatusSlider)
    OrderStatusSlider viewOrderStatusSlider;
    @BindView(R.id.tv_orderStatusTitle)
    TextView tvOrderStatusTitle;
    @BindView(R.id.tv_orderStatusDetail)
    TextView tvOrderStatusDetail;
    @BindView(R.id.view_orderDelay)
    View viewOrderDelay;
    @BindView(R.id.tv_orderDelay)
    TextView tvOrderDelay;
    @BindView(R.id.view_orderFail)
    View viewOrderFail;
    @BindView(R.id.tv_orderId)
    TextView tvOrderId;
    @BindView(R.id.tv_orderDate)
    TextView tvOrderDate;
    @BindView(R.id.view_storeExplaination)
    View viewStoreExplaination;
    @BindView(R.id.tv_storeExplaination)
    TextView tvStoreExplaination;
    @BindView(R.id.view_deliverExpiration)
    View viewDeliverExpiration;
    @BindView(R.id.tv_orderDeliverExpiration)
    TextView tvOrderDeliverExpiration;
    @BindView(R.id.tv_pushDisableAlert)
    TextView tvPushDisableAlert;


    public OrderDetailStatusView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated before ButterKnife.bind, which finds the annotated fields by id
     * in this view and throws if any is missing.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_order_detail_status, this);
        ButterKnife.bind(this);
    }

    /**
     * Callers pass a non-null status; animate is handed to the slider as its run-animation flag.
     */
    public void updateStatus(ModelOrderStatus status, boolean animate) {
        OrderStatus state = status.getOrderStatus();

        viewOrderStatusSlider.setUIType(OrderStatusSlider.UIType.BIG);
        viewOrderStatusSlider.setOrderStatus(status.getOrderStatus());
        viewOrderStatusSlider.setRunAnimation(animate);
        imvOrderStatusIcon.setImageResource(state.getIcon());
        tvOrderStatusTitle.setText(state.getOrderStatusTxt());
        // getTitleTextColor gives a color resource id, resolved here to an actual color value.
        tvOrderStatusTitle.setTextColor(ContextCompat.getColor(getContext(), state.getTitleTextColor()));
        tvOrderStatusDetail.setText(state.getOrderDetailTxt());
        // The order_id string is used as a format pattern, with the order number as its argument.
        tvOrderId.setText(String.format(getResources().getString(R.string.order_id), status.getOrderNo()));
        tvOrderDate.setText(String.format(getContext().getResources().getString(R.string.order_date), AppUtils.formatDate(status.getOrderDateTime())));
        // The expiration row appears only for a non-null, non-empty expiry; null or an empty
        // string hides it.
        if (null != status.getExpireDateTime() && !status.getExpireDateTime().isEmpty()) {
            viewDeliverExpiration.setVisibility(VISIBLE);
            tvOrderDeliverExpiration.setText(String.format(getContext().getResources().getString(R.string.order_expiration_time), AppUtils.formatDate(status.getExpireDateTime())));
        } else viewDeliverExpiration.setVisibility(GONE);

        // Store Explain
        if ((null != status.getStoreInfo())) {
            String storeExpain = status.getStoreInfo().getStoreExplanation();
            // Both a missing store info and a null or empty explanation hide the section.
            if (storeExpain != null && !storeExpain.isEmpty()) {
                viewStoreExplaination.setVisibility(VISIBLE);
                tvStoreExplaination.setText(storeExpain);
            } else viewStoreExplaination.setVisibility(GONE);
        } else viewStoreExplaination.setVisibility(GONE);

        // The delay text is set even when the delay row is hidden, so only the visibility depends
        // on isDelay.
        tvOrderDelay.setText(state.getOrderDelayTxt());
        viewOrderDelay.setVisibility(status.isDelay() ? VISIBLE : GONE);
        viewOrderFail.setVisibility(status.isChangingStoreCircumstances() ? VISIBLE : GONE);

        // The push-disabled alert applies only to the ORDER status: ORDER with notifications
        // switched off for the app shows it, and any other status hides it.
        if (state == OrderStatus.ORDER) {
            boolean isOn = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
            tvPushDisableAlert.setVisibility(isOn ? GONE : VISIBLE);
        } else {
            tvPushDisableAlert.setVisibility(GONE);
        }
    }
}

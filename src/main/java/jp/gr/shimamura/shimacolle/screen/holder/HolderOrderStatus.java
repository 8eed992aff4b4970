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

    @BindView
    TextView tvOrderShop;
    @BindView
    TextView tvOrderStatusTitle;
    @BindView
    ImageView ivGoods, viewArrow;
    @BindView
    ImageView imvOrderStatusIcon;
    @BindView
    TextView tvOrderId;
    @BindView
    TextView tvOrderDate;
    @BindView
    TextView tvOrderTotal;
    @BindView
    TextView tvOrderDeliverExpiration;
    @BindView
    TextView tvStoreExplaination;
    @BindView
    OrderStatusSlider slideOrderStatus;
    @BindView
    View viewOrderWarning;
    @BindView
    View viewStoreExplaination;
    @BindView
    View viewDeliverExpiration;

    public HolderOrderStatus(View itemView) {
        super(itemView);
        itemView.setOutlineProvider(new CardOutlineProvider());
        ButterKnife.bind(this, itemView);
    }

    public void bind(ModelOrderStatus data) {
        OrderStatus os = data.getOrderStatus();
        imvOrderStatusIcon.setImageResource(os.getIcon());
        slideOrderStatus.setUIType(OrderStatusSlider.UIType.SMALL);
        slideOrderStatus.setOrderStatus(os);
        CommonUtils.loadImageUrl(ivGoods, data.getImagePath());
        String idText = String.format(itemView.getContext().getResources().getString(R.string.order_id), data.getOrderNo());
        tvOrderId.setText(idText);
        String timeStr = AppUtils.formatDate(data.getOrderDateTime());
        tvOrderDate.setText(String.format(itemView.getContext().getResources().getString(R.string.order_date), timeStr));
        tvOrderStatusTitle.setText(itemView.getContext().getResources().getString(os.getOrderStatusTxt()));
        tvOrderStatusTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), os.getTitleTextColor()));
        tvOrderTotal.setText(MessageFormat.format(itemView.getContext().getResources().getString(R.string.order_total), data.getTotalGoodsCount(), data.getTotalPrice()));

        //Expired time
        if (data.getExpireDateTime() != null && !data.getExpireDateTime().isEmpty()) {
            viewDeliverExpiration.setVisibility(View.VISIBLE);
            String timeExpiredStr = AppUtils.formatDate(data.getExpireDateTime());
            tvOrderDeliverExpiration.setText(String.format(itemView.getContext().getResources().getString(R.string.order_expiration_time), timeExpiredStr));
        } else {
            viewDeliverExpiration.setVisibility(View.GONE);
        }

        //Explanation
        if (data.getStoreInfo() != null && data.getStoreInfo().getStoreExplanation()!=null && !data.getStoreInfo().getStoreExplanation().isEmpty()) {
            viewStoreExplaination.setVisibility(View.VISIBLE);
            tvStoreExplaination.setText(data.getStoreInfo().getStoreExplanation());
        } else {
            viewStoreExplaination.setVisibility(View.GONE);
        }

        //when Delay or changing store, show warning icon
        viewOrderWarning.setVisibility(data.isDelay() || data.isChangingStoreCircumstances() ?
                 View.VISIBLE : View.GONE);

        tvOrderShop.setText(data.getStoreInfo() != null ? data.getStoreInfo().getStoreName() : null);
    }

}

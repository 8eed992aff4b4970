/*
 * Shows the order status list. onCreateView inflates the layout and binds the views. onViewCreated
 * shows the logo header, sets up an empty list and the no-item message, then calls loadOrders.
 * loadOrders fetches the orders from OrderRepository and shows either the list or the empty view,
 * then passes the response to Activity003Main. Tapping an order opens Fragment009OrderDetail in
 * the child fragment manager, and a one-second lock blocks repeated taps. trackScreen, refreshList
 * and showOrderDetailByNumber are public and are only called from outside this class.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.api.OrderRepository;
import jp.gr.shimamura.shimacolle.api.request.OrderListRequest;
import jp.gr.shimamura.shimacolle.api.response.OrderListResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproContentType;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterOrderStatus;
import jp.shimacolle.R;

/**
 * ご注文状況画面
 */

public class Fragment008OrderStatus extends BaseFragmentWithHeader
        implements IndexedItemListener<ModelOrderStatus> {

    @BindView(R.id.rcv_orderStatus)
    RecyclerView rcvOrderStatus;
    @BindView(R.id.iv_no_item)
    ImageView ivNoItem;
    @BindView(R.id.tv_no_item_message1)
    TextView tvNoItemMess1;
    @BindView(R.id.tv_no_item_message2)
    TextView tvNoItemMess2;
    @BindView(R.id.view_no_item)
    View viewNoItem;
    @BindView(R.id.view_orderStatusTitle)
    View viewOderStatus;

    /**
     * Created in setupViews with an empty list. showOrders relies on it, so setupViews must run
     * before any orders arrive.
     */
    private AdapterOrderStatus adapter;

    /**
     * Sends no analytics here; screen tracking is done only in trackScreen.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_008_order_status, container, false);
        // Views are bound here, before onViewCreated runs, so setupViews can use them right away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onItemChanged(int index, ModelOrderStatus item) {
        // Acts as a tap lock: the list is disabled for 1000 ms after a tap, so a second tap within
        // that second is ignored and opens no second detail screen.
        if (!rcvOrderStatus.isEnabled())
            return;
        rcvOrderStatus.setEnabled(false);
        showOrderDetail(item);
        Event event = new Event(CategoryType.categoryOrder, EventType.click,
                new Label(item.getEncodedOrderNo(), LabelType.OrderNo));
        AnalyticsTrackers.getInstance().sendEvent(event);

        rcvOrderStatus.postDelayed(() -> rcvOrderStatus.setEnabled(true), 1000L);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showLogoHeader();

        setupViews();

        loadOrders();
    }

    /**
     * Passes the whole order as a Parcelable under ORDER_DETAIL. The host activity must be
     * Activity003Main, or the cast fails. The detail screen is added under the Order tab.
     */
    public void showOrderDetail(ModelOrderStatus orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL", orderStatus);

        Fragment009OrderDetail fragment009OrderDetail = new Fragment009OrderDetail();
        fragment009OrderDetail.setArguments(bundle);
        ((Activity003Main) getActivity())
                .addFragment(getChildFragmentManager(), fragment009OrderDetail, TabItem.Order.id);
    }

    /**
     * Each call creates a new repository and sends a default OrderListRequest. Progress stays
     * visible until one of the two callbacks hides it.
     */
    public void loadOrders() {
        showProgress();

        OrderRepository orderRepo = new OrderRepository();
        orderRepo.getOrderList(new OrderListRequest(), new DataListener<OrderListResponse>() {
            @Override
            public void accept(OrderListResponse result) {
                showOrders(result.getOrders());
                hideProgress();
                // The activity is told about the loaded list only when it is Activity003Main.
                // Errors are not passed on to it.
                if (getActivity() instanceof Activity003Main) {
                    ((Activity003Main) getActivity()).onOrderListLoaded(result);
                }
            }

            @Override
            public void acceptError(ApiError error) {
                hideProgress();
                Fragment008OrderStatus.this.handleError(error);
            }
        });
    }

    /**
     * Redraws the rows from the adapter's current data without fetching the orders again.
     */
    public void refreshList() {
        if (rcvOrderStatus.getAdapter() != null) {
            rcvOrderStatus.getAdapter().notifyDataSetChanged();
        }
    }

    public void trackScreen() {
        // Analytics screen view
        AnalyticsTrackers.getInstance().send(ScreenType.displayOder);

        // Repro Event
        ReproTrackEvent event  = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_ORDER_LIST)
                .event(ReproEventType.ViewOrderList.getEvent())
                .contentId(ReproContentType.displayOrderList.getContentId())
                .contentName(ReproContentType.displayOrderList.getContentName())
                .build();
        ReproManager.getInstance().trackViewEvent(event);
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(event);
    }

    /**
     * Unlike showOrderDetail, this passes only the order number and sets the animation flag to
     * true, so the detail screen gets just an id, not a full order.
     */
    public void showOrderDetailByNumber(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_DETAIL_ORDER_NUMBER_ID", orderId);
        bundle.putBoolean("ORDER_DETAIL_ANIMATION", true);

        Fragment009OrderDetail f = new Fragment009OrderDetail();
        f.setArguments(bundle);
        ((Activity003Main) getActivity())
                .addFragment(getChildFragmentManager(), f, TabItem.Order.id);
    }

    /**
     * With zero orders only the visibility changes, and the adapter keeps any orders it held
     * before. Otherwise the list replaces the adapter's contents.
     */
    private void showOrders(List<ModelOrderStatus> orders) {
        if (orders.size() == 0) {
            setListVisible(false);
        } else {
            setListVisible(true);

            adapter.setStatuses(orders);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The empty view and the list are always set opposite to each other.
     */
    private void setListVisible(boolean isVisible) {
        viewNoItem.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        rcvOrderStatus.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setupViews() {
        ivNoItem.setImageResource(R.drawable.ic_no_item_order);
        tvNoItemMess1.setText(R.string.list_no_item_oder_message1);
        tvNoItemMess2.setText(R.string.list_no_item_cart_message2);
        LinearLayoutManager mRecyclerLayoutManager = new LinearLayoutManager(getContext());
        rcvOrderStatus.setLayoutManager(mRecyclerLayoutManager);

        adapter = new AdapterOrderStatus(new ArrayList<>(), this);
        rcvOrderStatus.setAdapter(adapter);
    }
}

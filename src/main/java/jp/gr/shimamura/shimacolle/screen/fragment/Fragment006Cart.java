/*
 * Runs the shopping-cart screen. It loads the cart for the chosen store from CartRepository, shows
 * the totals and items in a RecyclerView, and lets the user remove items, change counts, pick a
 * store and place an order. Data moves from loadCart's callback into cartData, and bindData copies
 * the items into cartItems, a list it shares with AdapterCart. bindData then sets the alerts, the
 * store row and the order button. Count changes and the order call go to the server, and then the
 * whole cart is reloaded instead of being edited in place.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.api.CartRepository;
import jp.gr.shimamura.shimacolle.api.OrderRepository;
import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.gr.shimamura.shimacolle.api.response.CartResponse;
import jp.gr.shimamura.shimacolle.api.response.OrderResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.listener.IndexedItemListener;
import jp.gr.shimamura.shimacolle.listener.SelectionListener;
import jp.gr.shimamura.shimacolle.model.CartItem;
import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;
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
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterCart;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.shimacolle.R;

/**
 * Gets callbacks from three sources: pull-to-refresh, which reloads the cart; adapter row actions
 * through SelectionListener, where select removes an item with count 0 and selectRange sets a new
 * count; and item taps through IndexedItemListener, which open the goods detail.
 */
public class Fragment006Cart extends BaseFragmentWithHeader implements
        SwipeRefreshLayout.OnRefreshListener, SelectionListener, IndexedItemListener<CartItem> {

    /*======================================================================================/
     * Field
     *=====================================================================================*/
    public static final String TAG = "jp.gr.shimamura.shimacolle.screen.fragment.Fragment006Cart";

    @BindView(R.id.view_cartAlert)
    View viewCartAlert;
    @BindView(R.id.view_shopAlert)
    View viewShopAlert;
    @BindView(R.id.rcv_cart)
    RecyclerView rcvCart;
    @BindView(R.id.tv_storeName)
    TextView tvStoreName;
    @BindView(R.id.view_store)
    View viewStore;
    @BindView(R.id.iv_no_item)
    ImageView ivNoItem;
    @BindView(R.id.tv_no_item_message1)
    TextView tvNoItemMess1;
    @BindView(R.id.tv_no_item_message2)
    TextView tvNoItemMess2;
    @BindView(R.id.view_no_item)
    View viewNoItem;
    @BindView(R.id.view_cartHeader)
    View viewCartHeader;
    @BindView(R.id.btnChooseShop)
    Button btnCartAction;
    @BindView(R.id.tvTotalCount)
    TextView tvTotalCount;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.view_cart)
    View viewCart;
    @BindView(R.id.chooseStoreContainer)
    View chooseStoreContainer;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Kept after the first inflate so onCreateView hands back the same view, and binding and
     * initView run only once for this instance.
     */
    private View rootView;
    private AdapterCart adapter;
    /**
     * Last cart response that loaded successfully. It stays null until then, and trackScreenView
     * reports "0" counts while it is null.
     */
    private CartResponse cartData;
    /**
     * Time of the last accepted remove tap on the elapsedRealtime clock, used by select to drop
     * repeat taps.
     */
    private long lastClickTime = 0;
    /**
     * AdapterCart holds this same list from initView on. It must be changed in place with clear
     * and addAll, then notifyDataSetChanged, and never reassigned.
     */
    private ArrayList<CartItem> cartItems = new ArrayList<>();
    /**
     * Null means no store is chosen, so the action button reads choose-shop and opens store
     * search. It is set by onSelectedNewStore or from the application's saved shop in loadCart,
     * and cleared after a successful order.
     */
    private ModelStoreInfo storeInfo;


    /*======================================================================================/
     * Lifecycle and listener callbacks
     *=====================================================================================*/
    @Override
    public void onResume() {
        super.onResume();
        // Only redraws the store row and button text from the current state; it does not reload
        // the cart.
        refreshStoreLayout();

        //send Analytics
        AnalyticsTrackers.getInstance().send(ScreenType.displayCart);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only the first time; later calls return the cached view unchanged.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.screen_006_cart, container, false);
            ButterKnife.bind(this,rootView);
            showLogoHeader();
            initView();
        }
        return rootView;
    }

    @Override
    public void select(int position) {
        TrackingUtils.trackEvent(TAG, "clickDeleteItem");
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // A count of 0 asks the server to remove the row.
        updateCartItem(position, 0);
    }

    @Override
    public void selectRange(int position, int rangeNumber) {
        TrackingUtils.trackEvent(TAG, "clickChooseNumberItem");
        // The adapter shows the new count at once. updateCartItem then sends it, and the reload
        // that follows replaces the local value with the server's.
        adapter.updateGoodsCount(position, rangeNumber);
        updateCartItem(position, rangeNumber);
    }

    @Override
    public void onItemChanged (int position, CartItem item){
        TrackingUtils.trackEvent(TAG, "onItemClick");
        // Items with no SKU number or business code are not opened.
        if (item.getGoodsSkuNo() == null || item.getGoodsSkuNo().isEmpty() || item.getBusinessCode() == null || item.getBusinessCode().isEmpty())
            return;

        ((Activity003Main) getActivity()).showGoodsDetail(getFragmentManager(), item, TabItem.Cart.getId());

        // Analytics
        AnalyticsTrackers.getInstance().sendEvent(
                new Event(CategoryType.categoryCart, EventType.click, new Label(item.getBusinessCode(), LabelType.CartItem))
        );
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Activity003Main) getActivity()).setFooterVisible(true);
        // Set here rather than in initView; the listener is tied to the view created for this
        // call.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /*======================================================================================/
     * Public Method
     *=====================================================================================*/
    public void onSelectedNewStore(ModelStoreInfo store){
        TrackingUtils.trackEvent(TAG, "onSelectedNewStore");
        storeInfo = store;
        refreshStoreLayout();
        onRefresh();
    }

    /*======================================================================================/
     * Method
     *=====================================================================================*/
    public void trackScreenView() {
        // Counts and prices are sent as strings, with "0" for both when no cart has loaded yet.
        ReproTrackEvent reproViewEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_CART)
                .event(ReproEventType.ViewCart.getEvent())
                .contentId(ReproContentType.displayCart.getContentId())
                .contentName(ReproContentType.displayCart.getContentName())
                .rowCount(cartData != null ? String.valueOf(cartData.getTotalCount()) : "0")
                .totalPrice(cartData != null ? String.valueOf(cartData.getTotalPrice()) : "0")
                .build();
        ReproManager.getInstance().trackViewEvent(reproViewEvent);
        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(reproViewEvent);
    }

    @Override
    @OnClick({R.id.btnChooseShop, R.id.view_storeChange})
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.view_storeChange:
                showMapSearch();

                // Analytics
                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categoryCart, EventType.click, new Label(LabelType.CartBtnDeliveryChange))
                );

                // The select-shop event carries the code and name of the store chosen when the row
                // was tapped.
                ReproTrackEvent reproViewEvent = new ReproTrackEvent.ReproTrackEventBuilder()
                        .screenType(ReproTrackEvent.ReproScreenType.SELECT_SHOP)
                        .event(ReproEventType.SelectShop.getEvent())
                        .contentId(storeInfo.getStoreCode())
                        .contentName(storeInfo.getStoreName())
                        .businessCode(getString(R.string.repro_buisinesscode_01))
                        .build();
                ReproManager.getInstance().trackViewEvent(reproViewEvent);
                FirebaseAnalyticsManager.getInstance().sendViewLogEvent(reproViewEvent);
                break;

            case R.id.btnChooseShop:
                // One button does two jobs. Without a store it opens store search; with one it
                // places the order.
                if (storeInfo == null) {
                    showMapSearch();
                } else {
                    processOrder();

                    // These order events are sent right after the order request starts, before any
                    // reply, one for each item in the cart as it stood at the tap. totalPrice is
                    // price times count, for example 1980 × 2 = 3960.
                    for (CartItem cartItem : cartItems){
                        ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
                                .screenType(ReproTrackEvent.ReproScreenType.ORDER)
                                .event(ReproEventType.Order.getEvent())
                                .contentId(cartItem.goodsSkuNo)
                                .contentName(cartItem.goodsName)
                                .rowCount(String.valueOf(cartItem.getGoodsCount()))
                                .totalPrice(String.valueOf(cartItem.getPrice()*cartItem.getGoodsCount()))
                                .storeName(storeInfo.getStoreName())
                                .size(cartItem.getSizeName())
                                .color(cartItem.getColorName())
                                .businessCode(getString(R.string.repro_buisinesscode_01))
                                .build();
                        ReproManager.getInstance().trackViewEvent(event);
                        FirebaseAnalyticsManager.getInstance().sendViewLogEvent(event);
                    }
                    ReproManager.getInstance().updateOrder(storeInfo.getStoreName(), CommonUtils.getCurrentDateTime());
                }

                // Analytics
                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categoryCart, EventType.click, new Label(LabelType.CartBtnDelivery))
                );
                break;
            default:
                // Any other controls will redirect to superClass
                super.onClick(v);
        }
    }

    @Override
    public void onRefresh() {
        TrackingUtils.trackEvent(TAG, "onRefresh");
        loadCart();
    }

    /*======================================================================================/
     * Private Method
     *=====================================================================================*/
    private void showCartAlert(List<CartItem> items){
        TrackingUtils.trackEvent(TAG, "checkShowAlert");

        boolean hasError = false;

        // The alert shows if any item reports an error, and stays hidden for an empty list.
        if (items.size() > 0){
            for (CartItem item : items) {
                if (item.isHasError()) {
                    hasError = true;
                    break;
                }
            }
        }
        viewCartAlert.setVisibility(hasError ? View.VISIBLE : View.GONE);
    }

    private void showCartItemsLayout(boolean isShow){
        TrackingUtils.trackEvent(TAG, "showLayoutNoItem");

        //No item view
        viewNoItem.setVisibility(isShow ? View.GONE : View.VISIBLE);

        //Cart Data view
        rcvCart.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // Hiding the list, or having no data, resets both totals to 0.
        if (isShow && cartData != null){
            tvTotalCount.setText(String.format(getString(R.string.favorite_total_count),cartData.getTotalCount()));
            tvTotalPrice.setText(String.format(getString(R.string.format_price),cartData.getTotalPrice()));
        } else {
            tvTotalCount.setText(String.format(getString(R.string.favorite_total_count), 0));
            tvTotalPrice.setText(String.format(getString(R.string.format_price), 0));
        }

        // Showing items turns the button on, but bindData can turn it off again right after
        // through setCartActionEnabled.
        btnCartAction.setEnabled(isShow);
        btnCartAction.setBackgroundResource(isShow ? R.drawable.bg_button_corner : R.drawable.bg_button_soldout);
    }

    private void loadCart(){
        //Load saved store info
        try {
            // Falls back to the shop saved in the application. Any exception here is only logged,
            // and the load goes on with storeInfo still null.
            if (storeInfo == null){
                ShimamuraApplication app = (ShimamuraApplication)getActivity().getApplication();
                storeInfo = ShimamuraApplication.getSelectedShop();
            }
        } catch (Exception ex){
            TrackingUtils.trackEvent(TAG, ex.toString());
        }

        TrackingUtils.trackEvent(TAG, "loadCartItems");
        // During a swipe refresh the swipe spinner is already showing, so the progress dialog is
        // skipped.
        if (!swipeRefreshLayout.isRefreshing())
            showProgress();
        // Without a store, both codes are sent as empty strings.
        String bcode = storeInfo != null ? storeInfo.getBusinessCode() : "";
        String scode = storeInfo != null ? storeInfo.getStoreCode() : "";
        new CartRepository().getCart(bcode, scode, new DataListener<CartResponse>() {
            @Override
            public void accept(CartResponse data) {
                // This check has to come before setRefreshing(false). Otherwise isRefreshing would
                // already be false and hideProgress would run for a dialog that was never shown.
                if (!swipeRefreshLayout.isRefreshing())
                    hideProgress();
                swipeRefreshLayout.setRefreshing(false);
                // A reply that arrives after the fragment is detached is dropped, so nothing
                // touches a missing activity.
                if (data != null && getActivity() != null) {
                    cartData = data;
                    ReproManager.getInstance().updateCartInformation(cartData.getTotalCount(), cartData.getTotalPrice());
                    bindData();
                    ((Activity003Main) getActivity()).updateCartBadge(data);
                }
            }
            @Override
            public void acceptError(ApiError error) {
                if (!swipeRefreshLayout.isRefreshing())
                    hideProgress();
                swipeRefreshLayout.setRefreshing(false);
                Fragment006Cart.this.handleError(error);
            }
        });
    }

    private void showMapSearch() {
        TrackingUtils.trackEvent(TAG, "showMapSearch");
        // A new search fragment is made on each call; the chosen store comes back through
        // onSelectedNewStore.
        Fragment007ShopSearch fragment = new Fragment007ShopSearch();
        showFragment(fragment);
    }

    private void processOrder() {
        TrackingUtils.trackEvent(TAG, "processOrder");
        // The progress dialog stays until either callback hides it.
        showProgress();
        new OrderRepository().processOrder(
                storeInfo.getBusinessCode(), storeInfo.getStoreCode(), new DataListener<OrderResponse>() {
            @Override
            public void accept(OrderResponse data) {
                hideProgress();
                // Moves the user from the Cart tab to the Order tab, and shows the result only
                // when the reply carries order info.
                if (getActivity() instanceof Activity003Main){
                    ((Activity003Main) getActivity())
                            .resetTab(TabItem.Cart);
                    ((Activity003Main) getActivity())
                            .selectTab(TabItem.Order);
                    if (data != null && data.getOrderInfo() != null)
                        ((Activity003Main) getActivity()).showOrderResult(data.getOrderInfo());
                }
                // With storeInfo cleared, the next loadCart takes the store from the application's
                // saved shop again.
                storeInfo = null;
                // 空になったカートとバッジを読み直す
                loadCart();
            }
            @Override
            public void acceptError(ApiError error) {
                hideProgress();
                Fragment006Cart.this.handleError(error);
            }
        });
    }

    private void bindData(){
        TrackingUtils.trackEvent(TAG, "bindData");
        // Totals come straight from the response, not from adding up the items.
        tvTotalCount.setText(String.format(getString(R.string.favorite_total_count), cartData.getTotalCount()));
        tvTotalPrice.setText(String.format(getString(R.string.format_price), cartData.getTotalPrice()));

        //Check has null
        cartItems.clear();
        // Items are copied into the list the adapter shares, so no new adapter is needed.
        cartItems.addAll(cartData.getItems());
        boolean hasNull = false;
        // Any item with isNull set blocks ordering below.
        if (cartItems.size() > 0){
            for (CartItem item : cartItems) {
                if (item.isNull()) {
                    hasNull = true;
                    break;
                }
            }
        }
        showCartAlert(cartData.getItems());

        //Check shop error
        boolean hasError = cartData.getStore() != null ? cartData.getStore().isUnavailable() : false;
        // A store marked unavailable shows the shop alert and also blocks ordering.
        viewShopAlert.setVisibility(hasError ? View.VISIBLE : View.GONE);
        // Runs after cartItems is refilled so the store row sees the new item count.
        refreshStoreLayout();


        //Check has items
        if (cartItems.size() == 0){
            // An empty cart shows the no-item view with a disabled button, and the hidden list is
            // not refreshed.
            showCartItemsLayout(false);
        } else {
            showCartItemsLayout(true);
            // Example: three items, one with isNull set, leave the button disabled with the
            // sold-out background, even though showCartItemsLayout just enabled it.
            setCartActionEnabled(!hasNull && !hasError);
            //Reload data
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(){
        TrackingUtils.trackEvent(TAG, "initView");
        //No item view
        ivNoItem.setImageResource(R.drawable.ic_no_item);
        tvNoItemMess1.setText(R.string.list_no_item_cart_message1);
        tvNoItemMess2.setText(R.string.list_no_item_cart_message2);

        //Cart list
        RecyclerView.LayoutManager llm = new LinearLayoutManager(getActivity());
        rcvCart.setLayoutManager(llm);
        // Lets the list scroll together with its parent instead of on its own.
        rcvCart.setNestedScrollingEnabled(false);
        // Hands the adapter the shared cartItems list, so later changes only need
        // notifyDataSetChanged.
        adapter = new AdapterCart(this, cartItems);
        rcvCart.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void refreshStoreLayout(){
        TrackingUtils.trackEvent(TAG, "refreshLayoutWithStore");
        // The store row shows only when the cart has items and a store is chosen.
        viewStore.setVisibility(cartItems.size() != 0 && storeInfo != null ? View.VISIBLE : View.GONE);
        btnCartAction.setText(storeInfo != null ? R.string.cart_btn_order : R.string.button_choose_shop);
        if (storeInfo != null)
            tvStoreName.setText(storeInfo.getStoreName());
    }

    private void updateCartItem(int position, int number){
        TrackingUtils.trackEvent(TAG, "updateCart");
        if (cartItems == null)
            return;

        // A stale position is ignored. For example, with 2 items, position 2 returns without a
        // request.
        if (cartItems.size() <= position)
            return;
        showProgress();
        // Held as final so the success callback can log this item's business code after the reload
        // starts.
        final CartItem cartItem = cartItems.get(position);
        new CartRepository().updateCart(cartItem.getCartSequence(), number, new DataListener<CartAddResponse>() {
            @Override
            public void accept(CartAddResponse data) {
                hideProgress();
                // Reloads the whole cart so the totals, badge and alerts match the server after
                // the change.
                loadCart();

                // Analytics
                AnalyticsTrackers.getInstance().sendEvent(
                        new Event(CategoryType.categoryCart, EventType.click, new Label(cartItem.getBusinessCode(), LabelType.CartItemDelete))
                );
            }
            @Override
            public void acceptError(ApiError error) {
                hideProgress();
                Fragment006Cart.this.handleError(error);
            }
        });
    }

    /**
     * Sets the enabled state and the matching background together so they always agree.
     */
    private void setCartActionEnabled(boolean isEnabled){
        btnCartAction.setEnabled(isEnabled);
        btnCartAction.setBackgroundResource(isEnabled ? R.drawable.bg_button_corner : R.drawable.bg_button_soldout);
    }
}

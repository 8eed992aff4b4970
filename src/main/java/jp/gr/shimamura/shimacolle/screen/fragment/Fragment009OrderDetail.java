/*
 * Shows one order's details: store info, a status view, a barcode page built from the order
 * number, and the ordered goods with their totals. The order either arrives as a parcelable
 * argument in onCreate or is fetched by number in onViewCreated through loadOrderStatus, which
 * copies the first returned order into orderStatus. bindOrderDetail fills every view from
 * orderStatus, so it needs ButterKnife.bind to have run first. Tapping a goods row asks for
 * confirmation, cancels that line on the server and then reloads the order. Touching the barcode
 * toggles screen brightness, and onPause resets it.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.MessageFormat;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.api.OrderRepository;
import jp.gr.shimamura.shimacolle.api.request.GoodsCancelRequest;
import jp.gr.shimamura.shimacolle.api.request.OrderListRequest;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;
import jp.gr.shimamura.shimacolle.api.response.OrderListResponse;
import jp.gr.shimamura.shimacolle.listener.ConfirmListener;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.listener.GoodsCheckListener;
import jp.gr.shimamura.shimacolle.listener.GoodsItem;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.gr.shimamura.shimacolle.util.LocationUtils;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
import jp.gr.shimamura.shimacolle.model.ModelOrderDetailGoods;
import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.model.enums.OrderStatus;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproContentType;
import jp.gr.shimamura.shimacolle.model.repro.ReproEventType;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproTrackEvent;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.adapter.AdapterOrderGoodDetail;
import jp.gr.shimamura.shimacolle.screen.view.OrderDetailStatusView;
import jp.gr.shimamura.shimacolle.screen.view.StoreInfoViewer;
import jp.shimacolle.R;

/**
 * 注文詳細画面
 */
public class Fragment009OrderDetail extends BaseFragmentWithHeader implements GoodsCheckListener, StoreInfoViewer.OnPhoneNumberClickListener {

	@BindView(R.id.storeInfoViewer) StoreInfoViewer storeInfoViewer;

	@BindView(R.id.view_orderDetail) OrderDetailStatusView mOrderDetailStatusView;

	@BindView(R.id.wv_barcode) WebView wv_barcode;

	@BindView(R.id.tv_barcodeGuide) TextView tvBarcodeGuide;

	@BindView(R.id.rcvProducts) RecyclerView rcvProducts;

	@BindView(R.id.txtPoint) TextView txtPoint;

	@BindView(R.id.txtTotalPrice) TextView txtTotalPrice;

	@BindView(R.id.orderStatusContainerView) View orderStatusContainerView;

	/**
	 * Flipped on each ACTION_DOWN on the barcode: true means brightness 1.0 was last requested,
	 * false means -1.0, which onPause also sets.
	 */
	private boolean brightnessBoosted;

	/**
	 * Stays null until it is set from arguments or by the first successful load; later loads copy
	 * into this same instance instead of replacing it.
	 */
	private ModelOrderStatus orderStatus;

	private boolean animateEntry;

	private void showOrderGoods() {
		//合計値
		txtPoint.setText(MessageFormat.format(getString(R.string.txt_goods_total_point), orderStatus.getTotalGoodsCount()));
		txtTotalPrice.setText(MessageFormat.format(getString(R.string.txt_goods_total_price), orderStatus.getTotalPrice()));

		// The adapter, layout manager and divider are created only once; a later call, such as the
		// reload after a cancel, only swaps the items, so no second divider decoration is added.
		if (rcvProducts.getAdapter() == null) {
			AdapterOrderGoodDetail adapter = new AdapterOrderGoodDetail();
			adapter.setListener(this);
			adapter.setGoodItems(orderStatus.getOrderDetail());
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
			rcvProducts.setLayoutManager(mLayoutManager);
			DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rcvProducts.getContext(), mLayoutManager.getOrientation());
			rcvProducts.addItemDecoration(dividerItemDecoration);
			rcvProducts.setAdapter(adapter);
		} else {
			((AdapterOrderGoodDetail) rcvProducts.getAdapter()).setGoodItems(orderStatus.getOrderDetail());
			rcvProducts.getAdapter().notifyDataSetChanged();
		}

	}

    @SuppressLint("ClickableViewAccessibility")
	private void bindOrderDetail() {
		// Stays silent when no order is known yet, since loadOrderStatus binds again once its
		// response arrives.
		if (orderStatus != null) {

			storeInfoViewer.bind(getChildFragmentManager(), orderStatus.getStoreInfo(), orderStatus.getOrderNo());
			storeInfoViewer.setStoreInfoViewerClickListener(this);

			mOrderDetailStatusView.updateStatus(orderStatus, animateEntry);

			setupBarcodeWebView();

			// The barcode guide is shown only for the ORDER and DELIVER states and hidden for
			// every other status.
			tvBarcodeGuide.setVisibility(orderStatus.getOrderStatus() == OrderStatus.ORDER || orderStatus.getOrderStatus() == OrderStatus.DELIVER ? View.VISIBLE : View.GONE);

			// タッチで画面明るくする
			wv_barcode.setOnTouchListener((View v, MotionEvent event) -> {
				TrackingUtils.trackEvent("wv_barcode", "onTouch");
				// Only ACTION_DOWN toggles, so one tap flips brightness once rather than again on
				// move or up events; returning false leaves the touch to the WebView.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					brightnessBoosted = !brightnessBoosted;
					LocationUtils.setScreenBrightness(getActivity(), brightnessBoosted ? 1.0f : -1.0f);
				}
				return false;
			});
			showOrderGoods();
		}

	}

	private void setupBarcodeWebView() {
		String ua = wv_barcode.getSettings().getUserAgentString();
		wv_barcode.getSettings().setUserAgentString(ua + " shimacolle");
		wv_barcode.getSettings().setLoadWithOverviewMode(true);
		wv_barcode.getSettings().setUseWideViewPort(true);
		// Kept invisible until onPageFinished, so a half-loaded page is never shown.
		wv_barcode.setVisibility(View.INVISIBLE);
		wv_barcode.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				wv_barcode.setVisibility(View.VISIBLE);
			}
		});
		// For order number "123456" the input is "000012345600", and appendCheckDigit returns
		// "0000123456005", which is appended to BARCODE_URL.
		String jancode = appendCheckDigit("0000" + orderStatus.getOrderNo() + "00");
		TrackingUtils.trackEvent("loadBarcode", "jancode=" + jancode);
		wv_barcode.loadUrl(AppConfig.BARCODE_URL + jancode);
	}

	/**
	 * 注文情報取得．
	 */
	private void loadOrderStatus() {
		showProgress();
		// Prefers the encoded number of an order already held, then the
		// "ORDER_DETAIL_ORDER_NUMBER_ID" argument, and otherwise falls back to an empty string.
		String orderNumber = "";
		if (orderStatus != null) {
			orderNumber = orderStatus.getEncodedOrderNo();
		}
		else if (getArguments() != null) {
			orderNumber = getArguments().getString("ORDER_DETAIL_ORDER_NUMBER_ID", "");
		}

		OrderListRequest request = new OrderListRequest(orderNumber);

		OrderRepository repository = new OrderRepository();
		repository.getOrderDetail(request, new DataListener<OrderListResponse>() {
			@Override
			public void accept(OrderListResponse response) {
				hideProgress();
				// A null or empty order list only hides the progress; on a first load the
				// container then stays hidden.
				if (response.getOrders() != null && !response.getOrders().isEmpty()) {
					orderStatusContainerView.setVisibility(View.VISIBLE);
					// On a first load by number, onResume ran while orderStatus was still null and
					// skipped its screen event, so it is sent here once, when the model is
					// created.
					if (orderStatus == null) {
						orderStatus = new ModelOrderStatus();
						AnalyticsTrackers.getInstance().send(response.getOrders().get(0).getOrderNo(), ScreenType.displayOderDetail);
					}
					orderStatus.copy(response.getOrders().get(0));
					bindOrderDetail();
				}
			}

			@Override
			public void acceptError(ApiError result) {
				hideProgress();
				Fragment009OrderDetail.this.handleError(result);
			}
		});
	}

	private void confirmCancel(final GoodsItem item) {
		ViewUtils.showConfirmDialog(getContext(), R.string.txt_order_cancel, R.string.txt_yes, R.string.txt_no, new ConfirmListener() {
			@Override
			public void onPositive() {
				// The Repro cancel event is sent as soon as the request starts, before its result
				// is known.
				cancelGoods(item);
				ReproManager.getInstance().cancelOrder(CommonUtils.getCurrentDateTime());
			}

			@Override
			public void onNegative() {
			}
		});
	}

	/**
	 * 先頭を0で埋め、末尾12桁を返す。
	 */
	public static String padOrderNo(String orderno) {
		// Shorter input is left-padded with zeros and longer input loses its leading characters,
		// e.g. "12345678901234" becomes "345678901234".
		if(orderno.length() == 12) return orderno;
		else {
			String pad = "000000000000" + orderno;
			return pad.substring(pad.length() - 12);
		}
	}

	private void cancelGoods(GoodsItem item) {
		// Only ModelOrderDetailGoods carries an order sequence; null or any other GoodsItem does
		// nothing.
		if (item != null && item instanceof ModelOrderDetailGoods) {
			showProgress();
			GoodsCancelRequest request = new GoodsCancelRequest(orderStatus.getEncodedOrderNo(), ((ModelOrderDetailGoods) item).getOrderSequence());

			OrderRepository repository = new OrderRepository();
			repository.cancelOrder(request, new DataListener<DeviceTokenResponse>() {
				@Override
				public void accept(DeviceTokenResponse response) {
					hideProgress();
					// Reloads so the cancelled line shows its new state. The cast on the next line
					// throws ClassCastException unless the host activity is Activity003Main.
					loadOrderStatus();
					// 一覧に戻ったときに読み直す
					((Activity003Main) getActivity()).setTabState(TabItem.Order, true, false);
					AnalyticsTrackers.getInstance()
						.sendEvent(new Event(CategoryType.categoryOrderDetail, EventType.click, new Label(orderStatus.getEncodedOrderNo(), item.getGoodsCode(), LabelType.OrderDetailCancel)));

				}

				@Override
				public void acceptError(ApiError result) {
					hideProgress();
					Fragment009OrderDetail.this.handleError(result);
				}
			});
		}
	}


	/**
	 * バーコード生成に必要なチェックデジットを追加.<br>
	 * 12桁の文字列に0埋めのうえ、奇数桁を1倍・偶数桁を3倍し、合算値の1の位数を10からひく。<br>
	 * その1の位数を注文番号に連接して返す。
	 * 
	 * @param orderNo
	 *            注文番号
	 * @return チェックデジット付きの文字列(null・空の場合は空文字)
	 */
    private String appendCheckDigit(String orderNo) {
        // Null or empty input returns an empty string before padOrderNo, which would throw on
        // null.
        if (orderNo == null || orderNo.length() == 0) return "";

        final int[] WEIGHT = { 1, 3 };

        String fmt = padOrderNo(orderNo);
        int sum = 0;
        for (int i = 0; i < fmt.length(); i++) {
            // The weight alternates 1,3 from the left: for "000012345600" the products are 1, 6,
            // 3, 12, 5 and 18, so the sum is 45.
            int n = Integer.parseInt(fmt.substring(i, i+1)) * WEIGHT[i % 2];
            sum += n;
        }
        // 45 gives 10-5 = 5. A sum ending in 0, such as 40, gives 10, which the next line turns
        // into 0. The digit comes from the padded 12 characters but is appended to the unpadded
        // input.
        int digit = 10 - sum % 10;
        if (digit == 10) digit = 0;

        return orderNo + digit;
    }

	@Override public void onResume() {
		super.onResume();

		//analytics
		if (orderStatus != null) {
			final String orderNo = orderStatus.getOrderNo();
			AnalyticsTrackers.getInstance().send(orderNo, ScreenType.displayOderDetail);

			//repro analytics
			StringBuilder orderSeq = new StringBuilder();
			for (int i = 0; i< orderStatus.getOrderDetail().size(); i++) {

				if (orderSeq.toString().isEmpty() == false) orderSeq.append(",");

				orderSeq.append(orderStatus.getOrderDetail().get(i).getOrderSequence());
			}
			//Repro analytics
			ReproTrackEvent event = new ReproTrackEvent.ReproTrackEventBuilder()
				.screenType(ReproTrackEvent.ReproScreenType.VIEW_ORDER_DETAIL)
				.event(ReproEventType.ViewOrderDetail.getEvent())
				.contentId(orderSeq.toString())
				.contentName(ReproContentType.displayOrderDetail.getContentName())
				.build();

			// The same built event goes to both Repro and Firebase.
			ReproManager.getInstance().trackViewEvent(event);
			FirebaseAnalyticsManager.getInstance().sendViewLogEvent(event);

		}
	}


	@Override public void onPause() {
		// Resets brightness before the screen goes away so a boosted level is not left on other
		// screens; brightnessBoosted itself keeps its value.
		LocationUtils.setScreenBrightness(getActivity(), -1.0f);
		super.onPause();
	}


	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.screen_009_order_detail, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ButterKnife.bind(this, view);

		showBackHeader(R.string.title_order_detail);

		// An order passed in arguments is bound right away with no network call; otherwise the
		// container is hidden until loadOrderStatus gets a non-empty response.
		if (orderStatus != null) {
			bindOrderDetail();
		}
		else {
			orderStatusContainerView.setVisibility(View.GONE);
			loadOrderStatus();
		}

	}

	@Override
    public void onPhoneNumberClick(final CharSequence phoneNumber) {

		// With CALL_PHONE granted, a dialog shows the number and its positive button dials.
		// Without it, the permission is requested with code 0 and this method does nothing more.
		boolean permissionCall = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;

        if (permissionCall) {
			ViewUtils.showAlertDialog(getActivity(), phoneNumber, getString(R.string.call), getString(R.string.txt_goods_delete_item), new ConfirmListener() {
				@Override
				public void onPositive() {
					CommonUtils.dialPhone(getActivity(), phoneNumber);
				}

				@Override
				public void onNegative() {

				}
			});

		} else
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);

    }



	/**
	 * Called by the adapter when a goods row is tapped; cancelling goes through the confirmation
	 * dialog first.
	 */
	@Override public void accept(GoodsItem t) {
		confirmCancel(t);
	}


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an "ORDER_DETAIL" parcelable, orderStatus stays null and onViewCreated takes the
		// load-by-number path.
		if (getArguments() != null) {
			orderStatus = getArguments().getParcelable("ORDER_DETAIL");
			animateEntry = getArguments().getBoolean("ORDER_DETAIL_ANIMATION");
		}
	}

	@Override public void onDestroyView() {
		// Listeners are cleared so that the adapter and the store viewer no longer call back into
		// this fragment after its views are gone.
		if (rcvProducts.getAdapter() != null && rcvProducts.getAdapter() instanceof AdapterOrderGoodDetail) {
			((AdapterOrderGoodDetail) rcvProducts.getAdapter()).clearListener();
		}
		if (storeInfoViewer != null) {
			storeInfoViewer.clearClickListener();
		}
		super.onDestroyView();
	}
}

/*
 * Binds the order-detail fragment's views. The constructor lets the parent binding wire the header
 * first, keeps the fragment, then looks up each child of the given root view by resource id and
 * assigns it to the matching fragment field.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.OrderDetailStatusView;
import jp.gr.shimamura.shimacolle.screen.view.StoreInfoViewer;
import jp.shimacolle.R;

public class Fragment009OrderDetail_ViewBinding extends BaseFragmentWithHeader_ViewBinding {

	/**
	 * Fragment whose fields this constructor fills in.
	 */
	private Fragment009OrderDetail target;

	public Fragment009OrderDetail_ViewBinding(Fragment009OrderDetail target, View source) {
		super(target, source);

		this.target = target;

		// Each required lookup throws an error naming the field if the id is absent from the
		// layout or the view has another type, rather than leaving a field null.
		target.storeInfoViewer = Utils.findRequiredViewAsType(source, R.id.storeInfoViewer, "field 'storeInfoViewer'", StoreInfoViewer.class);
		target.mOrderDetailStatusView = Utils.findRequiredViewAsType(source, R.id.view_orderDetail, "field 'mOrderDetailStatusView'", OrderDetailStatusView.class);
		target.wv_barcode = Utils.findRequiredViewAsType(source, R.id.wv_barcode, "field 'wv_barcode'", WebView.class);
		target.tvBarcodeGuide = Utils.findRequiredViewAsType(source, R.id.tv_barcodeGuide, "field 'tvBarcodeGuide'", TextView.class);
		target.rcvProducts = Utils.findRequiredViewAsType(source, R.id.rcvProducts, "field 'rcvProducts'", RecyclerView.class);
		target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
		target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txtTotalPrice, "field 'txtTotalPrice'", TextView.class);
		// No type check here; the container is bound as a plain view.
		target.orderStatusContainerView = Utils.findRequiredView(source, R.id.orderStatusContainerView, "field 'orderStatusContainerView'");
	}
}

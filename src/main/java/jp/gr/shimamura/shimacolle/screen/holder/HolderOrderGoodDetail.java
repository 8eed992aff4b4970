/*
 * Fills one list row with an ordered goods item and passes taps on the row's delete area to a
 * GoodsCheckListener. bind writes the item's image, name, price, code, color, size and quantity
 * into views that ButterKnife looks up. When the item is flagged as unable to ship, bind also
 * shows a status panel and makes the delete area unclickable. Taps only reach the listener after
 * both setListener and bind have run, and clear drops both references.
 */
package jp.gr.shimamura.shimacolle.screen.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.MessageFormat;

import jp.gr.shimamura.shimacolle.listener.GoodsCheckListener;
import jp.gr.shimamura.shimacolle.listener.GoodsItem;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.shimacolle.R;

public class HolderOrderGoodDetail extends RecyclerView.ViewHolder {
    @BindView(R.id.imgGoods)
    ImageView imgGoods;
    @BindView(R.id.txtGoodsName)
    TextView txtGoodsName;
    @BindView(R.id.txtGoodsCode)
    TextView txtGoodsCode;
    @BindView(R.id.txtGoodsPrice)
    TextView txtGoodsPrice;
    @BindView(R.id.txtGoodsColor)
    TextView txtGoodsColor;
    @BindView(R.id.txtGoodsSize)
    TextView txtGoodsSize;
    @BindView(R.id.txtGoodsQuantity)
    TextView txtGoodsQuantity;
    @BindView(R.id.deleteContainer)
    View deleteContainer;
    @BindView(R.id.layoutGoodsCannotShip)
    View layoutGoodsCannotShip;
    @BindView(R.id.textView4)
    TextView txtGoodsCannotShip;

    /**
     * Holds the item from the last non-null bind. A delete tap hands it to the listener, and clear
     * resets it.
     */
    GoodsItem goodItem;

    private GoodsCheckListener listener;

    public HolderOrderGoodDetail(View itemView) {
        super(itemView);
        // ButterKnife.bind fills the @BindView fields and attaches the click handler through
        // HolderOrderGoodDetail_ViewBinding. Without this call, every view field stays null.
        ButterKnife.bind(this, itemView);
    }

    public void bind(GoodsItem goodItem) {
        // A null item changes nothing, so the row keeps the views and goodItem from the previous
        // bind.
        if(goodItem == null)
            return;

        this.goodItem = goodItem;
        CommonUtils.loadImageUrl(imgGoods, goodItem.getGoodImage());
        txtGoodsName.setText(goodItem.getGoodsName());
        // The price resource is read as a MessageFormat pattern with {0}-style placeholders. The
        // calls below use String.format, which needs %-style ones.
        txtGoodsPrice.setText(
                MessageFormat.format(
                        itemView.getResources()
                                .getString(R.string.txt_goods_total_price),
                        goodItem.getGoodsPrice()
                )
        );
        txtGoodsCode.setText(String.format(itemView.getResources().getString(R.string.format_type_number), goodItem.getGoodsCode()));
        txtGoodsColor.setText(String.format(itemView.getResources().getString(R.string.format_color), goodItem.getGoodsColor()));
        txtGoodsSize.setText(String.format(itemView.getResources().getString(R.string.format_size), goodItem.getGoodsSize()));
        // The quantity is passed as a String, so it fits a %s placeholder. A %d placeholder would
        // throw at format time.
        txtGoodsQuantity.setText(String.format(itemView.getResources().getString(R.string.format_order_number), String.valueOf(goodItem.getGoodsQuantity())));

        if (goodItem.isGoodsCannotShip()) {
            layoutGoodsCannotShip.setVisibility(View.VISIBLE);
            // The delete area stops taking taps while the panel explains why the item cannot ship.
            deleteContainer.setClickable(false);
            int txtRes = 0;
            // Maps the two-digit detail status to a message. For example, "09" picks
            // order_finish_user_cancel, and any code not listed leaves txtRes at 0.
            switch (goodItem.orderDetailStatus()){
                case "11":
                    txtRes = R.string.order_finish_expired_cancel;
                    break;
                case "09":
                    txtRes = R.string.order_finish_user_cancel;
                    break;
                case "10":
                    txtRes = R.string.order_finish_store_cancel;
                    break;
                case "03":
                    txtRes = R.string.order_finish_success;
                    break;
            }

            // Android never assigns 0 as a resource id, so 0 marks an unmatched status and the
            // label keeps its current text.
            if (txtRes != 0)
                txtGoodsCannotShip.setText(txtRes);
        } else {
            layoutGoodsCannotShip.setVisibility(View.GONE);
            // Rows are reused, so each branch sets both visibility and clickability to undo
            // whatever the other branch left.
            deleteContainer.setClickable(true);
        }
    }

    public void setListener(GoodsCheckListener listener){
        this.listener = listener;
    }

    @OnClick(R.id.deleteContainer)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deleteContainer:
                // Until setListener is called, taps are ignored.
                if(listener != null) listener.accept(goodItem);
                break;
            default:
                break;
        }
    }

    /**
     * Drops the listener and item so a reused row cannot report a stale item. The bound views stay
     * in place.
     */
    public void clear(){
        listener = null ;
        goodItem = null ;
    }
}

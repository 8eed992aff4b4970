/*
 * Connects each HolderCart view field to its view in the row layout by resource id, using
 * ButterKnife's Utils lookups. findRequiredView and findRequiredViewAsType fail when the id is
 * missing or the view has the wrong type, and name the field in the message. unbind clears all
 * thirteen fields and the stored target; a second call throws. The constructor must run before the
 * holder's code uses any of these fields.
 */
package jp.gr.shimamura.shimacolle.screen.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.gr.shimamura.shimacolle.screen.view.CustomSpinner;
import jp.shimacolle.R;

public class HolderCart_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private HolderCart target;

    public HolderCart_ViewBinding(HolderCart target, View source) {
        this.target = target;

        target.ivItem = Utils.findRequiredViewAsType(source, R.id.ivItem, "field 'ivItem'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
        target.tvColor = Utils.findRequiredViewAsType(source, R.id.tvColor, "field 'tvColor'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);
        target.spnQuantity = Utils.findRequiredViewAsType(source, R.id.spnQuantity, "field 'spnQuantity'", CustomSpinner.class);
        target.layoutDetail = Utils.findRequiredView(source, R.id.layout_detail, "field 'layoutDetail'");
        target.layoutDelete = Utils.findRequiredView(source, R.id.layout_delete, "field 'layoutDelete'");
        // Bound without a type, so this field is a plain View.
        target.viewGoodsQuantity = Utils.findRequiredView(source,R.id.view_goodsQuantity, "field 'viewGoodsQuantity'");
        target.btnNext  = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
    }

    /**
     * Clears every reference set by the constructor so the holder no longer points at the layout's
     * views.
     */
    @Override
    public void unbind() {
        HolderCart target = this.target;
        // Makes unbind work only once: a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the check above even if the
        // clearing fails partway through.
        this.target = null;

        target.ivItem = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvMessage = null;
        target.tvCode = null;
        target.tvColor = null;
        target.tvSize = null;
        target.tvQuantity = null;
        target.spnQuantity = null;
        target.layoutDetail = null;
        target.layoutDelete = null;
        target.viewGoodsQuantity = null;
        target.btnNext = null;
    }
}

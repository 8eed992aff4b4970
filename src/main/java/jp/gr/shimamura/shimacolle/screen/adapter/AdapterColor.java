/*
 * Supplies swatch views for a list of Variation colors to an AdapterView, reusing recycled rows
 * through the ViewHolder kept in each view's tag. getView picks the Variation by position and
 * attaches a click handler that reports that position to the OnColorClickListener. bindColor then
 * draws the image, border, inset and sold-out mark. The list is held by reference, so getCount and
 * getItem follow the caller's list as it stands at each call.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.gr.shimamura.shimacolle.model.Variation;
import jp.gr.shimamura.shimacolle.util.CommonUtils;
import jp.shimacolle.R;

public class AdapterColor extends BaseAdapter {

    private List<Variation> colors;
    private OnColorClickListener listener;

    public interface OnColorClickListener {
        void onColorClick(int index);
    }

    public AdapterColor(List<Variation> colors, OnColorClickListener listener) {
        this.colors = colors;
        this.listener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.viewColor) View viewColor;
        @BindView(R.id.flColor) ImageView flColor;
        @BindView(R.id.view_colorBorder) View viewColorBorder;
        @BindView(R.id.imv_soldOut) View imvSoldOut;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A selected swatch gets the selected border drawable and the selected margin on all four
     * sides of the image; an unselected one gets the other pair, so the image inset changes with
     * selection.
     */
    private void bindColor(ViewHolder holder, Variation color) {
        CommonUtils.loadImageUrl(holder.flColor, color.getColorImgPath());
        // border
        holder.viewColorBorder.setBackgroundResource(color.isSelected() ? R.drawable.bg_color_selected : R.drawable.bg_color_unselected);
        // image margin
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.flColor.getLayoutParams();
        int margin = holder.viewColor.getContext().getResources().getDimensionPixelSize(
                color.isSelected() ? R.dimen.color_selected_margin : R.dimen.color_unselected_margin);
        lp.setMargins(margin, margin, margin, margin);
        holder.flColor.setLayoutParams(lp);
        // sold out
        holder.imvSoldOut.setVisibility(color.isColorSoldout()? View.VISIBLE: View.GONE);
        holder.viewColor.setClickable(!color.isColorSoldout());
    }

    @Override
    public int getCount() {
        return this.colors.size();
    }

    @Override
    public Object getItem(int i) {
        return this.colors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        Variation color = this.colors.get(position);
        // A non-null view is a recycled one and already carries the ViewHolder that the else
        // branch stored in its tag when it was first inflated.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.item_color, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // rebind on every call so a recycled view reports its current position
        holder.viewColor.setOnClickListener(v -> {
            listener.onColorClick(position);
        });
        // bindColor runs after the listener is attached because setOnClickListener makes the view
        // clickable again; the sold-out check in bindColor then turns clicks off for that swatch.
        bindColor(holder, color);
        return view;
    }
}

/*
 * Fills an adapter-backed list with store names, one row per ModelStoreInfo in the list given at
 * construction. getView inflates a row only when no recycled view is passed in, keeps a ViewHolder
 * in the view's tag, and rebinds that holder with the store at the position on every call.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;
import jp.shimacolle.R;

public class AdapterShopHistory extends BaseAdapter {
    private List<ModelStoreInfo> stores;
    private Context context;

    public AdapterShopHistory(Context c, List<ModelStoreInfo> stores) {
        context = c;
        this.stores = stores;
    }

    private void bindView(ViewHolder holder, ModelStoreInfo item) {
        holder.tvName.setText(item.getStoreName());
    }

    @Override
    public int getCount() {
        // Calls size() directly, so the store list must not be null.
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelStoreInfo item = stores.get(position);
        // A recycled convertView already carries its holder in its tag, so only a new view needs
        // inflation and a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_history, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindView((ViewHolder) convertView.getTag(), item);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Connects an AdapterGoods.ViewHolder to the goods card layout. The constructor resolves seven
 * child views by id and assigns them to the holder's fields, and unbind sets each one back to
 * null. Six of them are type-checked on lookup. viewFavorite is kept as a plain View because the
 * adapter only uses it as a click target.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import jp.gr.shimamura.shimacolle.screen.view.customviews.GoodsImageView;
import jp.shimacolle.R;

public class AdapterGoods$ViewHolder_ViewBinding implements Unbinder {
  private AdapterGoods.ViewHolder target;

  public AdapterGoods$ViewHolder_ViewBinding(AdapterGoods.ViewHolder target, View source) {
    this.target = target;

    // ivGoods must be the app's GoodsImageView and not just any ImageView; any other class in the
    // layout makes this lookup throw.
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.ivGoods, "field 'ivGoods'", GoodsImageView.class);
    target.ivNew = Utils.findRequiredViewAsType(source, R.id.ivNew, "field 'ivNew'", ImageView.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tagGroup, "field 'tagGroup'", TagContainerLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.viewFavorite = Utils.findRequiredView(source, R.id.view_favorite, "field 'viewFavorite'");
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field first means a repeated unbind finds null
    // and throws, rather than clearing twice.
    AdapterGoods.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoods = null;
    target.ivNew = null;
    target.tagGroup = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.ivFavorite = null;
    target.viewFavorite = null;
  }
}

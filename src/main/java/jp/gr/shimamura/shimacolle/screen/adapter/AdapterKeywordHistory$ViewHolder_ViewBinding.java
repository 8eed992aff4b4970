/*
 * Connects and later clears the keyword TextView of an AdapterKeywordHistory.ViewHolder, looking
 * it up by id in the row view.
 */
package jp.gr.shimamura.shimacolle.screen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class AdapterKeywordHistory$ViewHolder_ViewBinding implements Unbinder {
  private AdapterKeywordHistory.ViewHolder target;

  public AdapterKeywordHistory$ViewHolder_ViewBinding(AdapterKeywordHistory.ViewHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the row layout has no tv_keyword view of type TextView.
    target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tvKeyword'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterKeywordHistory.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls the target before releasing the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKeyword = null;
  }
}

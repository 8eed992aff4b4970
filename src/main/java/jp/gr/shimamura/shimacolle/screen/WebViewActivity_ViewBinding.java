/*
 * Binds the web view activity's header views and web view from the source view, and routes clicks
 * on the menu icon to the activity's onClick with the clicked view. Each lookup throws, with the
 * quoted description, if its id is absent or the view has the wrong type. unbind runs once: it
 * nulls the five fields and detaches the menu listener.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shimacolle.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View viewIvMenu;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // The menu icon is looked up once and then cast to ImageView, so the same view serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    viewIvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    target.ivBell = Utils.findRequiredViewAsType(source, R.id.ivBell, "field 'ivBell'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenu = null;
    target.ivLogo = null;
    target.tvHeaderTitle = null;
    target.ivBell = null;
    target.webView = null;

    // The listener holds the captured target, so it is detached to keep clicks after unbind from
    // reaching the activity.
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;
  }
}

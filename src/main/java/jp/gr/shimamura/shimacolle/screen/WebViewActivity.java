/*
 * Shows either a URL or an HTML string passed in the intent inside a WebView, under a header bar
 * with a title and a back/close button. start() puts the title in an extra and the URL in the
 * intent data. onCreate binds the views, reads the extras, sets up and loads the WebView, then
 * sets the header. Page start and finish callbacks drive BaseActivity's loading dialog and swap
 * the header icon. Both the icon and the back key step back through the WebView history before
 * closing the screen.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.screen.view.customviews.LoadingDialog;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
import jp.shimacolle.R;

public class WebViewActivity extends BaseActivity {
    public static final String TAG = "jp.gr.shimamura.shimacolle.screen.WebViewActivity";

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvHeaderTitle)
    TextView tvHeaderTitle;
    @BindView(R.id.ivBell)
    ImageView ivBell;
    @BindView(R.id.ivMenu)
    ImageView ivMenu;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * getStringExtra overwrites content with null when no HTML extra is present, and null is what
     * selects URL mode.
     */
    private String title,url,content="";
    private boolean useTitleAnimation;
    private LoadingDialog loadingDialog;

    public static void start(Context context, String url, String title) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("key_intent_web_title", title);
        starter.setData(Uri.parse(url));
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_webview);
        ButterKnife.bind(this);
        readIntentExtras();
        setupWebView();
        showHeaderTitle(title);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void readIntentExtras() {
        // Not used by showLoading or hideLoading, which work on the dialog owned by BaseActivity.
        loadingDialog = new LoadingDialog(this);
        title = getIntent().getStringExtra("key_intent_web_title");
        content = getIntent().getStringExtra("key_intent_web_content");
        useTitleAnimation = getIntent().getBooleanExtra("key_intent_web_title_use_animation", false);
        if (content == null) {
            // Reads the intent data only in URL mode, where start() always sets it.
            url = getIntent().getData().toString();
        }
    }
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Appends " shimacolle" to the default user agent, so pages loaded here can tell the app
        // apart from a plain browser.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + " shimacolle");

        // Uses a hardware layer from KitKat onward and a software layer on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Inline HTML takes precedence; the URL is loaded only when no content extra was given.
        if (content == null) {
            webView.loadUrl(url);
        } else {
            webView.loadData(content, "text/html; charset=UTF-8", "UTF-8");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // Checked after every finished page: a back arrow appears when there is history to
                // go back to, and the close icon when there is none.
                if(webView.canGoBack()){
                    ivMenu.setImageResource(R.drawable.ic_back);
                }else{
                    ivMenu.setImageResource(R.drawable.ic_close);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The url here is the activity's field, the URL the screen was opened with,
                // because this method has no url parameter. When that equals
                // AppConfig.PRIVACY_URL, every navigation goes to ViewUtils.openUrl and is
                // consumed by returning true. Otherwise the WebView's default handling applies.
                if (AppConfig.PRIVACY_URL.equals(url)) {
                    ViewUtils.openUrl(WebViewActivity.this, request.getUrl().toString());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }
    @OnClick(R.id.ivMenu)
    public void onClick(View view) {
        onBackPressed();
    }
    protected void showHeaderTitle(String message) {
        ivLogo.setVisibility(View.GONE);
        ivBell.setVisibility(View.GONE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(message);
        // Starts as the close icon; onPageFinished switches it once a page has loaded.
        ivMenu.setImageResource(R.drawable.ic_close);
    }

    @Override
    public void onBackPressed() {
        // Each back press goes one page back in the WebView history, and only closes the activity
        // when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            // The extra defaults to false and start() never sets it, so this slide animation plays
            // only for intents built elsewhere.
            if (useTitleAnimation) {
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }
        }
    }
}

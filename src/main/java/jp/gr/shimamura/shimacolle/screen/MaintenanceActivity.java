/*
 * Maintenance screen that shows the configured maintenance page in a WebView.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.os.Bundle;
import android.webkit.WebView;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.shimacolle.R;

/**
 * メンテナンス画面: メンテナンスのお知らせページを表示する。
 * メンテナンスが終われば、BaseActivity のバージョンチェックがスプラッシュから起動し直す。
 */
public class MaintenanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_maintenance);
        WebView webView = findViewById(R.id.webView);
        // Runs after setContentView, because findViewById needs the layout to be in place.
        webView.loadUrl(AppConfig.MAINTENANCE_URL);
    }
}

/*
 * Shows an update screen with a single button that opens the store using the URL from the starting
 * intent; this class has no handler that leads onward into the app. Each resume sends the update
 * screen event to analytics.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.util.LocationUtils;
import jp.shimacolle.R;

public class UpgradeActivity extends BaseActivity {
    private String updateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upgrade);
        ButterKnife.bind(this);
        if (getIntent()!=null) {
            updateUrl = getIntent().getStringExtra("ARG_UPDATE_URL");
        }
    }

    @OnClick(R.id.btnUpgrade)
    void onClick() {
        // updateUrl is null if the intent carried no ARG_UPDATE_URL extra.
        LocationUtils.openStore(this, updateUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTrackers.getInstance().send(ScreenType.displayUpdate);
    }
}

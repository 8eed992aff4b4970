/*
 * Shows an optional update prompt that offers two choices: open the store with the update URL
 * passed in the starting intent, or continue into the app. Continuing saves the offered version to
 * preferences, then opens the main screen if the tutorial flag is set and the tutorial otherwise,
 * and finishes this activity. Each resume reports the update screen to analytics.
 */
package jp.gr.shimamura.shimacolle.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.ScreenType;
import jp.gr.shimamura.shimacolle.util.LocationUtils;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.shimacolle.R;

public class OptionalUpgradeActivity extends BaseActivity {
    private String updateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_optional_upgrade_activity);
        ButterKnife.bind(this);
        if (getIntent()!=null) {
            // Stays null when the extra is absent, and openStore then receives null.
            updateUrl = getIntent().getStringExtra("ARG_UPDATE_URL");
        }
    }

    @OnClick({ R.id.btnContinueUseApp, R.id.btnOpenGooglePlay })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOpenGooglePlay:
                LocationUtils.openStore(this, updateUrl);
                break;
            case R.id.btnContinueUseApp:
                if (getIntent()!=null) {
                    String version = getIntent().getStringExtra(AppConfig.OPTIONAL_UPDATE_VERSION_KEY);
                    // The version is read from the intent extra with the same constant it is
                    // stored under; a missing extra passes null to putString.
                    PrefsUtils.putString(AppConfig.OPTIONAL_UPDATE_VERSION_KEY, version);
                }
                boolean shownTutorialYet = ShimamuraApplication.readBooleanPref("SP_KEY_TUTORIAL");
                startActivity(shownTutorialYet ? new Intent(this, Activity003Main.class) : new Intent(this, Activity002Tutorial.class));
                // Finishing removes the prompt from the back stack, so Back from the next screen
                // does not return to it.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTrackers.getInstance().send(ScreenType.displayUpdate);
    }
}

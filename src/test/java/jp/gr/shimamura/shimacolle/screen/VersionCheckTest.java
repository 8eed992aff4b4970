/*
 * Checks the version and maintenance check that runs on each return to a screen, with the app at
 * version 1.1.1. AppHost.shop sets the stub server's maintenance flag and its latest and oldest
 * versions, and tearDown resets them so later tests see no prompt. Maintenance opens
 * MaintenanceActivity until it ends, then the app restarts from the splash. An oldest version
 * above 1.1.1 forces UpgradeActivity, while a newer latest version offers OptionalUpgradeActivity
 * once per version.
 */
package jp.gr.shimamura.shimacolle.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.shimacolle.R;

/**
 * 画面に戻るたびのバージョンチェック: メンテナンス、強制アップデート、任意アップデート（アプリは 1.1.1）
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Store intents only need to begin with this prefix.
     */
    private static final String STORE_URL = "https://play.google.com/";

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // The tutorial flag is set so each launch reaches the main screen.
        ShimamuraApplication.saveBoolean("SP_KEY_TUTORIAL", true);
    }

    @After
    public void tearDown() throws Exception {
        // Resetting to maintenance off and latest = oldest = 1.1.1 leaves later tests with no
        // prompt.
        AppHost.shop("/stub/maintenance?on=false");
        AppHost.shop("/stub/versions?latest=1.1.1&oldest=1.1.1");
    }

    @Test
    public void maintenanceShowsItsPageUntilItEnds() throws Exception {
        ActivityController<? extends Activity> main = AppHost.next(AppHost.launch(), 10000);
        // With matching versions no other screen may follow within 3000.
        assertNull(AppHost.next(main, 3000));
        // メンテナンス中にアプリに戻る
        AppHost.shop("/stub/maintenance?on=true");
        // pause then resume reruns the check on the live main screen.
        main.pause().resume();
        ActivityController<? extends Activity> maintenance = AppHost.next(main, 10000);
        assertTrue(maintenance.get() instanceof MaintenanceActivity);
        // The main screen finishes so the maintenance page replaces it.
        assertTrue(main.get().isFinishing());
        WebView page = maintenance.get().findViewById(R.id.webView);
        // The page loads MAINTENANCE_URL.
        assertEquals(AppConfig.MAINTENANCE_URL, shadowOf(page).getLastLoadedUrl());

        // メンテナンスが終わって画面に戻ると、アプリはスプラッシュから起動し直す
        AppHost.shop("/stub/maintenance?on=false");
        // Returning after maintenance ends reruns the check from the maintenance screen.
        maintenance.pause().resume();
        assertTrue(AppHost.next(maintenance, 10000).get() instanceof Activity001Splash);
    }

    @Test
    public void anUnsupportedVersionOnlyLeadsToTheStore() throws Exception {
        // The oldest supported version 1.2.0 is above 1.1.1, so an update is forced.
        AppHost.shop("/stub/versions?latest=1.3.0&oldest=1.2.0");
        ActivityController<? extends Activity> main = AppHost.next(AppHost.launch(), 10000);
        Activity upgrade = AppHost.next(main, 10000).get();
        assertTrue(upgrade instanceof UpgradeActivity);
        assertTrue(main.get().isFinishing());
        AppHost.click(upgrade.findViewById(R.id.btnUpgrade));
        Intent store = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith(STORE_URL));
        // The upgrade screen stays after opening the store, so the app cannot be used.
        assertFalse(upgrade.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedOnceForThatVersion() throws Exception {
        // latest 1.2.0 is above 1.1.1 and oldest 1.0.0 is not, so an update is only offered.
        AppHost.shop("/stub/versions?latest=1.2.0&oldest=1.0.0");
        // The launcher leads to the main screen, and the main screen then leads to the offer.
        ActivityController<? extends Activity> offer = AppHost.next(AppHost.next(AppHost.launch(), 10000), 10000);
        assertTrue(offer.get() instanceof OptionalUpgradeActivity);
        AppHost.click(offer.get().findViewById(R.id.btnOpenGooglePlay));
        assertTrue(shadowOf(offer.get()).getNextStartedActivity().getDataString().startsWith(STORE_URL));

        // 「このまま使う」: メイン画面へ進み、同じバージョンではもう勧めない
        AppHost.click(offer.get().findViewById(R.id.btnContinueUseApp));
        ActivityController<? extends Activity> main = AppHost.next(offer, 10000);
        assertTrue(main.get() instanceof Activity003Main);
        // After "continue", the same latest version is not offered again.
        assertNull(AppHost.next(main, 3000));

        // さらに新しいバージョンが出れば、また勧める
        AppHost.shop("/stub/versions?latest=1.3.0&oldest=1.0.0");
        // latest is now 1.3.0, so the next resume offers again.
        main.pause().resume();
        assertTrue(AppHost.next(main, 10000).get() instanceof OptionalUpgradeActivity);
    }
}

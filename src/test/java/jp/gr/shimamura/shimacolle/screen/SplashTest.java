/*
 * Runs the application's startup, then the splash screen in front of the tutorial. The first test
 * writes saved shops and search words into preferences and calls the application's onCreate, then
 * checks the loaded histories and the Repro user profile. Next it launches the splash, which must
 * log its view event, show a 30-frame animation and hand over to the tutorial. Two more launches
 * in the same process check that the frame bitmaps are not recycled. The second test stops the
 * splash while it loads and checks that the next screen starts only after it resumes, and only
 * once.
 */
package jp.gr.shimamura.shimacolle.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.repro.android.Repro;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.shimacolle.R;

/**
 * アプリの起動: アプリの初期化（Repro・Firebase・保存した一覧）と、スプラッシュのコマ送り
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void theAppSetsUpThenTheSplashPlaysItsFramesBeforeTheTutorial() throws Exception {
        // 前回までに保存した店舗と検索語があるところで、アプリのプロセスが起動する
        ShimamuraApplication app = (ShimamuraApplication) RuntimeEnvironment.getApplication();
        // The preferences must be written before onCreate so the startup load reads them; commit()
        // writes at once.
        app.getSharedPreferences("ShimamuraApplication", Context.MODE_PRIVATE).edit()
                .putString("SP_KEY_SHOP_HISTORIES", "[{\"storeCode\":\"0101\"}]")
                .putString("SP_KEY_KEYWORDS", "[\"シャツ\",\"ニット\"]").commit();
        // onCreate is called by hand so the application reloads from the preferences just written.
        app.onCreate();
        assertEquals("0101", ShimamuraApplication.shopHistories.get(0).getStoreCode());
        assertEquals(Arrays.asList("シャツ", "ニット"), ShimamuraApplication.keywordHistories);
        Map<String, Object> profiles = Repro.getUserProfiles();
        // The control profile value must be 0 or 1.
        assertTrue(Arrays.asList(0, 1).contains(profiles.get("control")));
        assertEquals("Android", profiles.get("os"));
        assertEquals("ON", profiles.get("push"));

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).getEvents();
        // Events from onCreate come first, so the splash's event is the first one after this
        // index.
        int sent = events.size();
        ActivityController<? extends Activity> splash = AppHost.launch();
        assertTrue(splash.get() instanceof Activity001Splash);
        // The splash logs "view_" followed by its screen name when it opens.
        assertEquals("view_スプラッシュ", events.get(sent).first);
        // 30 コマのアニメーションを流してから、初回はチュートリアルへ
        assertTrue(AppHost.idleUntil(() ->
                splash.get().findViewById(R.id.imv_animation).getBackground() instanceof AnimationDrawable, 10000));
        assertEquals(30, ((AnimationDrawable) splash.get().findViewById(R.id.imv_animation).getBackground())
                .getNumberOfFrames());
        // No tutorial flag is set in this test, so the splash hands over to the tutorial.
        assertTrue(AppHost.next(splash, 10000).get() instanceof Activity002Tutorial);

        // 同じプロセスで起動し直しても、コマの画像は使える（前のスプラッシュが recycle したものでない）
        for (int again = 0; again < 2; again++) {
            // Each relaunch in the same process must get frames it can still draw.
            ActivityController<? extends Activity> next = AppHost.launch();
            assertTrue(AppHost.idleUntil(() ->
                    next.get().findViewById(R.id.imv_animation).getBackground() instanceof AnimationDrawable, 10000));
            AnimationDrawable frames = (AnimationDrawable) next.get().findViewById(R.id.imv_animation).getBackground();
            // A recycled bitmap here would mean frames from an earlier splash were reused after it
            // released them.
            assertFalse(((BitmapDrawable) frames.getFrame(0)).getBitmap().isRecycled());
            AppHost.next(next, 10000);
        }
    }

    @Test
    public void aSplashLeftWhileItsFramesLoadOpensTheNextScreenOnlyOnceItIsBack() throws Exception {
        // 起動してすぐ、コマを読み込んでいる間にアプリを離れる
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is built by hand with create and start only, so it is never
        // resumed before it is stopped.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).create().start();
        // Stopping while the frames load must hold back the next screen.
        splash.stop();
        AppHost.idleUntil(() -> false, 3000);
        // peek leaves the intent in place, so the check does not consume anything later calls rely
        // on.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        // Returning to the screen lets the held-back start go ahead.
        splash.restart().resume();
        AppHost.idleUntil(() -> false, 3000);
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        // The second read being null proves the next screen was started exactly once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}

/*
 * Prepares and drives the app inside Robolectric for AppStart and the tests. prepare() starts
 * ShopServer once per JVM, makes Retrofit deliver callbacks on the main thread, clears static app
 * state and creates the manifest's content providers. launch(), start() and next() then open
 * screens in Android's lifecycle order, with idleUntil running the main looper while a screen
 * settles. shop(), click() and texts() let a test steer the server, press views and read shown
 * text.
 */
package jp.gr.shimamura.shimacolle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import stub.shop.ShopServer;

/**
 * アプリを Robolectric の中で動かすホスト側の準備（起動 AppStart とテストで共有する）
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * ショップの代替サーバを（JVM で一度だけ）起動し、端末と同じくマニフェストの ContentProvider を作り、
     * Retrofit のコールバックをメインスレッドに向ける。サンドボックスの中で、アプリが Retrofit を使う前に呼ぶ。
     */
    public static void prepare() throws Exception {
        // サンドボックスごとにクラスが読み直されるので、起動済みの印はシステムプロパティに置く
        if (System.getProperty("shop.started") == null) {
            // 同じ機械の別のテスト実行がポートを使っている間は、空くまで待つ
            for (long end = System.currentTimeMillis() + 300000; ; Thread.sleep(1000)) {
                // Retries every second for up to 300000 ms, which is five minutes. The sleep sits
                // in the loop's update part, so it runs only after a failed attempt, because a
                // successful start breaks out first.
                try {
                    ShopServer.start();
                    break;
                } catch (BindException e) {
                    if (System.currentTimeMillis() > end) {
                        // Once the deadline has passed, the last BindException is rethrown.
                        throw e;
                    }
                }
            }
            // Set only after a successful start, so if starting throws, a later prepare() tries
            // again.
            System.setProperty("shop.started", "true");
        }
        // Retrofit は java.vm.name が Dalvik のときだけメインスレッドに返す（OkHttp には JVM のままと見せる）
        okhttp3.internal.platform.Platform.get();
        // OkHttp's platform is looked up on the line above while the real VM name still stands.
        // Only retrofit2.Platform is then loaded under the changed name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // forName initializes the class, so its static platform detection runs now, while the
            // name reads Dalvik.
            Class.forName("retrofit2.Platform");
        } finally {
            // Restored in finally so the changed name never outlives this step, even if loading
            // fails.
            System.setProperty("java.vm.name", vm);
        }
        // テストごとに新しいプロセスとして始める: 前のテストのお気に入りを持ち越さない
        Field favorites = FavoriteManager.class.getDeclaredField("instance");
        // Allows the reflective write whatever the field's access modifier.
        favorites.setAccessible(true);
        // The field is static, so no instance is passed.
        favorites.set(null, null);
        ShimamuraApplication.notificationCount = 0;
        // Android はアプリの起動時にマニフェストの ContentProvider を作る（Picasso はそこで Context を得る）
        Context app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills providers with the providers declared in the manifest. Each one is
        // created with its ProviderInfo, which carries its authority.
        for (ProviderInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /**
     * 代替サーバのテスト用フック（/stub/maintenance?on=true など）を HTTP で呼ぶ。
     * サンドボックスごとにクラスが読み直されるので、起動したサーバのオブジェクトは使えない。
     * @return 応答の本文
     */
    public static String shop(String hook) throws IOException {
        try (Scanner in = new Scanner(new URL(AppConfig.getBaseUrl() + hook).openStream(), "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole body
            // as one token. An empty body makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * 条件が成り立つまでメインルーパーを回す（遅れて走る処理のため時計も進める）
     * @return 時間内に成り立ったか
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Advances the main looper's clock by 50 ms, running tasks that are posted or fall due
            // in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives other threads time to post their work to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception because idleUntil declares no
                // checked exceptions.
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /**
     * Android と同じく、マニフェストのランチャーの画面からアプリを起動する
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * チュートリアルを済ませた利用者としてアプリを起動し、メイン画面まで進める
     */
    public static Activity003Main launchMain() throws ClassNotFoundException {
        // Marks the tutorial as done before launch. The cast expects the screen the launcher opens
        // next to be Activity003Main.
        ShimamuraApplication.saveBoolean("SP_KEY_TUTORIAL", true);
        // 10000 ms gives the launcher screen up to ten seconds to move on.
        return (Activity003Main) next(launch(), 10000).get();
    }

    /**
     * Intent の画面を Android と同じ順（create, start, resume, 表示）で開く
     */
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * 画面が次の画面を開くのを待ち、開いたら前の画面を止めて次の画面を開く
     * @return 次の画面（時間内に開かなければ null）
     */
    public static ActivityController<? extends Activity> next(ActivityController<? extends Activity> from,
                                                              long timeoutMillis) throws ClassNotFoundException {
        // peekNextStartedActivity only looks. The intent stays queued until getNextStartedActivity
        // takes it below, so a second call cannot see the same intent again.
        if (!idleUntil(() -> shadowOf(from.get()).peekNextStartedActivity() != null, timeoutMillis)) {
            return null;
        }
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // Pause, start the next screen, then stop: the order Android uses when one activity
        // replaces another. Destroy follows only when the old screen finished itself; otherwise it
        // stays stopped, as in a back stack.
        from.pause();
        ActivityController<? extends Activity> next = start(intent);
        from.stop();
        if (from.get().isFinishing()) {
            from.destroy();
        }
        return next;
    }

    /**
     * 利用者のようにビューを押す。ButterKnife の連打よけ（static）が次の押下を受け付けるよう、メインルーパーを回す
     */
    public static void click(View view) {
        view.performClick();
        // Runs pending main-looper tasks, so back-to-back click() calls each find the view ready
        // to accept a press.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 画面に見えている文字（上から順）
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView counts only when it is shown and non-empty, and its text comes before any
        // text from its children.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The loop runs only for a shown ViewGroup and walks children in index order, so the list
        // reads depth first from the top.
        for (int i = 0; view instanceof ViewGroup && view.isShown() && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}

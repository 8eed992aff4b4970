/*
 * Walks the app's start-up screens, beginning with the launcher activity. Each screen gets time to
 * move on by itself, is printed and saved as a PNG, and, if it has a btnNext button, is tapped
 * until it starts another screen. AppHost.next then opens that screen, and the loop ends when no
 * further screen was started.
 */
package jp.gr.shimamura.shimacolle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jp.shimacolle.R;

/**
 * アプリの起動: ランチャーの画面から、アプリが開く画面を順にたどる（初回はスプラッシュ → チュートリアル → メイン）。
 * 各画面の見えている文字を出力し、画面を target/start/ に PNG で保存する。
 * 実行: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** 画面が自分で次へ進むのを待つ時間 */
    private static final long SETTLE_MILLIS = 5000;

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        ActivityController<? extends Activity> screen = AppHost.launch();
        // n numbers the screens from 1 for the file names, and the loop ends when next returns
        // null.
        for (int n = 1; screen != null; n++) {
            Activity activity = screen.get();
            // A screen that starts its successor by itself does so within SETTLE_MILLIS. A screen
            // that does not simply uses up the full wait.
            AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, SETTLE_MILLIS);
            show(activity, n);
            // 利用者のように、ボタンを押して先へ進む画面（チュートリアル）
            View button = activity.findViewById(R.id.btnNext);
            // Taps at most five times, stopping as soon as the button hides or a next screen is
            // queued. Each tap gets 500 ms to take effect.
            for (int tap = 0; tap < 5 && button != null && button.isShown()
                    && shadowOf(activity).peekNextStartedActivity() == null; tap++) {
                button.performClick();
                AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 500);
            }
            // The timeout is 0 because the waiting already happened above. This call mostly picks
            // up a screen that is already queued, and otherwise returns null, which ends the walk.
            screen = AppHost.next(screen, 0);
        }
    }

    /**
     * 画面の見えている文字を出力し、PNG に保存する
     */
    private static void show(Activity activity, int n) throws Exception {
        // %02d pads the count, for example "03-" for the third screen, so the files sort in the
        // order the screens were visited.
        String name = String.format("%02d-%s", n, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        File dir = new File("target/start");
        dir.mkdirs();
        // The decor view is drawn at its laid-out size, using the real rendering of the NATIVE
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Unlike AppHost.texts, this also skips views with no visible area on screen, along with
        // their whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

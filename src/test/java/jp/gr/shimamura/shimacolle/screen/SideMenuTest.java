/*
 * Opens and closes the main screen's side menu, then taps each row and checks the intent it
 * starts. openMenu clicks the header button and idles through the slide; tapRow reopens the menu,
 * finds a row by its tvMenu text, clicks it and returns the started intent. Rows that open web
 * pages must start WebViewActivity with the matching AppConfig URL and title. The settings row
 * must open the app's notification settings, and the official-site row an implicit ACTION_VIEW.
 */
package jp.gr.shimamura.shimacolle.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.shimacolle.R;

/**
 * サイドメニュー: 開閉と、各行が開くページ
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private Activity003Main main;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // Each test gets a fresh main screen from AppHost.launchMain.
        main = AppHost.launchMain();
    }

    @Test
    public void eachRowOpensItsPage() {
        // ヘッダーのメニューボタンで開き、暗い部分を押すと閉じる
        openMenu();
        // The open state is the dimming interceptor shown and the menu at translation 0.
        assertEquals(View.VISIBLE, main.interceptor.getVisibility());
        assertEquals(0f, main.sideMenu.getTranslationX(), 0f);
        // Tapping the dimmed area must close the menu after the 500 idle.
        AppHost.click(main.interceptor);
        AppHost.idleUntil(() -> false, 500);
        assertEquals(View.GONE, main.interceptor.getVisibility());
        // When closed, the menu is moved left by its own width, so it sits just off screen.
        assertEquals(-main.sideMenu.getWidth(), main.sideMenu.getTranslationX(), 0f);

        assertWebPage(tapRow("お知らせ"), AppConfig.INFO_URL, "お知らせ");
        // The about row opens a screen marked with ABOUT_APP_MODE_KEY.
        assertTrue(tapRow("このアプリについて").getBooleanExtra("ABOUT_APP_MODE_KEY", false));
        assertWebPage(tapRow("よくあるご質問"), AppConfig.FAQ_URL, "よくあるご質問");
        Intent settings = tapRow("通知設定");
        // The settings row must target this package's own notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertWebPage(tapRow("利用規約"), AppConfig.TERMS_URL, "利用規約");
        assertWebPage(tapRow("プライバシーポリシー"), AppConfig.PRIVACY_URL, "プライバシーポリシー");
        // 公式サイトはブラウザで開く
        Intent site = tapRow("公式サイト");
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // No component means an implicit intent, so the system chooses the browser.
        assertEquals(null, site.getComponent());
    }

    private void openMenu() {
        AppHost.click(main.findViewById(R.id.ivMenu));
        AppHost.idleUntil(() -> false, 500);
    }

    /** メニューを開いて行を押し、開かれた画面の Intent を返す */
    private Intent tapRow(String title) {
        openMenu();
        // Rows are matched in child order by their tvMenu text.
        for (int i = 0; i < main.sideMenu.getChildCount(); i++) {
            View row = main.sideMenu.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvMenu)).getText().toString())) {
                AppHost.click(row);
                // The returned intent is removed from the activity's started list, so the next
                // tapRow reads only its own.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // A title with no matching row fails the test here.
        throw new AssertionError("no row " + title);
    }

    private static void assertWebPage(Intent intent, String url, String title) {
        // A web page row must carry the URL as data and the header title in key_intent_web_title.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getDataString());
        assertEquals(title, intent.getStringExtra("key_intent_web_title"));
    }
}

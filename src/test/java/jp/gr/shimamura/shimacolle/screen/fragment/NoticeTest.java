package jp.gr.shimamura.shimacolle.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.WebViewActivity;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.shimacolle.R;

/**
 * お知らせ: ベルのバッジ（お知らせの JSON の最大 id が、見たものより新しいとき）とお知らせページ
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        ShimamuraApplication.saveBoolean("SP_KEY_TUTORIAL", true);
    }

    @Test
    public void theBellShowsNewNoticesUntilTheyAreOpened() throws Exception {
        // 代替サーバのお知らせは id 3, 2, 1、端末はまだ何も見ていない
        ActivityController<? extends Activity> main = AppHost.next(AppHost.launch(), 10000);
        View badge = main.get().findViewById(R.id.imv_notificationBadge);
        // The notice JSON arrives asynchronously, so the badge is polled for up to 10 s.
        assertTrue(AppHost.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, menuBadge(main.get()));

        AppHost.click(main.get().findViewById(R.id.ivBell));
        // Opening the bell stores the highest id, 3, under the pref key as it is spelled.
        assertEquals(3, PrefsUtils.getInt("SP_KEY_NOTIFCATIONS_MAX_NUM", 0));
        readNotices(main);
    }

    @Test
    public void aNoticeLinkOnAColdStartMarksTheNewestRead() throws Exception {
        // お知らせの JSON が届く前にリンクがお知らせを開く: 届いたときの最大 id を見たものとする
        ActivityController<? extends Activity> main = AppHost.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("shimacolle://notice")).setClassName("jp.shimacolle", Activity003Main.class.getName()));
        // Nothing is tapped here, so the id 3 can only be stored when the JSON arrives after the
        // page has been opened.
        assertTrue(AppHost.idleUntil(() -> PrefsUtils.getInt("SP_KEY_NOTIFCATIONS_MAX_NUM", 0) == 3, 10000));
        readNotices(main);
    }

    /** お知らせページを見て閉じる */
    private static void readNotices(ActivityController<? extends Activity> main) throws Exception {
        View badge = main.get().findViewById(R.id.imv_notificationBadge);
        // The page is the activity that main starts next, waited for up to 10 s.
        ActivityController<? extends Activity> page = AppHost.next(main, 10000);
        Intent notices = page.getIntent();
        assertEquals(WebViewActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals(AppConfig.INFO_URL, notices.getDataString());
        assertEquals("お知らせ", notices.getStringExtra("key_intent_web_title"));

        // お知らせページを閉じて戻ると、ベルにもメニューにもバッジはない
        AppHost.click(page.get().findViewById(R.id.ivMenu));
        // Runs the page's pause, stop and destroy, then main's restart and resume, as returning
        // from the page would.
        page.pause().stop().destroy();
        main.restart().resume();
        assertTrue(AppHost.idleUntil(() -> badge.getVisibility() == View.GONE, 10000));
        assertEquals(View.GONE, menuBadge(main.get()));
    }

    /** サイドメニューを開いたときの、お知らせの行のバッジ */
    private static int menuBadge(Activity main) {
        AppHost.click(main.findViewById(R.id.ivMenu));
        // A condition that never holds makes idleUntil run the looper for 300 ms while the drawer
        // opens.
        AppHost.idleUntil(() -> false, 300);
        // Row 0 of the side menu is the notices row.
        int visibility = ((ListView) main.findViewById(R.id.sideMenu)).getChildAt(0)
                .findViewById(R.id.view_notificationBadge).getVisibility();
        // Back closes the drawer again, so later clicks reach the main screen.
        main.onBackPressed();
        return visibility;
    }
}

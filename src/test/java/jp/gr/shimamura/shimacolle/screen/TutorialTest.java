/*
 * Covers the first-start tutorial and the same pages shown from the side menu's "about this app"
 * row. The first test steps through three pages and checks the text, button label, policy link and
 * page dots on each. On the last page it checks the red spans, then the policy link, then that the
 * start button saves the tutorial flag and opens the main screen. The second test opens the about
 * screen from the menu, flips pages with the pager and checks that only the close button is shown.
 */
package jp.gr.shimamura.shimacolle.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.shimacolle.R;

/**
 * チュートリアル（初回起動）と、サイドメニューの「このアプリについて」
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Body text of pages 0 to 2, shared by both tests.
     */
    private static final String[] TEXTS = {"人気の商品をアプリでかんたんに探せます",
            "ご注文の商品はお近くの店舗でお受け取りいただけます", "アプリで注文して店舗で受け取り"};

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void threePagesThenStartOpensTheMainScreen() throws Exception {
        // After a fresh prepare the launcher hands over to the tutorial, not the main screen.
        Activity tutorial = AppHost.next(AppHost.launch(), 10000).get();
        View next = tutorial.findViewById(R.id.btnNext);
        View policy = tutorial.findViewById(R.id.tutorial_tv_policy);
        // Only the last page's button reads "はじめる" (start).
        String[] buttons = {"次へ", "次へ", "はじめる"};
        for (int page = 0; page < 3; page++) {
            assertEquals(TEXTS[page], text(tutorial, R.id.tutorial_tv));
            assertEquals(buttons[page], ((TextView) next).getText().toString());
            // The policy link is shown only on the last page, index 2.
            assertEquals(page == 2, policy.isShown());
            assertEquals(R.drawable.indicator_dot_active, dot(tutorial, page));
            // The next dot must be normal; (page + 1) % 3 wraps from page 2 to dot 0.
            assertEquals(R.drawable.indicator_dot_normal, dot(tutorial, (page + 1) % 3));
            if (page < 2) {
                // No click on the last page, so the start button stays unpressed for the checks
                // below.
                AppHost.click(next);
            }
        }
        // 強調の赤は、本文のうち「アプリ」と「店舗」
        Spanned text = (Spanned) ((TextView) tutorial.findViewById(R.id.tutorial_tv)).getText();
        // Exactly two red spans are expected on the last page's text.
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
        // The first span in characters 0 to 3 must begin at 0, so the red word opens the text.
        assertEquals(0, text.getSpanStart(text.getSpans(0, 3, ForegroundColorSpan.class)[0]));

        AppHost.click(policy);
        Intent terms = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(AppConfig.TERMS_URL, terms.getDataString());
        assertEquals("利用規約", terms.getStringExtra("key_intent_web_title"));

        // Opening the policy page does not set the tutorial flag; only the start button does.
        assertFalse(ShimamuraApplication.readBooleanPref("SP_KEY_TUTORIAL"));
        AppHost.click(next);
        assertTrue(ShimamuraApplication.readBooleanPref("SP_KEY_TUTORIAL"));
        assertEquals(Activity003Main.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        // The tutorial finishes itself so back does not return to it.
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void aboutThisAppShowsThePagesWithACloseButton() throws Exception {
        Activity003Main main = AppHost.launchMain();
        AppHost.click(main.findViewById(R.id.ivMenu));
        // Child 1 of the side menu is the "about this app" row.
        AppHost.click(main.sideMenu.getChildAt(1));
        // The intent taken from the menu is started so the about screen can be inspected.
        Activity about = AppHost.start(shadowOf(main).getNextStartedActivity()).get();
        View header = about.findViewById(R.id.header);
        assertEquals("このアプリについて", ((TextView) header.findViewById(R.id.tvHeaderTitle)).getText().toString());
        assertTrue(header.findViewById(R.id.ivClose).isShown());
        assertFalse(header.findViewById(R.id.ivBell).isShown());
        assertFalse(header.findViewById(R.id.ivMenu).isShown());
        // ページはスワイプでめくり、次へボタンと規約のリンクは出ない
        for (int page = 0; page < 3; page++) {
            ((ViewPager) about.findViewById(R.id.viewPager)).setCurrentItem(page);
            // In about mode the same three texts must appear on each page.
            assertEquals(TEXTS[page], text(about, R.id.tutorial_tv));
            assertFalse(about.findViewById(R.id.btnNext).isShown());
            assertFalse(about.findViewById(R.id.tutorial_tv_policy).isShown());
        }
        AppHost.click(header.findViewById(R.id.ivClose));
        assertTrue(about.isFinishing());
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's text as a plain String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** ページ表示の点の画像 */
    private static int dot(Activity activity, int page) {
        // The dot for a page is the pagerIndicator child at that index; the shadow reports which
        // drawable resource it was made from.
        ImageView dot = (ImageView) ((ViewGroup) activity.findViewById(R.id.pagerIndicator)).getChildAt(page);
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }
}

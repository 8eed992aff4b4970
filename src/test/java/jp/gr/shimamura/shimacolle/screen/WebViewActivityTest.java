/*
 * Checks the in-app web screen built by open() from a URL and a title extra. On the privacy page
 * its WebViewClient sends link taps to the browser; on other pages tapLink shows it keeps them
 * inside the screen. The header's ivMenu button goes back in the WebView history while it can and
 * finishes the screen once it cannot.
 */
package jp.gr.shimamura.shimacolle.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.shimacolle.R;

/**
 * アプリ内の Web 画面: 見出し、リンクの開き方、閉じるボタン
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * An address outside the app's pages, used as the link target.
     */
    private static final String OUTSIDE = "https://www.outside.example/optout";

    @Test
    public void onlyLinksOnThePrivacyPageOpenInTheBrowser() {
        Activity privacy = open(AppConfig.PRIVACY_URL, "プライバシーポリシー");
        assertEquals("プライバシーポリシー", ((TextView) privacy.findViewById(R.id.tvHeaderTitle)).getText().toString());
        // The bell is hidden on web pages.
        assertEquals(View.GONE, privacy.findViewById(R.id.ivBell).getVisibility());
        assertEquals(AppConfig.PRIVACY_URL, shadowOf(webView(privacy)).getLastLoadedUrl());
        // A true result from tapLink means the link is left to another app.
        assertTrue(tapLink(privacy, OUTSIDE));
        Intent browser = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(OUTSIDE, browser.getDataString());

        // ほかのページのリンクは、この画面の中で開く
        Activity faq = open(AppConfig.FAQ_URL, "よくあるご質問");
        // On the FAQ page even the privacy URL stays inside the WebView.
        assertFalse(tapLink(faq, OUTSIDE));
        assertFalse(tapLink(faq, AppConfig.PRIVACY_URL));
        // Links kept inside the WebView start no activity.
        assertNull(shadowOf(faq).getNextStartedActivity());
    }

    @Test
    public void theHeaderButtonGoesBackThenCloses() {
        Activity page = open(AppConfig.TERMS_URL, "利用規約");
        // The shadow's history flag decides what the header button does.
        shadowOf(webView(page)).setCanGoBack(true);
        // While history exists, ivMenu calls goBack once and the screen stays open.
        AppHost.click(page.findViewById(R.id.ivMenu));
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView(page)).setCanGoBack(false);
        AppHost.click(page.findViewById(R.id.ivMenu));
        // Without history the same button finishes the screen.
        assertTrue(page.isFinishing());
    }

    private static Activity open(String url, String title) {
        // The intent carries the URL as data and the title extra, as the side menu builds them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .setData(Uri.parse(url)).putExtra("key_intent_web_title", title);
        // setup() runs the activity through create, start and resume so views and the WebView
        // client exist.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    /** ページのリンクが押されたときに WebView がクライアントに尋ねること（true: 画面の外で開く） */
    private static boolean tapLink(Activity activity, String url) {
        WebView view = webView(activity);
        // The client is called directly with a made-up main-frame GET request that has a user
        // gesture.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }
}

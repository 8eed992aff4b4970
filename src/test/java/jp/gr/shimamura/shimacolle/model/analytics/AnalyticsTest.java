/*
 * Launches the main screen and walks through the goods tab, a keyword search, favouriting, adding
 * to the cart and ordering, checking what each step sends to three places. Repro events are read
 * from Robolectric's log under the tag "Repro". Firebase events come from the live list that
 * getEvents returns, which setUp clears so each test sees only its own. Tracker lines come from
 * the "jp.shimacolle" log tag. UI steps use tap and shown, which wait until the target view is
 * visible and enabled before clicking, so a test must call start first to set screen.
 */
package jp.gr.shimamura.shimacolle.model.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

import io.repro.android.Repro;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.shimacolle.R;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private List<Pair<String, Bundle>> firebase;
    private View screen;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getEvents();
        // firebase is the live list, so clearing it here, or later in a test, changes what
        // firebase() can find.
        firebase.clear();
    }

    private Activity003Main start() throws Exception {
        Activity003Main main = AppHost.launchMain();
        // The decor view covers the whole window, so shown searches every visible view, dialogs in
        // their own windows excepted.
        screen = main.getWindow().getDecorView();
        return main;
    }

    /** 表示中で押せる view（id）を待ってタップする */
    private View tap(int id) {
        // A one-element array lets the lambda pass out the view it found on the attempt that
        // succeeded.
        View[] found = new View[1];
        assertTrue(AppHost.idleUntil(() -> (found[0] = shown(screen, id)) != null && found[0].isEnabled(), 10000));
        found[0].performClick();
        // ButterKnife はクリックの後、次のフレームまで次のクリックを受けない
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    /** Repro がイベントを（EventValidator を通って）受け取り、各プロパティ（"キー=値"）を持つか */
    private static void assertRepro(String event, String... properties) {
        // Polls the whole Repro log for up to 10 seconds. A matching line starts with "track", the
        // event name and " {", and it must contain every property.
        assertTrue(event, AppHost.idleUntil(() -> ShadowLog.getLogsForTag("Repro").stream().anyMatch(log -> {
            if (!log.msg.startsWith("track " + event + " {")) {
                return false;
            }
            for (String property : properties) {
                // Each property must follow "{" or a space and precede "," or "}". So "sort=new"
                // matches only as a whole entry, not inside "xsort=new" or "sort=newest". The
                // property text is used as a regular expression.
                if (!log.msg.matches(".*[{ ]" + property + "[,}].*")) {
                    return false;
                }
            }
            return true;
        }), 10000));
    }

    /** Firebase に送られたイベントのうち、その商品（content_id）の最後のもの */
    private Bundle firebase(String event, String contentId) {
        Bundle sent = null;
        for (Pair<String, Bundle> e : firebase) {
            // The last match wins, so a later event for the same content replaces an earlier one.
            // Calling equals on contentId avoids a null when a bundle has no content_id.
            if (e.first.equals(event) && contentId.equals(e.second.getString("content_id"))) {
                sent = e.second;
            }
        }
        assertNotNull(event, sent);
        return sent;
    }

    /** アナリティクス（AnalyticsTrackers）のログにその行があるか */
    private static void assertTracker(String line) {
        // Only an exact whole-line match counts.
        assertTrue(line, ShadowLog.getLogsForTag("jp.shimacolle").stream().anyMatch(log -> log.msg.equals(line)));
    }

    @Test
    public void goodsTabAndKeywordSearchAreSent() throws Exception {
        Activity003Main main = start();
        // 起動でユーザープロフィールが設定される
        Map<String, Object> profiles = Repro.getUserProfiles();
        // The "control" profile must equal the saved SP_KEY_USER_PROFILE value, read with -1 as
        // the default when it is missing.
        assertEquals(main.getSharedPreferences("ShimamuraApplication", 0).getInt("SP_KEY_USER_PROFILE", -1),
                profiles.get("control"));
        assertEquals("Android", profiles.get("os"));
        assertEquals("ON", profiles.get("push"));

        // 商品タブ: 最初のカテゴリの一覧の表示
        assertRepro("view_itemlist_レディース", "content_id=itemlist", "content_name=商品一覧", "sort=new", "business_code=01");
        assertEquals("new", firebase("view_itemlist_レディース", "itemlist").getString("sort"));
        assertTracker("screen displayTop");

        // キーワード検索
        tap(R.id.view_search);
        EditText keyword = (EditText) tap(R.id.edt_searchKeyword);
        keyword.setText("シャツ");
        // Fires the search action that the keyboard's search key would send.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertRepro("search", "search_string=シャツ", "content_category=all", "content_id=itemlist", "sort=new");
        assertEquals("シャツ", firebase("click", "itemlist").getString("search_string"));
    }

    @Test
    public void favouriteAddToCartAndOrderAreSent() throws Exception {
        // この端末だけのカートで、店舗は前に選んである
        PrefsUtils.putString("KEY_DEVICE_TOKEN", "analytics-" + System.nanoTime());
        ShimamuraApplication.saveSelectedShop(new Gson().fromJson(
                "{businessCode:'001',storeCode:'0101',storeName:'しまコレ 大宮店'}", ModelStoreInfo.class));
        start();
        // 一覧の最初の商品（新着順: ボーダーTシャツ）の詳細を開く
        assertTrue(AppHost.idleUntil(() -> {
            View list = shown(screen, R.id.rcv_items);
            // performClick returns true only when a click listener handled the click. The wait
            // therefore retries until the first row exists and opens its detail.
            return list != null && ((ViewGroup) list).getChildCount() > 0 && ((ViewGroup) list).getChildAt(0).performClick();
        }, 10000));
        // view_item sends value as "980", while the cart and wishlist events below send "980.0".
        assertRepro("view_item", "content_id=101-0001-11", "value=980", "size=M", "color=オフホワイト");
        tap(R.id.imv_favorite);
        assertRepro("add_to_wishlist", "content_id=101-0001-11", "content_name=綿100% ボーダーTシャツ", "value=980.0",
                "size=M", "color=オフホワイト", "business_code=01");
        assertEquals("オフホワイト", firebase("click", "101-0001-11").getString("color"));
        assertEquals(1, Repro.getUserProfiles().get("like_items"));

        // Without this clear, the favourite's "click" event for the same content id would satisfy
        // the lookup below even if tapping the cart sent nothing.
        firebase.clear();
        tap(R.id.btnPutCart);
        assertRepro("add_to_cart", "content_id=101-0001-11", "value=980.0", "size=M", "business_code=01");
        assertEquals(980, firebase("click", "101-0001-11").getInt("value"));
        assertTracker("event categoryItem/click/ItemGoodDetailBtnCart_101-0001-11");

        // カートタブで注文する
        tap(R.id.btnChooseShop);
        assertRepro("order", "content_id=101-0001-11", "num_items=1", "items_value=980", "store_name=しまコレ 大宮店",
                "size=M", "color=オフホワイト");
        assertEquals("しまコレ 大宮店", firebase("order", "101-0001-11").getString("store_name"));
        assertEquals("しまコレ 大宮店", Repro.getUserProfiles().get("store"));
        // Ordering sets the "order" profile to a Date.
        assertTrue(Repro.getUserProfiles().get("order") instanceof Date);
        assertTracker("event categoryCart/click/CartBtnDelivery");
    }

    /** 画面に見えている id の view */
    private static View shown(View view, int id) {
        // isShown is false when this view or any of its ancestors is hidden, so a hidden subtree
        // is skipped whole. The search is depth-first and returns the first match in child order.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

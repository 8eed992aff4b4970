package jp.gr.shimamura.shimacolle.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.screen.fragment.Fragment003MainGoods;
import jp.gr.shimamura.shimacolle.screen.fragment.Fragment004DetailGoods;
import jp.shimacolle.R;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Events FirebaseAnalytics records; the same list is cleared in setUp and then read after each
     * action.
     */
    private List<Pair<String, Bundle>> firebase;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // With the tutorial flag set, a link opens the main screen directly instead of the
        // tutorial.
        ShimamuraApplication.saveBoolean("SP_KEY_TUTORIAL", true);
        firebase = FirebaseAnalytics.getInstance(app).getEvents();
        firebase.clear();
    }

    /** Android と同じく、リンクを開く画面をパッケージマネージャで決める */
    private Intent link(String uri) {
        // Browsers add CATEGORY_BROWSABLE to links, and an intent matches only filters that
        // declare all its categories, so only browsable entries can be picked.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Making the intent explicit for the resolved component lets Robolectric build exactly
        // that activity.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** リンクが Repro と Firebase に送られたか */
    private void assertTracked(String event, String contentId, String query) {
        // The last event with both the same name and content_id wins, so "start" events for notice
        // and privacy in one test are told apart by content_id.
        Bundle sent = null;
        for (Pair<String, Bundle> e : firebase) {
            if (e.first.equals(event) && contentId.equals(e.second.getString("content_id"))) {
                sent = e.second;
            }
        }
        // query is the link's parameters flattened to comma-separated key=value pairs; it is null
        // for a link with none, such as the item link.
        assertEquals(query, sent.getString("query"));
        // Repro is checked through the "Repro" log tag: the line must begin "track <event> {" and
        // hold content_id, and query is only checked when not null.
        assertTrue(ShadowLog.getLogsForTag("Repro").stream().anyMatch(log -> log.msg.startsWith("track " + event + " {")
                && log.msg.contains("content_id=" + contentId) && (query == null || log.msg.contains("query=" + query))));
    }

    @Test
    public void itemListLinkOpensTheFilteredSortedListOfItsCategory() throws Exception {
        // The percent-encoded freeword must come back decoded in the tracked query below.
        Activity003Main main = (Activity003Main) AppHost.start(link("shimacolle://itemlist?mainCategoryNo=200"
                + "&subCategoryNo=210&freeword=%E3%82%B7%E3%83%A3%E3%83%84&priceMin=1000&priceMax=2500"
                + "&sortKey=priceDesc&from=mail")).get();
        Fragment003MainGoods goods = page(main, Fragment003MainGoods.class);
        // The sort label is compared with the text of tvOrderNewest, which menList adds to the
        // shown set.
        String sort = main.getString(R.string.sort_price_desc);
        // メンズのページが、並び順（価格の高い順）と絞り込みを適用した一覧を出すまで待つ
        assertTrue(AppHost.idleUntil(() -> {
            // menList stays empty until the category pager moves to index 1, so the condition
            // fails while the page is still switching.
            Set<String> shown = menList(goods);
            // 2500円のパーカーは「シャツ」を含まず、デニムは小カテゴリ（トップス）の外
            return shown.contains(sort) && shown.contains("オックスフォード ボタンダウンシャツ")
                    && !shown.contains("裏起毛 プルオーバーパーカー") && !shown.contains("ストレートデニムパンツ");
        }, 15000));
        // The tab must be Goods once the list is shown.
        assertEquals(TabItem.Goods.id, main.getCurrentTabId());
        // from=mail turns the event into "start_mail". The query is compared as a whole string, so
        // the order of its pairs (priceMax before priceMin) matters.
        assertTracked("start_mail", "itemlist",
                "mainCategoryNo=200,subCategoryNo=210,freeword=シャツ,priceMax=2500,priceMin=1000,sortKey=priceDesc");
    }

    @Test
    public void eachLinkLeadsToItsPlace() throws Exception {
        ActivityController<? extends Activity> controller = AppHost.start(link("shimacolle://item?goodsSkuNo=102-0001-10"));
        Activity003Main main = (Activity003Main) controller.get();
        assertTrue(AppHost.idleUntil(() -> {
            // The detail screen is a child fragment of the goods fragment, found by its simple
            // class name used as tag.
            Fragment detail = page(main, Fragment003MainGoods.class).getChildFragmentManager()
                    .findFragmentByTag(Fragment004DetailGoods.class.getSimpleName());
            return detail != null && detail.getView() != null
                    && AppHost.texts(detail.getView()).contains("オックスフォード ボタンダウンシャツ");
        }, 15000));
        // A link without from is tracked as plain "start".
        assertTracked("start", "item", null);

        // 詳細を開いている間の一覧のリンク: 詳細を閉じ、絞り込んで並べ替えた一覧を見せる
        controller.newIntent(link("shimacolle://itemlist?mainCategoryNo=200&subCategoryNo=220&sortKey=priceAsc"));
        // The goods fragment is looked up again after the new intent so the poll below reads the
        // current instance.
        Fragment003MainGoods goods = page(main, Fragment003MainGoods.class);
        String sort = main.getString(R.string.sort_price_asc);
        assertTrue(AppHost.idleUntil(() -> {
            Set<String> shown = menList(goods);
            // The detail fragment must be gone and the list re-sorted, so a detail left open fails
            // the wait.
            return goods.getChildFragmentManager().findFragmentByTag(Fragment004DetailGoods.class.getSimpleName()) == null
                    && shown.contains(sort)
                    && shown.contains("ストレートデニムパンツ") && !shown.contains("オックスフォード ボタンダウンシャツ");
        }, 15000));

        // アプリが開いている間のリンクは同じ画面に届く（singleTask）
        String[][] tabs = {{"like", "Favourite"}, {"cart", "Cart"}, {"orderlist", "Order"}};
        for (String[] tab : tabs) {
            // The tab is checked right after newIntent with no idling, so the tab must change
            // while the intent is handled.
            controller.newIntent(link("shimacolle://" + tab[0] + "?from=push"));
            // The second column of tabs is the TabItem constant name that each link must select.
            assertEquals(TabItem.valueOf(tab[1]).id, main.getCurrentTabId());
            assertTracked("start_push", tab[0], null);
        }
        String[][] pages = {{"notice?page=3", AppConfig.INFO_URL}, {"faq", AppConfig.FAQ_URL},
                {"terms", AppConfig.TERMS_URL}, {"privacy", AppConfig.PRIVACY_URL}};
        for (String[] page : pages) {
            controller.newIntent(link("shimacolle://" + page[0]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own link started.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            // "notice?page=3" must still open exactly INFO_URL; page shows up only in the tracked
            // query.
            assertEquals(page[1], opened.getData().toString());
        }
        // Events pile up in the list, so the notice and privacy events can still be checked after
        // the loop.
        assertTracked("start", "notice", "page=3");
        assertTracked("start", "privacy", null);
        controller.newIntent(link("shimacolle://about"));
        Intent about = shadowOf(main).getNextStartedActivity();
        // The about link reuses the tutorial screen, with ABOUT_APP_MODE_KEY set to true.
        assertEquals(Activity002Tutorial.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getBooleanExtra("ABOUT_APP_MODE_KEY", false));
        controller.newIntent(link("shimacolle://endapplication"));
        // The endapplication link must finish the main screen.
        assertTrue(main.isFinishing());
    }

    /** 商品タブがメンズのページのとき、その一覧に見えている並び順と商品の文字 */
    private static Set<String> menList(Fragment003MainGoods goods) {
        Set<String> shown = new HashSet<>();
        ViewPager categories = goods.getView().findViewById(R.id.viewPager);
        // The set stays empty while the adapter is missing or the pager is on any page but index
        // 1, the men's page.
        if (categories.getAdapter() != null && categories.getCurrentItem() == 1) {
            // instantiateItem is used here to get the fragment at position 1 and read its view.
            View list = ((Fragment) categories.getAdapter().instantiateItem(categories, 1)).getView();
            shown.addAll(AppHost.texts(list.findViewById(R.id.rcv_items)));
            // Adding the tvOrderNewest label lets callers check the sort order with the same
            // contains test as the item names.
            shown.add(((TextView) list.findViewById(R.id.tvOrderNewest)).getText().toString());
        }
        return shown;
    }

    private static <T extends Fragment> T page(Activity003Main main, Class<T> type) {
        // Returns the first top-level fragment of the given type, or null if none is attached yet.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }
}

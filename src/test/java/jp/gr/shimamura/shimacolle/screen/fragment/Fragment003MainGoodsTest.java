/*
 * Robolectric tests that drive the goods tab of the main screen through its views and assert on
 * the strings it shows. Each test starts from AppHost.prepare, launches or deep-links into the
 * main activity, and reads cards off the goods grid through the Screens helpers. Category tabs,
 * the sort sheet, the category filter and the keyword search screen are all reached by tapping
 * views, never by calling fragment methods. The one exception is updateFilter, which is called
 * directly. Results that load asynchronously are awaited by polling idleUntil with a timeout, and
 * the private helpers at the bottom wrap the navigation that several tests repeat.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.shimacolle.R;

/**
 * 商品タブ: カテゴリごとの一覧 (J7)、並び替え (J8)、カテゴリ内の絞り込み (J9)、キーワード検索と履歴 (J10)、検索結果の絞り込み (J11)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Fragment003MainGoodsTest {

    /**
     * KNITS holds the two knit titles in the order the price-ascending deep link shows them.
     * KNITS_NEW is built from the same list in reverse, for the newest-first keyword search, so
     * each title is written only once.
     */
    private static final List<String> KNITS = asList("ウール混タートルネックニット", "ざっくり編みクルーネックニット");
    private static final List<String> KNITS_NEW = asList(KNITS.get(1), KNITS.get(0));
    /**
     * The only item the tests expect to appear just when the price range has no upper bound, which
     * makes it the marker that a cleared filter really cleared the price.
     */
    private static final String SKI_WEAR = "キッズ スキーウェア 上下セット";

    /**
     * Runs before every test, so no test depends on state left by an earlier one.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    /**
     * Checks the three category tabs and the first cards of the newest-first grid, then switches
     * to the men's tab and opens its middle card.
     */
    @Test
    public void tabsShowTheirGoodsAndACardOpensItsDetail() throws Exception {
        Activity003Main main = AppHost.launchMain();
        ViewGroup grid = Screens.grid(Screens.goodsList(main));
        assertEquals(asList("レディース", "メンズ", "キッズ・ベビー"),
                AppHost.texts(Screens.await(main, Fragment003MainGoods.class).getView().findViewById(R.id.tabLayout)));
        // 新着順の2列: 商品名、価格、NEW、タグ
        assertEquals(asList("綿100% ボーダーTシャツ", "プリーツロングスカート"), Screens.titles(grid).subList(0, 2));
        // Card 0 lists its tags before its name and price, so a layout that moved the tags below
        // the name would fail here.
        assertEquals(asList("人気", "おすすめ", "綿100% ボーダーTシャツ", "980円"), AppHost.texts(grid.getChildAt(0)));
        // isShown is used instead of getVisibility because it is false when any parent is hidden
        // as well.
        assertTrue(grid.getChildAt(0).findViewById(R.id.ivNew).isShown());
        assertFalse(grid.getChildAt(2).findViewById(R.id.ivNew).isShown());

        // Tab index 1 is the second tab, メンズ. goodsList is fetched again because each tab has its
        // own list fragment and grid.
        Screens.tapCategory(main, 1);
        ViewGroup men = Screens.grid(Screens.goodsList(main));
        assertEquals(asList("オックスフォード ボタンダウンシャツ", "ストレートデニムパンツ", "裏起毛 プルオーバーパーカー"), Screens.titles(men));
        AppHost.click(men.getChildAt(1));
        assertNotNull(Screens.detail(main, "ストレートデニムパンツ"));
    }

    @Test
    public void sortReordersAndEveryCategoryKeepsIt() throws Exception {
        Activity003Main main = AppHost.launchMain();
        Fragment003MainGoodsList list = Screens.goodsList(main);
        // The sheet shows a title and four options, and only the newest-first check mark is
        // visible before any choice.
        Dialog sheet = Screens.sortSheet(main, list.getView());
        assertEquals(asList("並び替え", "新着順", "価格の安い順", "価格の高い順", "おすすめ順"), AppHost.texts(sheet.getWindow().getDecorView()));
        assertTrue(sheet.findViewById(R.id.iv_check_sort_new).isShown());
        assertFalse(sheet.findViewById(R.id.iv_check_sort_asc).isShown());

        // The reload after choosing a sort arrives later, so the test polls for up to 10 s until
        // the cheapest item is first.
        AppHost.click(sheet.findViewById(R.id.view_sort_asc));
        assertTrue(AppHost.idleUntil(() -> Screens.titles(Screens.grid(list)).get(0).equals("フレンチスリーブ カットソー"), 10000));
        assertEquals("価格の安い順", Screens.text(list.getView(), R.id.tvOrderNewest));
        // Verifies the sort choice was recorded under this tracking event name.
        assertTrue(Screens.tracked("categorySort/click/SortPriceLow"));

        // The sort must survive a category switch. The men's label reads the same, and its grid
        // reorders so the hoodie comes before the denim pants, the reverse of their newest-first
        // order in the first test.
        Screens.tapCategory(main, 1);
        Fragment003MainGoodsList men = Screens.goodsList(main);
        assertEquals("価格の安い順", Screens.text(men.getView(), R.id.tvOrderNewest));
        assertTrue(AppHost.idleUntil(() -> Screens.titles(Screens.grid(men)).equals(
                asList("オックスフォード ボタンダウンシャツ", "裏起毛 プルオーバーパーカー", "ストレートデニムパンツ")), 10000));
    }

    @Test
    public void filterAppliesPriceAndSubCategories() throws Exception {
        Activity003Main main = AppHost.launchMain();
        Fragment003MainGoodsList list = Screens.goodsList(main);
        // openFilter returns only after its short idle, so the price seek bar is in place before
        // setValue.
        Fragment003MainGoodsFilter filter = openFilter(main, list);
        assertEquals(asList("絞り込み", "クリア", "レディース", "トップス", "ボトムス", "価格", "この条件で絞り込む"), AppHost.texts(filter.getView()));
        // The price range is set on the seek bar directly rather than by dragging. Row 0 of the
        // category list is the subcategory that the comment below names.
        filter.sbPrice.setValue(1000, 2000);
        AppHost.click(checkbox(filter, 0));
        Screens.tap(filter.getView(), R.id.btnFilter);
        // トップスの 1000〜2000円
        assertTrue(Screens.shows(list, asList("ざっくり編みクルーネックニット", "ウール混タートルネックニット")));
    }

    @Test
    public void noGoodsShowEmptyStateAndClearUnchecks() throws Exception {
        Activity003Main main = AppHost.launchMain();
        // Tab index 2 is the kids tab. Its filter row 1 is the subcategory that, per the comment
        // below, has no goods.
        Screens.tapCategory(main, 2);
        Fragment003MainGoodsList kids = Screens.goodsList(main);
        // 小カテゴリのない「ファッション小物」
        Fragment003MainGoodsFilter filter = openFilter(main, kids);
        AppHost.click(checkbox(filter, 1));
        Screens.tap(filter.getView(), R.id.btnFilter);
        View empty = kids.getView().findViewById(R.id.view_no_item);
        // Filtering to a subcategory with no goods must show the empty-state view and hide the
        // grid.
        assertTrue(AppHost.idleUntil(empty::isShown, 10000));
        assertEquals(asList("条件に合う商品がありません", "条件を変更する"), AppHost.texts(empty));
        assertFalse(Screens.grid(kids).isShown());

        // tvReFilter in the empty state reopens the filter screen.
        Screens.tap(kids.getView(), R.id.tvReFilter);
        Fragment003MainGoodsFilter again = Screens.await(main, Fragment003MainGoodsFilter.class);
        // The condition never turns true, so this simply runs the looper for 300 ms while the
        // reopened filter restores its previous choices.
        AppHost.idleUntil(() -> false, 300);
        // The reopened filter must still have the subcategory that was applied before checked.
        assertTrue(checkbox(again, 1).isChecked());
        Screens.tap(again.getView(), R.id.tvClear);
        // Clearing takes effect asynchronously, so the test polls up to 2 s for the box to
        // uncheck.
        assertTrue(AppHost.idleUntil(() -> !checkbox(again, 1).isChecked(), 2000));
        Screens.tap(again.getView(), R.id.btnFilter);
        // クリアした価格は上限なし: 6000円を超えるスキーウェアも出る
        assertTrue(Screens.shows(kids, asList("ベビー 花柄ロンパース", SKI_WEAR)));
    }

    @Test
    public void emptyResultClearsOldCards() throws Exception {
        Fragment003MainGoodsList list = Screens.goodsList(AppHost.launchMain());
        // タブを離れたときの読み直し (updateFilter) で、商品のないカテゴリになったとき
        list.updateFilter(new Gson().fromJson("{\"categoryNo\":\"320\",\"children\":[]}", Category.class), 0, 0, "");
        // Expects the grid itself to stay visible but hold no cards. Cards from the earlier load
        // must be removed, not left in place.
        assertTrue(AppHost.idleUntil(() -> Screens.grid(list).isShown() && Screens.grid(list).getChildCount() == 0, 10000));
    }

    @Test
    public void linkKeywordAndSortSurviveTheFilter() throws Exception {
        // Deep link with a category, the keyword ニット and the priceAsc sort key, which the list
        // must apply on opening.
        Activity003Main main = Screens.open("shimacolle://itemlist?mainCategoryNo=100&freeword=ニット&sortKey=priceAsc");
        Fragment003MainGoodsList list = Screens.goodsList(main);
        assertTrue(Screens.shows(list, KNITS));
        assertEquals("価格の安い順", Screens.text(list.getView(), R.id.tvOrderNewest));

        // Applying the filter without changes must keep the link's keyword and sort. After a 2 s
        // idle the grid still holds exactly the knits, in price order.
        Screens.tap(openFilter(main, list).getView(), R.id.btnFilter);
        AppHost.idleUntil(() -> false, 2000);
        assertEquals(KNITS, Screens.titles(Screens.grid(list)));
    }

    @Test
    public void searchResultsHistoryAndBackFromDetail() throws Exception {
        Activity003Main main = AppHost.launchMain();
        FragmentSearchGoods search = openSearch(main);
        // Two searches in a row build a keyword history of two entries.
        assertTrue(search(search, "ニット", KNITS_NEW));
        assertTrue(search(search, "スカート", asList("プリーツロングスカート")));

        // 検索欄を押すと過去のキーワード (新しい順)、押すとその検索
        Screens.tap(search.getView(), R.id.edt_searchKeyword);
        ViewGroup history = search.getView().findViewById(R.id.rcv_keywordHistory);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(history).equals(asList("スカート", "ニット")), 2000));
        AppHost.click(history.getChildAt(1));
        assertTrue(Screens.shows(search, KNITS_NEW));

        // Card 1 of the newest-first knit results is KNITS_NEW.get(1), so the detail is looked up
        // by that title.
        AppHost.click(Screens.grid(search).getChildAt(1));
        assertNotNull(Screens.detail(main, KNITS_NEW.get(1)));
        // Back from the detail must return to the search screen with its results intact.
        main.onBackPressed();
        FragmentSearchGoods back = Screens.await(main, FragmentSearchGoods.class);
        assertTrue(Screens.shows(back, KNITS_NEW));

        // ivBack closes the search screen. The 500 ms idle gives the fragment time to be removed
        // before the null check.
        Screens.tap(back.getView(), R.id.ivBack);
        AppHost.idleUntil(() -> false, 500);
        assertNull(Screens.shown(main.getSupportFragmentManager(), FragmentSearchGoods.class));
    }

    @Test
    public void searchFilterByPriceAndCategoryStays() throws Exception {
        Activity003Main main = AppHost.launchMain();
        // The keyword パンツ matches three items across categories, including the ski wear.
        assertTrue(search(openSearch(main), "パンツ", asList("ストレートデニムパンツ", "ストレッチテーパードパンツ", SKI_WEAR)));
        Screens.tap(Screens.await(main, FragmentSearchGoods.class).getView(), R.id.tvOrderFilter);
        FragmentSearchGoodsFilter filter = Screens.await(main, FragmentSearchGoodsFilter.class);
        AppHost.idleUntil(() -> false, 300);
        ViewGroup categories = filter.getView().findViewById(R.id.rcv_categoryFilter);
        // Checks the row's label before tapping it, so a reordered category list fails here
        // instead of filtering by the wrong category.
        assertEquals(asList("メンズ"), AppHost.texts(categories.getChildAt(1)));
        // メンズの 1000〜3000円
        Screens.tap(categories.getChildAt(1), R.id.chkbox_category);
        filter.sbPrice.setValue(1000, 3000);
        Screens.tap(filter.getView(), R.id.btnFilter);
        FragmentSearchGoods back = Screens.await(main, FragmentSearchGoods.class);
        // Only the men's pants lie inside 1000 to 3000 yen in the men's category.
        assertTrue(Screens.shows(back, asList("ストレートデニムパンツ")));

        // Sorting the filtered results must keep the filter, leaving the same single item, and
        // must not open the keyword history.
        AppHost.click(Screens.sortSheet(main, back.getView()).findViewById(R.id.view_sort_asc));
        AppHost.idleUntil(() -> false, 2000);
        assertEquals(asList("ストレートデニムパンツ"), results(back));
        assertFalse(back.getView().findViewById(R.id.rcv_keywordHistory).isShown());

        // クリアすると価格のつまみは上限なしに戻り、6000円を超える商品も出る
        Screens.tap(back.getView(), R.id.tvOrderFilter);
        FragmentSearchGoodsFilter again = Screens.await(main, FragmentSearchGoodsFilter.class);
        AppHost.idleUntil(() -> false, 300);
        Screens.tap(again.getView(), R.id.tvClear);
        AppHost.idleUntil(() -> false, 300);
        Screens.tap(again.getView(), R.id.btnFilter);
        assertTrue(Screens.shows(Screens.await(main, FragmentSearchGoods.class),
                asList("ストレッチテーパードパンツ", "ストレートデニムパンツ", SKI_WEAR)));
    }

    /**
     * Waiting for the goods list first ensures the main screen has loaded before the search button
     * is clicked.
     */
    private static FragmentSearchGoods openSearch(Activity003Main main) {
        Screens.goodsList(main);
        AppHost.click(main.findViewById(R.id.view_search));
        return Screens.await(main, FragmentSearchGoods.class);
    }

    /** キーワードを入れてキーボードの検索を押し、結果を待つ */
    private static boolean search(FragmentSearchGoods search, String keyword, List<String> expected) {
        EditText edit = search.getView().findViewById(R.id.edt_searchKeyword);
        edit.setText(keyword);
        // Sends the keyboard's search action to the field itself instead of tapping a button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return Screens.shows(search, expected);
    }

    /**
     * Reads the titles at once without waiting, so callers idle before calling it.
     */
    private static List<String> results(FragmentSearchGoods search) {
        return Screens.titles(Screens.grid(search));
    }
    private static Fragment003MainGoodsFilter openFilter(Activity003Main main, Fragment003MainGoodsList list) {
        Screens.tap(list.getView(), R.id.tvOrderFilter);
        Fragment003MainGoodsFilter filter = Screens.await(main, Fragment003MainGoodsFilter.class);
        AppHost.idleUntil(() -> false, 300); // 価格のつまみは少し遅れて置かれる
        return filter;
    }

    /**
     * getChildAt counts only rows currently attached to the RecyclerView, so position must be a
     * row on screen.
     */
    private static CheckBox checkbox(Fragment003MainGoodsFilter filter, int position) {
        return ((ViewGroup) filter.getView().findViewById(R.id.rcv_categoryFilter)).getChildAt(position).findViewById(R.id.chkbox_category);
    }
}

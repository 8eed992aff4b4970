/*
 * Checks the item repository's listing, keyword search, sorting, favourites and item detail
 * against the shop data that AppHost.prepare sets up before each test. List calls go through the
 * list helper, which passes a CategoryRequest and a Reply to ItemRepository.getItemList and blocks
 * until the answer arrives. ids then turns the response into goods group ids, so that order can be
 * compared as plain lists. Tab requests are built by tab from the ladies category that ladies()
 * fetches first, so a child selected on that object changes every later request built from it. The
 * sort test reads the same /shop-data.json resource to work out the expected orderings.
 */
package jp.gr.shimamura.shimacolle.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.api.request.CategoryRequest;
import jp.gr.shimamura.shimacolle.api.response.CategoryResponse;
import jp.gr.shimamura.shimacolle.api.response.GoodsDetail;
import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.model.ModelGoods;
import jp.gr.shimamura.shimacolle.model.enums.SortType;
import jp.gr.shimamura.shimacolle.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ItemRepositoryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void categoryTabFiltersAndPages() {
        // カテゴリーのタブ (Fragment003MainGoods) と、タブの商品一覧 (Fragment003MainGoodsList)
        Category ladies = ladies();
        // With no filter, page 0 with a limit of 20 returns all six ladies groups, newest first.
        // This list is the baseline that the paging check below compares against.
        assertEquals(Arrays.asList("5001001", "5001003", "5001002", "5001004", "5001005", "5001006"), ids(list(tab(ladies, 0, 20))));

        CategoryRequest price = tab(ladies, 0, 20);
        // Bounding the price between 1000 and 2000 keeps three of the six groups, and they stay in
        // the same newest-first order.
        price.setMinPrice(1000);
        price.setMaxPrice(2000);
        assertEquals(Arrays.asList("5001002", "5001004", "5001006"), ids(list(price)));

        List<String> paged = new ArrayList<>();
        // page acts as an offset here, not a page index: it steps through 0, 4 and 8 with a limit
        // of 4, which gives 4 + 2 + 0 of the six items. Joined together, these must equal the
        // single 20-item page.
        for (int page = 0; page < 12; page += 4) {
            paged.addAll(ids(list(tab(ladies, page, 4))));
        }
        assertEquals(ids(list(tab(ladies, 0, 20))), paged);

        // Selecting the first child of the first child category mutates the shared ladies object.
        // tab rebuilds categoryNos through getSelectedChildNos, so the next request narrows to two
        // groups. This step comes last because it would change what the earlier assertions expect.
        ladies.getChildren().get(0).getChildCategories().get(0).setSelected(true); // トップス > Tシャツ・カットソー
        assertEquals(Arrays.asList("5001001", "5001005"), ids(list(tab(ladies, 0, 20))));
    }

    @Test
    public void keywordSearchAlsoTellsTheCategoriesFound() {
        // キーワード検索 (FragmentSearchGoods.requestGoods): カテゴリー未取得なので結果のカテゴリーも求める
        CategoryRequest request = new CategoryRequest();
        request.setPage(0);
        request.setLimit(20);
        request.setKeyword("ニット");
        request.setSort(SortType.SortNEW.getSortKey());
        request.setMinPrice(0);
        request.setBusinessCode("001");
        // An empty selection list supplies the category filter that a search sends when no
        // category is chosen.
        request.setCategoryNos(AppUtils.getSelectedCategoryNos(new ArrayList<>()));
        // With requireCategories set to 1, the response also carries the categories of the
        // matches. Here one top category comes back, and the first grandchild under its first
        // child is "112".
        request.setRequireCategories(1);
        CategoryResponse response = list(request);
        assertEquals(Arrays.asList("5001002", "5001006"), ids(response));
        assertEquals(1, response.getCategories().size());
        assertEquals("112", response.getCategories().get(0).getChildren().get(0).getChildCategories().get(0).getCategoryNo());
    }

    @Test
    public void eachSortKeyOrdersTheResults() {
        // Keyed by goods group id so the comparators can read releaseDate and recommendRank from
        // the raw JSON entry. When a goodsGroupId repeats, the entry read last is kept.
        Map<String, JsonObject> groups = new HashMap<>();
        for (JsonElement goods : new JsonParser().parse(new InputStreamReader(getClass().getResourceAsStream("/shop-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("goods")) {
            groups.put(goods.getAsJsonObject().get("goodsGroupId").getAsString(), goods.getAsJsonObject());
        }
        Map<SortType, Comparator<ModelGoods>> orders = new EnumMap<>(SortType.class);
        // releaseDate is compared as a string, so newest-first order depends on that string
        // ordering the same way the dates do. reversed() puts the latest first.
        orders.put(SortType.SortNEW, Comparator.comparing((ModelGoods g) -> groups.get(g.goodsGroupId).get("releaseDate").getAsString()).reversed());
        orders.put(SortType.SortASC, Comparator.comparingInt(g -> g.price));
        orders.put(SortType.SortDEC, Comparator.comparingInt((ModelGoods g) -> g.price).reversed());
        orders.put(SortType.SortREC, Comparator.comparingInt(g -> groups.get(g.goodsGroupId).get("recommendRank").getAsInt()));
        Category ladies = ladies();
        // Every SortType value must have a comparator in orders.
        for (SortType sortType : SortType.values()) {
            CategoryRequest request = tab(ladies, 0, 20);
            request.setSort(sortType.getSortKey());
            List<ModelGoods> items = list(request).getItems();
            // List.sort is stable, so sorting a copy and comparing it with the returned list fails
            // only when two items are out of order. Ties keep the order the repository returned.
            List<ModelGoods> sorted = new ArrayList<>(items);
            sorted.sort(orders.get(sortType));
            assertEquals(6, items.size());
            // The sort name is the assertion message, so a failure shows which key broke.
            assertEquals(sortType.name(), sorted, items);
        }
    }

    @Test
    public void favouritesComeByItemIds() {
        // お気に入り (Fragment005Favorite): "商品SKU番号-事業コード" のカンマ区切り、知らない商品は返らない。次のページ (offset 20) は空
        for (int page = 0; page <= 20; page += 20) {
            CategoryRequest request = new CategoryRequest();
            request.setPage(page);
            request.setLimit(20);
            // The items are "SKU-business code" pairs separated by commas, and the middle one is
            // unknown. The result is compared as a set because its order is not asserted.
            request.setItemIds("103-0001-52-001,999-9999-99-001,101-0001-61-001");
            Set<String> skus = new HashSet<>();
            for (ModelGoods goods : list(request).getItems()) {
                skus.add(goods.goodsSkuNo);
            }
            assertEquals(page == 0 ? new HashSet<>(Arrays.asList("103-0001-52", "101-0001-61")) : new HashSet<>(), skus);
        }
    }

    @Test
    public void detailOfAnItemAndOfAnUnknownOne() {
        Reply<GoodsDetail> reply = new Reply<>();
        new ItemRepository().getItem("001", "101-0001-61", reply);
        GoodsDetail detail = reply.data();
        assertEquals("綿100% ボーダーTシャツ", detail.getGoodsName());
        assertEquals("5001001", detail.getGoodsCode());
        assertEquals("ネイビー", detail.getDefaultVariation().getColorName());
        // The iteration order of the variation map's key set is asserted, not just its contents.
        assertEquals(Arrays.asList("11", "61"), new ArrayList<>(detail.getVariationMap().keySet()));

        Reply<GoodsDetail> unknown = new Reply<>();
        new ItemRepository().getItem("001", "999-9999-99", unknown);
        // An unknown SKU arrives through acceptError as API_ITEM_NOT_FOUND. error() fails the test
        // if data arrives instead.
        assertEquals(ApiError.API_ITEM_NOT_FOUND, unknown.error());
    }

    /** カテゴリーのタブ (Fragment003MainGoods.loadCategories) の先頭、レディース */
    private static Category ladies() {
        CategoryRequest request = new CategoryRequest();
        request.setType(1);
        // A type 1 request returns the top-level categories. The first one must be "100", and the
        // other tests depend on that.
        Category ladies = list(request).getCategories().get(0);
        assertEquals("100", ladies.getCategoryNo());
        return ladies;
    }

    /** タブの商品一覧のリクエスト (Fragment003MainGoodsList.requestGoods と同じ項目、新着順) */
    private static CategoryRequest tab(Category category, int page, int itemsPerPage) {
        CategoryRequest request = new CategoryRequest();
        request.setPage(page);
        request.setLimit(itemsPerPage);
        request.setKeyword(null);
        // The cast to Object selects the setCategoryNo overload that takes an Object.
        request.setCategoryNo((Object) category.getCategoryNo());
        request.setSort(SortType.SortNEW.getSortKey());
        request.setMinPrice(0);
        // The filter comes from the children selected on the given Category at call time, so it
        // reflects any setSelected calls made before.
        request.setCategoryNos(AppUtils.getSelectedChildNos(category));
        return request;
    }

    private static CategoryResponse list(CategoryRequest request) {
        Reply<CategoryResponse> reply = new Reply<>();
        new ItemRepository().getItemList(request, reply);
        // data() runs the main looper for up to 15 seconds and fails the test if an error arrived.
        return reply.data();
    }

    private static List<String> ids(CategoryResponse response) {
        List<String> ids = new ArrayList<>();
        for (ModelGoods goods : response.getItems()) {
            ids.add(goods.goodsGroupId);
        }
        return ids;
    }
}

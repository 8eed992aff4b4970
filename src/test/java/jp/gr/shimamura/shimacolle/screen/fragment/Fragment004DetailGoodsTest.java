/*
 * Robolectric tests for the goods detail screen, the full-screen image preview, and putting an
 * item into the cart. The detail is opened from the ladies goods list by openDetail, and spinner
 * options are read from the latest popup window by choices. setUp stores a new device token for
 * every test, so each test starts with its own empty cart. Results that arrive later, such as the
 * tab switch and the cart badge, are awaited with idleUntil.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.model.Variation;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.shimacolle.R;

/**
 * 商品詳細 (J12)、画像のプレビュー (J13)、カートに入れる (J14)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Fragment004DetailGoodsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // カートは端末ごと: このテストだけのカート
        PrefsUtils.putString("KEY_DEVICE_TOKEN", "detail-test-" + System.nanoTime());
    }

    @Test
    public void detailColourSizeAndQuantity() throws Exception {
        View detail = openDetail(AppHost.launchMain(), "綿100% ボーダーTシャツ");
        // The expected texts run top to bottom: header, tags, name, price, item number, colour,
        // size label and spinner value, quantity label and spinner value, button, then the
        // description.
        assertEquals(asList("商品詳細", "人気", "おすすめ", "綿100% ボーダーTシャツ", "980円", "品番：101-0001-11", "カラー：オフホワイト",
                "サイズ：M", "M", "数量：1", "1", "カートに入れる", "肌ざわりのよい天竺素材。一枚でも重ね着にも。"), AppHost.texts(detail));
        GridView colours = detail.findViewById(R.id.gvColor);
        assertEquals(2, colours.getChildCount());
        // The colour image path is checked through the adapter item, since it is not a visible
        // text.
        assertEquals("https://stg-img.shop-app.example/001/5001001/001_5001001_61_color.jpg",
                ((Variation) colours.getAdapter().getItem(1)).getColorImgPath());
        // 在庫は 12、数量は 10 まで
        assertEquals(asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), AppHost.texts(choices(detail, R.id.spn_quantity)));

        // Picking the second colour changes the colour label and logs an event naming the item.
        AppHost.click(colours.getChildAt(1));
        assertEquals("カラー：ネイビー", Screens.text(detail, R.id.tvColor));
        assertTrue(Screens.tracked("categoryItem/click/ItemGoodDetail_101-0001-11_61"));
        ViewGroup sizes = choices(detail, R.id.spn_size);
        assertEquals(asList("M", "L（在庫なし）"), AppHost.texts(sizes));
        // Selecting the out-of-stock size relabels the button, disables it and drops the quantity
        // label to 0.
        AppHost.click(sizes.getChildAt(1));
        assertEquals("在庫なし", Screens.text(detail, R.id.btnPutCart));
        assertFalse(detail.findViewById(R.id.btnPutCart).isEnabled());
        assertEquals("数量：0", Screens.text(detail, R.id.tvOrderNumber));
    }

    @Test
    public void imageOpensPreviewWithIndicator() throws Exception {
        Activity003Main main = AppHost.launchMain();
        AppHost.click(((ViewPager) openDetail(main, "綿100% ボーダーTシャツ").findViewById(R.id.vpImage)).getChildAt(0));
        // The click only records the intent it would start. The test reads that intent and starts
        // the preview activity itself with AppHost.start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("https://stg-img.shop-app.example/001/5001001/001_5001001_11.jpg", intent.getStringArrayListExtra("ARG_GOODS_IMAGES").get(0));
        Activity preview = AppHost.start(intent).get();
        ViewPager pager = preview.findViewById(R.id.vpImage);
        // The adapter and the indicator must agree on the count: four pages and four dots.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) preview.findViewById(R.id.pagerIndicator)).getChildCount());
        // 点は 4 つ、めくった先が濃い
        pager.setCurrentItem(2);
        ImageView dot = (ImageView) ((ViewGroup) preview.findViewById(R.id.pagerIndicator)).getChildAt(2);
        // getCreatedFromResId tells which drawable resource the dot was made from, so this proves
        // dot 2 is the active one.
        assertEquals(R.drawable.indicator_dot_active, shadowOf(dot.getDrawable()).getCreatedFromResId());
        AppHost.click(preview.findViewById(R.id.view_close));
        // The close view finishes the preview activity.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void unknownItemLeadsBackToTheList() throws Exception {
        // Deep link to an item number that does not exist.
        Activity003Main main = Screens.open("shimacolle://item?goodsSkuNo=999-9999-99");
        View noItem = Screens.await(main, Fragment004DetailGoods.class).getView().findViewById(R.id.view_no_item);
        assertTrue(AppHost.idleUntil(noItem::isShown, 10000));
        assertEquals(asList("商品が見つかりませんでした", "商品一覧へ"), AppHost.texts(noItem));
        Screens.tap(noItem, R.id.btn_goToItemList);
        // Idles 500 ms so the detail fragment is removed before checking that the list is back.
        AppHost.idleUntil(() -> false, 500);
        assertNull(Screens.shown(main.getSupportFragmentManager(), Fragment004DetailGoods.class));
        assertTrue(Screens.grid(Screens.goodsList(main)).isShown());
    }

    @Test
    public void putInCartMovesToCartWithBadge() throws Exception {
        Activity003Main main = AppHost.launchMain();
        // Option 1 of the quantity spinner is 2.
        AppHost.click(choices(openDetail(main, "プリーツロングスカート"), R.id.spn_quantity).getChildAt(1));
        Screens.tap(Screens.await(main, Fragment004DetailGoods.class).getView(), R.id.btnPutCart);
        // After putting the item in the cart, the main screen moves to tab index 2 on its own. The
        // test polls for that switch.
        assertTrue(AppHost.idleUntil(() -> main.getCurrentTabId() == 2, 10000));
        Screens.tapTab(main, 2);
        // サーバーのカートに入り、カートタブに件数
        Fragment006Cart cart = Screens.await(main, Fragment006Cart.class);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(cart.getView()).contains("プリーツロングスカート"), 10000));
        // The badge counts quantity, not rows: one item with quantity 2 reads カート 2.
        assertTrue(AppHost.idleUntil(() -> "カート 2".equals(Screens.footer(main).getTabAt(2).getText()), 10000));
    }

    @Test
    public void cartErrorShowsItsMessage() throws Exception {
        // 販売期間の終わった商品
        AppHost.click(openDetail(AppHost.launchMain(), "ウール混タートルネックニット").findViewById(R.id.btnPutCart));
        // The item's error message from the server is shown as is.
        assertTrue(AppHost.idleUntil(() -> Screens.message().equals("販売期間外の商品です"), 10000));
    }

    /** レディースの一覧の商品を開く */
    private static View openDetail(Activity003Main main, String name) {
        RecyclerView grid = Screens.grid(Screens.goodsList(main));
        if (!Screens.titles(grid).contains(name)) grid.scrollToPosition(5);
        AppHost.idleUntil(() -> Screens.titles(grid).contains(name), 2000);
        AppHost.click(grid.getChildAt(Screens.titles(grid).indexOf(name)));
        return Screens.detail(main, name);
    }

    /** スピナーを押して出る選択肢 */
    private static ViewGroup choices(View detail, int spinner) {
        AppHost.click(detail.findViewById(spinner));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.idleUntil(() -> false, 200);
        return (ViewGroup) popup.getContentView();
    }
}

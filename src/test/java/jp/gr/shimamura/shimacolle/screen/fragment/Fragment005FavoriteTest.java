/*
 * Robolectric tests for favourites: the heart on list cards and on the detail screen, the limit of
 * 20, and the favourites tab. Favourites are saved in prefs under SP_KEY_FAVORITES as a
 * comma-separated list. restart clears FavoriteManager's static instance, so the next launch reads
 * that saved list again, as a fresh app start would. hearted decides from a heart view's
 * background whether it shows the liked state, and the tests poll it because the change follows an
 * animation or a save.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.FavoriteManager;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.shimacolle.R;

/**
 * お気に入りの登録・解除 (J15) とお気に入りタブ (J16)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Fragment005FavoriteTest {

    /** ショップの商品 20 点 (商品SKU番号-事業コード)、ベビーの商品は含まない */
    private static final String TWENTY = "101-0001-11-001,101-0001-12-001,101-0001-61-001,101-0001-62-001,101-0002-31-001,"
            + "101-0002-18-001,101-0003-19-001,101-0003-71-001,101-0004-19-001,101-0004-20-001,101-0005-10-001,"
            + "101-0005-51-001,101-0006-18-001,102-0001-10-001,102-0001-11-001,102-0001-71-001,102-0002-18-001,"
            + "102-0002-61-001,102-0003-71-001,102-0003-72-001";

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void heartsOfCardAndDetailAgree() throws Exception {
        Activity003Main main = AppHost.launchMain();
        RecyclerView grid = Screens.grid(Screens.goodsList(main));
        Screens.tap(grid.getChildAt(0), R.id.view_favorite);
        // Polls up to 5 s because the heart changes only after the tap is processed.
        assertTrue(AppHost.idleUntil(() -> hearted(grid.getChildAt(0).findViewById(R.id.ivFavorite)), 5000));

        AppHost.click(grid.getChildAt(0));
        View detail = Screens.detail(main, "綿100% ボーダーTシャツ");
        assertTrue(hearted(detail.findViewById(R.id.imv_favorite)));
        Screens.tap(detail, R.id.imv_favorite);
        // Removing from the detail asks for confirmation first.
        assertEquals("お気に入りから削除しますか？", Screens.message());
        // The positive button confirms the removal.
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppHost.idleUntil(() -> !hearted(detail.findViewById(R.id.imv_favorite)), 2000));

        main.onBackPressed();
        assertTrue(AppHost.idleUntil(() -> !hearted(grid.getChildAt(0).findViewById(R.id.ivFavorite)), 5000));
    }

    @Test
    public void twentyFirstIsRefused() throws Exception {
        PrefsUtils.putString("SP_KEY_FAVORITES", TWENTY);
        restart();
        Activity003Main main = AppHost.launchMain();
        Screens.tapCategory(main, 2);
        View baby = Screens.grid(Screens.goodsList(main)).getChildAt(0);
        Screens.tap(baby, R.id.view_favorite);
        assertEquals("お気に入りに登録できるのは20件までです", Screens.message());
        // The saved list must be unchanged, so a refused favourite is not stored even temporarily.
        assertEquals(TWENTY, PrefsUtils.getString("SP_KEY_FAVORITES"));
        assertFalse(hearted(baby.findViewById(R.id.ivFavorite)));
    }

    @Test
    public void tabListsFavouritesKeptAcrossRestart() throws Exception {
        Activity003Main first = AppHost.launchMain();
        Screens.tapTab(first, 1);
        Fragment005Favorite none = Screens.await(first, Fragment005Favorite.class);
        // With no favourites the tab shows a count of 0 and an empty-state message.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(none.getView()).equals(
                asList("0件", "お気に入りの商品はありません", "♡をタップするとお気に入りに追加できます")), 5000));
        Screens.tapTab(first, 0);
        RecyclerView grid = Screens.grid(Screens.goodsList(first));
        // Cards 1 and 2 of the ladies grid are hearted before the restart, and they must come back
        // from prefs afterwards.
        Screens.tap(grid.getChildAt(1), R.id.view_favorite);
        Screens.tap(grid.getChildAt(2), R.id.view_favorite);

        restart();
        Activity003Main main = AppHost.launchMain();
        Screens.tapTab(main, 1);
        Fragment005Favorite favourites = Screens.await(main, Fragment005Favorite.class);
        assertTrue(Screens.shows(favourites, asList("プリーツロングスカート", "ざっくり編みクルーネックニット")));
        // The count label matches the number of saved favourites.
        assertEquals("2件", Screens.text(favourites.getView(), R.id.tvTotalCount));
        AppHost.click(Screens.grid(favourites).getChildAt(1));
        assertNotNull(Screens.detail(main, "ざっくり編みクルーネックニット"));
    }

    @Test
    public void fullListKeptWhenNextPageIsEmpty() throws Exception {
        PrefsUtils.putString("SP_KEY_FAVORITES", TWENTY);
        restart();
        Activity003Main main = AppHost.launchMain();
        Screens.tapTab(main, 1);
        Fragment005Favorite favourites = Screens.await(main, Fragment005Favorite.class);
        RecyclerView grid = Screens.grid(favourites);
        // With 20 saved favourites the first load fills the list with all 20.
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter().getItemCount() == 20, 10000));
        // 最後までスクロールすると次のページ (空) を読む
        grid.scrollToPosition(19);
        AppHost.idleUntil(() -> false, 2000);
        // The empty next page must neither clear the list nor swap in the empty state. The count
        // label stays at 20 as well.
        assertEquals(20, grid.getAdapter().getItemCount());
        assertTrue(grid.isShown());
        assertEquals("20件", Screens.text(favourites.getView(), R.id.tvTotalCount));
    }

    /** アプリの起動し直し: お気に入りは保存したものから読み直される */
    private static void restart() throws Exception {
        Field instance = FavoriteManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * An AnimationDrawable background means the like animation is attached. Otherwise the
     * background must be the ic_like00012 drawable for the heart to count as liked.
     */
    private static boolean hearted(View heart) {
        return heart.getBackground() instanceof AnimationDrawable
                || shadowOf(heart.getBackground()).getCreatedFromResId() == R.drawable.ic_like00012;
    }
}

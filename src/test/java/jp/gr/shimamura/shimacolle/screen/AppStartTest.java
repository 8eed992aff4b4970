/*
 * Runs the app's first and second cold start under Robolectric, then checks that a main screen
 * destroyed while its tabs load stays quiet. The first test clicks through all three tutorial
 * pages and checks that the last click starts the main screen. It then launches again and polls
 * until the goods grid shows at least one name from the shop-data.json test resource. The second
 * test presets a favourite and the tutorial flag, switches tabs so they start loading, and
 * destroys the activity at once; it passes if the late responses raise nothing.
 */
package jp.gr.shimamura.shimacolle.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.screen.fragment.Fragment003MainGoods;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.shimacolle.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void firstStartShowsTutorialThenStartsShowGoodsOfShop() throws Exception {
        // The launcher screen must hand over to the tutorial within the limit, so at this point no
        // earlier run may have set the tutorial flag.
        ActivityController<? extends Activity> tutorial = AppHost.next(AppHost.launch(), 10000);
        assertTrue(tutorial.get() instanceof Activity002Tutorial);
        // チュートリアルを最後まで進めて「はじめる」を押す
        for (int page = 0; page < 3; page++) {
            // There are three clicks: the first two move to the next page and the third is the
            // start button on the last page.
            tutorial.get().findViewById(R.id.btnNext).performClick();
            // A condition that is never true makes idleUntil run the looper for the whole 300
            // before the next click.
            AppHost.idleUntil(() -> false, 300);
        }
        // getNextStartedActivity returns the last intent the tutorial started, and that intent
        // must name the main screen.
        assertEquals(Activity003Main.class.getName(),
                shadowOf(tutorial.get()).getNextStartedActivity().getComponent().getClassName());

        // 次からの起動はメイン画面になり、商品タブにショップの商品が並ぶ
        Activity main = AppHost.next(AppHost.launch(), 10000).get();
        // The start button saved the tutorial flag, so this second launch goes straight to the
        // main screen.
        assertTrue(main instanceof Activity003Main);
        Set<String> shopNames = new HashSet<>();
        // The expected names are the goodsName of every entry in the goods array, read as UTF-8 so
        // Japanese names compare equal to the on-screen text.
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                getClass().getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement goods : data.getAsJsonArray("goods")) {
            shopNames.add(goods.getAsJsonObject().get("goodsName").getAsString());
        }
        // Intersecting the shown texts with the shop names passes as soon as one shop item is on
        // screen, whatever else the grid shows.
        assertTrue(AppHost.idleUntil(() -> {
            Set<String> shown = new HashSet<>(AppHost.texts(goodsGrid((Activity003Main) main)));
            shown.retainAll(shopNames);
            return !shown.isEmpty();
        }, 15000));
    }

    @Test
    public void leavingTheMainScreenWhileItsTabsLoadIsQuiet() throws Exception {
        // The favourite and the tutorial flag are preset, so the launch skips the tutorial and the
        // favourites tab has a saved entry to load.
        PrefsUtils.putString("SP_KEY_FAVORITES", "101-0001-11-001");
        ShimamuraApplication.saveBoolean("SP_KEY_TUTORIAL", true);
        ActivityController<? extends Activity> main = AppHost.next(AppHost.launch(), 10000);
        // お気に入り・カート・注文状況を読み込み中に、アプリを閉じる
        for (int tab = 1; tab <= 3; tab++) {
            ((Activity003Main) main.get()).selectTab(TabItem.values()[tab]);
        }
        // The destroy comes straight after selecting TabItem values 1 to 3, so their loads are
        // still pending; the 1500 idle that follows lets the responses reach the destroyed screen.
        main.pause().stop().destroy();
        // 閉じた画面に届いた応答は何もしない
        AppHost.idleUntil(() -> false, 1500);
    }

    /** 商品タブの（表示中のカテゴリの）商品一覧 */
    private static View goodsGrid(Activity003Main main) {
        // Only a goods fragment whose view exists is used, so this returns null until the page is
        // laid out and the polling caller keeps waiting.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof Fragment003MainGoods && page.getView() != null) {
                return page.getView().findViewById(R.id.rcv_items);
            }
        }
        return null;
    }
}

/*
 * Robolectric tests for choosing a pickup shop from the cart. They cover keyword search, result
 * paging and refresh, the map screen, the shop history and search by current location. setUp gives
 * a new customer one cart item, and openShopSearch reaches the search through the cart's
 * choose-shop button. The location tests enable the GPS provider and grant fine-location
 * permission through Robolectric shadows before tapping the location search. They then feed a
 * location or let the wait run out. The map helper waits for the map fragment to hand over its
 * GoogleMap, since markers can be read only from that map.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.shimacolle.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Fragment007ShopSearchTest {

    /**
     * The location manager whose shadow the location tests use to enable the provider and feed a
     * location.
     */
    private final LocationManager location =
            (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        Shopper.newCustomer();
        Shopper.add("103-0001-51", 1);
    }

    @Test
    public void keywordResultOpensTheMapAndSelectStoresTheShopInTheHistory() throws Exception {
        Activity003Main main = openShopSearch();
        View search = Shopper.top(main, Fragment007ShopSearch.class).getView();
        // A new customer has no shop history yet.
        assertTrue(AppHost.texts(search).contains("検索履歴はありません"));

        EditText word = search.findViewById(R.id.edtSearchShop);
        word.setText("さいたま市");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Shopper.settle();
        View result = Shopper.top(main, Fragment007ShopSearchResult.class).getView();
        // The result title quotes the keyword that was searched.
        assertEquals("「さいたま市」の検索結果", ((TextView) result.findViewById(R.id.tvShopResult)).getText().toString());
        RecyclerView shops = result.findViewById(R.id.lvShopResult);
        assertEquals(2, shops.getAdapter().getItemCount());

        // Opening a result shows its address, phone and hours, with a single marker titled with
        // the shop's name.
        Shopper.click(shops.getChildAt(1));
        Fragment007ShopMap map = Shopper.top(main, Fragment007ShopMap.class);
        assertTrue(AppHost.texts(map.getView()).containsAll(Arrays.asList("埼玉県さいたま市浦和区高砂2-2-2",
                "TEL：048-000-0102", "営業時間：10:00～19:30（土日祝は19:00まで）")));
        assertEquals("しまコレ 浦和店", map(map).getMarkers().get(0).getTitle());

        // Selecting the shop returns to the cart with that shop set, and the button switches to
        // ordering.
        Shopper.click(map.getView().findViewById(R.id.btnSelectShop));
        View cart = Shopper.top(main, Fragment006Cart.class).getView();
        assertEquals("しまコレ 浦和店", ((TextView) cart.findViewById(R.id.tv_storeName)).getText().toString());
        assertEquals("注文する", ((TextView) cart.findViewById(R.id.btnChooseShop)).getText().toString());

        // Changing the shop reopens the search, whose history now holds the chosen shop.
        Shopper.click(cart.findViewById(R.id.view_storeChange));
        ListView history = Shopper.top(main, Fragment007ShopSearch.class).getView().findViewById(R.id.lvShopHistory);
        assertEquals(Arrays.asList("しまコレ 浦和店"), AppHost.texts(history));
        // performItemClick goes through the ListView's item listener, which a plain click on the
        // row view would bypass.
        history.performItemClick(history.getChildAt(0), 0, 0);
        Shopper.settle();
        assertEquals(1, map(Shopper.top(main, Fragment007ShopMap.class)).getMarkers().size());
    }

    @Test
    public void aFullPageStaysWhenTheNextIsEmptyAndARefreshDoesNotAddItAgain() throws Exception {
        Activity003Main main = openShopSearch();
        EditText word = Shopper.top(main, Fragment007ShopSearch.class).getView().findViewById(R.id.edtSearchShop);
        word.setText("しまコレ");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Shopper.settle();
        Fragment007ShopSearchResult result = Shopper.top(main, Fragment007ShopSearchResult.class);
        RecyclerView shops = result.getView().findViewById(R.id.lvShopResult);
        // 20 results make a full page, so scrolling to the end requests another page.
        assertEquals(20, shops.getAdapter().getItemCount());
        // 最後までスクロールすると次のページ (空) を読む
        shops.scrollToPosition(19);
        Shopper.settle();
        // The empty next page must not clear the list or hide it.
        assertEquals(20, shops.getAdapter().getItemCount());
        assertTrue(shops.isShown());

        // A refresh reloads the first page, and the count stays 20, so the page replaces the old
        // rows rather than being appended.
        result.onRefresh();
        Shopper.settle();
        assertEquals(20, shops.getAdapter().getItemCount());
    }

    @Test
    public void nearMeShowsTheShopsAroundTheCurrentLocation() throws Exception {
        // The provider and the permission are both set before the location search is tapped.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity003Main main = openShopSearch();
        Shopper.top(main, Fragment007ShopSearch.class).getView().findViewById(R.id.view_searchByLocation).performClick();
        Location shinjuku = new Location(LocationManager.GPS_PROVIDER);
        shinjuku.setLatitude(35.6896);
        shinjuku.setLongitude(139.7006);
        // Delivers the location only after the tap, as if it arrived while the search was waiting.
        shadowOf(location).simulateLocation(shinjuku);
        Shopper.settle();

        // 50km 以内の4店舗、近い順
        Fragment007ShopMap map = Shopper.top(main, Fragment007ShopMap.class);
        List<Marker> markers = map(map).getMarkers();
        // Four shops lie within 50 km, and marker 0 is the nearest.
        assertEquals(4, markers.size());
        map(map).clickMarker(markers.get(0));
        assertEquals("しまコレ 新宿店", ((TextView) map.getView().findViewById(R.id.tvName)).getText().toString());

        // お取り置きを受け付けていない店舗なので、カートは読み直されて店舗の注意を出す
        Shopper.click(map.getView().findViewById(R.id.btnSelectShop));
        View cart = Shopper.top(main, Fragment006Cart.class).getView();
        assertEquals("しまコレ 新宿店", ((TextView) cart.findViewById(R.id.tv_storeName)).getText().toString());
        assertTrue(AppHost.idleUntil(() -> cart.findViewById(R.id.view_shopAlert).getVisibility() == View.VISIBLE, 5000));
        assertFalse(cart.findViewById(R.id.btnChooseShop).isEnabled());
    }

    @Test
    public void nearMeWithoutAFixStaysOnTheSearch() throws Exception {
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity003Main main = openShopSearch();
        Shopper.top(main, Fragment007ShopSearch.class).getView().findViewById(R.id.view_searchByLocation).performClick();
        // Idles 11 s with no location delivered, so the test relies on the location wait ending
        // within that time.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // 現在地が取れないまま待ち時間が過ぎる
        assertNotNull(Shopper.top(main, Fragment007ShopSearch.class));
        // With no location the search stays on top and no map screen is opened.
        assertNull(Shopper.top(main, Fragment007ShopMap.class));
    }

    /** カートの「受取店舗を選ぶ」から店舗検索を開く */
    private static Activity003Main openShopSearch() throws Exception {
        Activity003Main main = AppHost.launchMain();
        Shopper.select(main, TabItem.Cart);
        Shopper.click(Shopper.top(main, Fragment006Cart.class).getView().findViewById(R.id.btnChooseShop));
        return main;
    }

    /** 地図画面の地図 */
    private static GoogleMap map(Fragment007ShopMap screen) {
        // A one-element array lets the lambda store the map, since a lambda cannot assign a local
        // variable. The result is null if the map is not ready within 1 s.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        AppHost.idleUntil(() -> map[0] != null, 1000);
        return map[0];
    }
}

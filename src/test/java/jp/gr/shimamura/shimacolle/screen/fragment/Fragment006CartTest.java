/*
 * Robolectric tests for the cart tab. They cover row texts and totals, changing quantity and
 * deleting rows, placing an order, recreating the screen, rows the server marks with errors, and
 * HolderCart binding on its own. setUp gives every test a new customer, and Shopper.add fills that
 * customer's cart before launch, so the cart tab reads it on first load. After actions whose
 * effects arrive later, the tests call Shopper.settle before asserting. assertTotals checks the
 * count, the total price and the tab badge together, since all three must change in step.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.ShimamuraApplication;
import jp.gr.shimamura.shimacolle.model.CartItem;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.holder.HolderCart;
import jp.gr.shimamura.shimacolle.screen.view.CustomSpinner;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.shimacolle.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Fragment006CartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        Shopper.newCustomer();
    }

    @Test
    public void cartTabShowsRowsAndQuantityOrDeleteUpdateTotalsAndBadge() throws Exception {
        // Two of an item at 980円 plus one more item make 3 items and 2,550円, so the second item
        // costs 590円.
        Shopper.add("101-0001-61", 2);
        Shopper.add("103-0001-51", 1);
        Activity003Main main = AppHost.launchMain();
        Shopper.select(main, TabItem.Cart);
        View cart = Shopper.top(main, Fragment006Cart.class).getView();
        RecyclerView rows = cart.findViewById(R.id.rcv_cart);
        assertEquals(Arrays.asList("綿100% ボーダーTシャツ", "980円", "品番：101-0001-61", "カラー：ネイビー", "サイズ：M",
                "数量", "2", "削除"), AppHost.texts(rows.getChildAt(0)));
        assertTotals(main, "3件", "2,550円", "カート 3");
        // With no shop chosen yet, the bottom button asks for a pickup shop.
        assertEquals("受取店舗を選ぶ", ((TextView) cart.findViewById(R.id.btnChooseShop)).getText().toString());

        ((CustomSpinner) rows.getChildAt(0).findViewById(R.id.spnQuantity)).setSelection(4); // 数量 5 を選ぶ
        Shopper.settle();
        assertTotals(main, "6件", "5,490円", "カート 6");

        // Deleting row 1 removes the 590円 item, leaving 5 × 980 = 4,900円 and 5 items.
        Shopper.click(rows.getChildAt(1).findViewById(R.id.layout_delete));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTotals(main, "5件", "4,900円", "カート 5");

        // Tapping the remaining row opens that item's detail.
        Shopper.click(rows.getChildAt(0));
        assertNotNull(Shopper.top(main, Fragment004DetailGoods.class));
    }

    @Test
    public void placingTheOrderEmptiesTheCartAndShowsTheNewOrder() throws Exception {
        Shopper.add("103-0001-52", 2);
        // With a shop already chosen, the same button reads 注文する and places the order.
        Shopper.chooseShop("0101", "しまコレ 大宮店");
        Activity003Main main = AppHost.launchMain();
        Shopper.select(main, TabItem.Cart);
        TextView order = Shopper.top(main, Fragment006Cart.class).getView().findViewById(R.id.btnChooseShop);
        assertEquals("注文する", order.getText().toString());

        Shopper.click(order);
        // Ordering switches to the order tab. The order detail lists the shop, the item and its
        // total count.
        assertEquals(TabItem.Order.id, main.getCurrentTabId());
        List<String> detail = AppHost.texts(Shopper.top(main, Fragment009OrderDetail.class).getView());
        assertTrue(detail.containsAll(Arrays.asList("ご注文を受け付けました", "しまコレ 大宮店", "ベビー 花柄ロンパース", "合計2点")));
        // After the order the badge loses its count, and the cart shows its empty message.
        assertEquals("カート", Shopper.tab(main, TabItem.Cart).getText().toString());
        Shopper.select(main, TabItem.Cart);
        assertTrue(AppHost.texts(Shopper.top(main, Fragment006Cart.class).getView()).contains("カートに商品がありません"));
    }

    @Test
    public void aRecreatedScreenKeepsOneCartScreen() throws Exception {
        // The tutorial flag is saved before launching through AppHost.launch and AppHost.next.
        ShimamuraApplication.saveBoolean("SP_KEY_TUTORIAL", true);
        ActivityController<? extends Activity> main = AppHost.next(AppHost.launch(), 10000);
        Shopper.settle();
        main.recreate(); // 画面の回転
        Shopper.settle();
        // Finds the cart page by the tag FragmentPagerAdapter gives its pages, built from the
        // pager's id and the cart tab's id.
        Fragment cart = ((Activity003Main) main.get()).getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.viewPager + ":" + TabItem.Cart.id);
        // One back stack entry after recreation means the cart screen was not added a second time.
        assertEquals(1, cart.getChildFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aRowTheServerMarksShowsItsErrorAndTheCartAlert() throws Exception {
        Shopper.add("102-0001-71", 3);
        Shopper.add("103-0001-51", 1);
        // Keeps the first customer's token so their cart can be restored after the second customer
        // orders.
        String token = PrefsUtils.getString("KEY_DEVICE_TOKEN");
        Shopper.newCustomer(); // 別の客が在庫4点のうち2点を注文した
        Shopper.add("102-0001-71", 2);
        // The second customer orders 2 of the 4 in stock, leaving 2, fewer than the 3 in the first
        // cart.
        Shopper.order("0101");
        // Restoring the token makes the screen load the first customer's cart.
        PrefsUtils.putString("KEY_DEVICE_TOKEN", token);

        Activity003Main main = AppHost.launchMain();
        Shopper.select(main, TabItem.Cart);
        View cart = Shopper.top(main, Fragment006Cart.class).getView();
        RecyclerView rows = cart.findViewById(R.id.rcv_cart);
        // Only the over-quantity row shows the stock-out message, and the cart-level alert becomes
        // visible.
        assertTrue(AppHost.texts(rows.getChildAt(0)).contains("在庫切れの商品です"));
        assertFalse(AppHost.texts(rows.getChildAt(1)).contains("在庫切れの商品です"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.view_cartAlert).getVisibility());
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnMessage() {
        View row = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.item_add_cart, null);
        // The row view is inflated with the app theme and bound directly, without a RecyclerView
        // or activity.
        HolderCart holder = new HolderCart(null, null, row);
        TextView message = row.findViewById(R.id.tvMessage);
        int plain = message.getCurrentTextColor();

        // One holder is bound three times in a row, so each bind must reset what the previous bind
        // set. An empty businessCode gives the unavailable message.
        holder.bind(item("{goodsName:'商品なし', businessCode:''}"));
        assertEquals("この商品は現在ご購入いただけません", message.getText().toString());
        holder.bind(item("{goodsName:'在庫なし', businessCode:'001', errorCode:'goods.info.stock.out', stockCount:1}"));
        assertEquals("在庫切れの商品です", message.getText().toString());
        // The stock-out message keeps the default text colour rather than one left over from the
        // previous bind.
        assertEquals(plain, message.getCurrentTextColor());
        holder.bind(item("{goodsName:'在庫あり', businessCode:'001', errorCode:'', stockCount:5}"));
        // With no error the message view is hidden.
        assertEquals(View.GONE, message.getVisibility());
    }

    private static CartItem item(String json) {
        // Gson's fromJson reads leniently, which is why the single-quoted, unquoted-key JSON above
        // parses.
        return new Gson().fromJson(json, CartItem.class);
    }

    private static void assertTotals(Activity003Main main, String count, String price, String badge) {
        // The cart view is looked up again on every call, so the totals come from the screen
        // currently on top.
        View cart = Shopper.top(main, Fragment006Cart.class).getView();
        assertEquals(count, ((TextView) cart.findViewById(R.id.tvTotalCount)).getText().toString());
        assertEquals(price, ((TextView) cart.findViewById(R.id.tvTotalPrice)).getText().toString());
        assertEquals(badge, Shopper.tab(main, TabItem.Cart).getText().toString());
    }
}

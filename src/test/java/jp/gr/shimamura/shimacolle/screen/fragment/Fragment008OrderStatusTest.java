/*
 * Drives the order-status tab from end to end. A fresh customer orders one item at store 0101
 * through the app's own API calls, and the test reads the tab's single card. It then moves the
 * store-side status to 02 and reopens the tab. The card, the pickup-deadline row and the tab's
 * count must show the arrival, and tapping the card must open the detail with the same status and
 * order number.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.shimacolle.R;

/**
 * The qualifiers give every run the same 360x640 dp xhdpi screen, so row sizes, and which rows get
 * laid out, do not change between runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Fragment008OrderStatusTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // A new device token starts with an empty cart and no orders, which is why the list below
        // holds exactly one card.
        Shopper.newCustomer();
    }

    @Test
    public void ordersTabListsTheOrdersFreshOnEachVisitAndOpensTheDetail() throws Exception {
        Shopper.add("101-0004-20", 1);
        ModelOrderStatus order = Shopper.order("0101");
        Activity003Main main = AppHost.launchMain();
        Shopper.select(main, TabItem.Order);
        RecyclerView orders = Shopper.top(main, Fragment008OrderStatus.class).getView().findViewById(R.id.rcv_orderStatus);
        assertEquals(1, orders.getAdapter().getItemCount());
        List<String> card = AppHost.texts(orders.getChildAt(0));
        assertTrue(card.containsAll(Arrays.asList("駅西口から徒歩5分。駐車場あり。", "ご注文を受け付けました",
                "注文番号：" + order.getOrderNo(), "しまコレ 大宮店", "1点　合計1,500円")));
        // Before the store has the order, the deadline row is hidden; after the status-02 update
        // it must turn visible.
        assertEquals(View.GONE, orders.getChildAt(0).findViewById(R.id.view_deliverExpiration).getVisibility());

        // 店舗に届いた注文は、次にタブを開いたときに表示され、タブに件数が付く
        AppHost.shop("/stub/order?encodedOrderNo=" + order.getEncodedOrderNo() + "&status=02");
        // The new status is checked only after the order tab is left and opened again.
        Shopper.select(main, TabItem.Goods);
        Shopper.select(main, TabItem.Order);
        assertTrue(AppHost.texts(orders.getChildAt(0)).contains("店舗に到着しました"));
        assertEquals(View.VISIBLE, orders.getChildAt(0).findViewById(R.id.view_deliverExpiration).getVisibility());
        assertEquals("注文状況 1", Shopper.tab(main, TabItem.Order).getText().toString());

        Shopper.click(orders.getChildAt(0));
        assertTrue(AppHost.texts(Shopper.top(main, Fragment009OrderDetail.class).getView())
                .containsAll(Arrays.asList("注文詳細", "店舗に到着しました", "注文番号：" + order.getOrderNo())));
    }
}

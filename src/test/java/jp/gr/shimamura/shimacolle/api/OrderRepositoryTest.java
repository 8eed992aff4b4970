/*
 * Runs one order through the whole cycle against the prepared shop: adding to the cart, a refused
 * and an accepted processing, the order list, the detail and line-by-line cancellation. setUp
 * stores a random device token under KEY_DEVICE_TOKEN before each test, so each test gets its own
 * token. The add, detail and cancel helpers each wrap one repository call in a Reply and wait on
 * data(), so an error reply fails the test at that step.
 */
package jp.gr.shimamura.shimacolle.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.api.request.GoodsCancelRequest;
import jp.gr.shimamura.shimacolle.api.request.OrderListRequest;
import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.gr.shimamura.shimacolle.api.response.CartResponse;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;
import jp.gr.shimamura.shimacolle.api.response.OrderListResponse;
import jp.gr.shimamura.shimacolle.api.response.OrderResponse;
import jp.gr.shimamura.shimacolle.model.ModelOrderStatus;
import jp.gr.shimamura.shimacolle.model.enums.OrderStatus;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class OrderRepositoryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        PrefsUtils.putString("KEY_DEVICE_TOKEN", UUID.randomUUID().toString());
    }

    @Test
    public void processListDetailAndCancel() {
        add("102-0003-71", 1);
        add("103-0001-52", 2);
        Reply<OrderResponse> refused = new Reply<>();
        // Store 0201 answers through acceptError. The cart still holds both lines afterwards, as
        // the totals of the accepted order at 0101 show.
        new OrderRepository().processOrder("001", "0201", refused); // お取り置きを受け付けていない店舗
        assertEquals(ApiError.API_ERROR, refused.error());

        Reply<OrderResponse> processed = new Reply<>();
        new OrderRepository().processOrder("001", "0101", processed);
        ModelOrderStatus order = processed.data().getOrderInfo();
        assertTrue(order.getOrderNo().matches("\\d{6}"));
        assertEquals(OrderStatus.ORDER, order.getOrderStatus());
        // One item at 2900 plus two at 590 comes to 4080. The goods count is 1 + 2 = 3, and there
        // is one detail line per SKU.
        assertEquals(2900 + 2 * 590, order.getTotalPrice());
        assertEquals(3, order.getTotalGoodsCount());
        assertEquals(2, order.getOrderDetail().size());
        assertEquals("しまコレ 大宮店", order.getStoreInfo().getStoreName());
        Reply<CartResponse> cart = new Reply<>();
        // After processing, the cart for that store is empty.
        new CartRepository().getCart("001", "0101", cart);
        assertEquals(0, cart.data().getItems().size());

        Reply<OrderListResponse> list = new Reply<>();
        // An empty OrderListRequest lists the orders under this test's token, and this test made
        // exactly one.
        new OrderRepository().getOrderList(new OrderListRequest(), list);
        assertEquals(1, list.data().getOrders().size());
        assertEquals(order.getEncodedOrderNo(), list.data().getOrders().get(0).getEncodedOrderNo());

        cancel(order, 0);
        ModelOrderStatus detail = detail(order);
        assertTrue(detail.getOrderDetail().get(0).isGoodsCannotShip());
        assertEquals(OrderStatus.ORDER, detail.getOrderStatus());
        cancel(order, 1);
        assertEquals(OrderStatus.USER_CANCEL, detail(order).getOrderStatus());
    }

    private static void add(String goodsSkuNo, int count) {
        Reply<CartAddResponse> reply = new Reply<>();
        new CartRepository().addToCart("001", goodsSkuNo, count, reply);
        // The value is ignored; the call waits, and fails the test if the add returned an error.
        reply.data();
    }

    /** 注文詳細 (Fragment009OrderDetail): 注文番号で1件 */
    private static ModelOrderStatus detail(ModelOrderStatus order) {
        Reply<OrderListResponse> reply = new Reply<>();
        new OrderRepository().getOrderDetail(new OrderListRequest(order.getEncodedOrderNo()), reply);
        List<ModelOrderStatus> orders = reply.data().getOrders();
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    private static void cancel(ModelOrderStatus order, int line) {
        Reply<DeviceTokenResponse> reply = new Reply<>();
        // The encoded order number together with the line's order sequence identifies which line
        // is cancelled.
        new OrderRepository().cancelOrder(new GoodsCancelRequest(order.getEncodedOrderNo(),
                order.getOrderDetail().get(line).getOrderSequence()), reply);
        reply.data();
    }
}

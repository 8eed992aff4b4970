/*
 * Exercises CartRepository against the ShopServer. The tests add, update and delete cart lines,
 * read totals and store availability, and check the error each refused request reports. Each test
 * first sets a random device token, so it works on a new, empty cart and never sees carts left by
 * earlier runs on the shared server. The helpers wrap each call in a Reply: add, update and cart
 * read data(), while addError reads error().
 */
package jp.gr.shimamura.shimacolle.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.gr.shimamura.shimacolle.api.response.CartResponse;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class CartRepositoryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // 客ごとのカート: プッシュ登録でアプリが保存するデバイストークン
        PrefsUtils.putString("KEY_DEVICE_TOKEN", UUID.randomUUID().toString());
    }

    @Test
    public void addUpdateDeleteAndTotals() {
        add("101-0001-11", 2);
        add("103-0001-51", 1);
        // A second add of the same SKU goes into its existing line, giving two lines and four
        // pieces.
        add("101-0001-11", 1);
        CartResponse cart = cart("", "");
        assertEquals(2, cart.getItems().size());
        assertEquals(4, cart.getTotalCount());
        // The sum implies 980 for 101-0001-11 and 590 for 103-0001-51: 3 × 980 + 590 = 3530.
        assertEquals(3 * 980 + 590, cart.getTotalPrice());
        assertFalse(cart.getStore().isUnavailable());

        // Lines are addressed by cartSequence. Setting index 1 to 3 and index 0 to 0 leaves only
        // 103-0001-51, so a count of 0 deletes the line.
        update(cart.getItems().get(1).getCartSequence(), 3);
        update(cart.getItems().get(0).getCartSequence(), 0);
        cart = cart("001", "0101");
        assertEquals("103-0001-51", cart.getItems().get(0).getGoodsSkuNo());
        assertEquals(1, cart.getItems().size());
        assertEquals(3, cart.getTotalCount());
        // 3 × 590 = 1770.
        assertEquals(3 * 590, cart.getTotalPrice());
        assertFalse(cart.getStore().isUnavailable());
        assertTrue(cart("001", "0201").getStore().isUnavailable()); // お取り置きを受け付けていない店舗

        PrefsUtils.putString("KEY_DEVICE_TOKEN", UUID.randomUUID().toString()); // 別の客
        // A new token sees an empty cart, so the cart belongs to the token.
        assertEquals(0, cart("", "").getItems().size());
    }

    @Test
    public void eachErrorCodeReachesTheListener() {
        assertEquals(ApiError.API_GOODS_INFO_INVALID, addError("999-9999-99", 1));
        assertEquals(ApiError.API_GOODS_INFO_TERM_OUT, addError("101-0006-18", 1));
        assertEquals(ApiError.API_GOODS_INFO_STOCKOUT, addError("101-0001-62", 1));
        // Eleven pieces of one SKU are over the count limit.
        assertEquals(ApiError.API_CART_COUNT_OVER, addError("103-0001-51", 11));

        add("103-0001-51", 1);
        int line = cart("", "").getItems().get(0).getCartSequence();
        Reply<CartAddResponse> tooMany = new Reply<>();
        // Updating an existing line to 11 hits the same limit.
        new CartRepository().updateCart(line, 11, tooMany);
        assertEquals(ApiError.API_CART_COUNT_OVER, tooMany.error());
        update(line, 0);
        Reply<CartAddResponse> gone = new Reply<>();
        // Updating the line that was deleted just above fails with UNEXPECTED_PROBLEM.
        new CartRepository().updateCart(line, 1, gone);
        assertEquals(ApiError.API_CART_UNEXPECTED_PROBLEM, gone.error());

        // After that delete the cart is empty, so these ten distinct adds fill exactly ten lines,
        // and an eleventh SKU is refused with SKU_OVER.
        List<String> skus = Arrays.asList("101-0001-11", "101-0001-12", "101-0001-61", "101-0002-31", "101-0002-18",
                "101-0003-19", "101-0003-71", "101-0004-19", "101-0004-20", "102-0001-10");
        for (String sku : skus) {
            add(sku, 1);
        }
        assertEquals(ApiError.API_CART_SKU_OVER, addError("102-0001-11", 1));
    }

    private static void add(String goodsSkuNo, int count) {
        Reply<CartAddResponse> reply = new Reply<>();
        new CartRepository().addToCart("001", goodsSkuNo, count, reply);
        reply.data();
    }

    private static ApiError addError(String goodsSkuNo, int count) {
        Reply<CartAddResponse> reply = new Reply<>();
        new CartRepository().addToCart("001", goodsSkuNo, count, reply);
        return reply.error();
    }

    private static void update(int cartSequence, int count) {
        Reply<CartAddResponse> reply = new Reply<>();
        new CartRepository().updateCart(cartSequence, count, reply);
        reply.data();
    }

    private static CartResponse cart(String businessCode, String storeCode) {
        Reply<CartResponse> reply = new Reply<>();
        new CartRepository().getCart(businessCode, storeCode, reply);
        return reply.data();
    }
}

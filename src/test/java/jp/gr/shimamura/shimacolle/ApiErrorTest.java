/*
 * Checks the ApiError mapping. getCartApiError turns a cart error code into an ApiError constant,
 * whether the code is given as a string or inside a CartAddResponse parsed by Gson. An unknown,
 * missing or empty code ends at API_ERROR. getMessage gives the text of a string resource, and
 * several constants share one text, such as three that all show err_http.
 */
package jp.gr.shimamura.shimacolle;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.shimacolle.R;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {

    @Test
    public void cartErrorCodesMapToTheirErrors() {
        assertEquals(ApiError.API_CART_SKU_OVER, ApiError.getCartApiError("cart.goods_sku.over"));
        assertEquals(ApiError.API_CART_COUNT_OVER, ApiError.getCartApiError("cart.goods_count.over"));
        assertEquals(ApiError.API_GOODS_INFO_TERM_OUT, ApiError.getCartApiError("goods.info.term.out"));
        assertEquals(ApiError.API_GOODS_INFO_UNAVAILABLE, ApiError.getCartApiError("goods.info.unavailable"));
        assertEquals(ApiError.API_GOODS_INFO_STOCKOUT, ApiError.getCartApiError("goods.info.stock.out"));
        assertEquals(ApiError.API_GOODS_INFO_INVALID, ApiError.getCartApiError("goods.info.invalid"));
        assertEquals(ApiError.API_CART_UNEXPECTED_PROBLEM, ApiError.getCartApiError("unexpected.problem"));
        // A code outside the known set falls back to API_ERROR rather than failing.
        assertEquals(ApiError.API_ERROR, ApiError.getCartApiError("something.else"));
        // the response form: no error code is a plain API error
        assertEquals(ApiError.API_GOODS_INFO_STOCKOUT, ApiError.getCartApiError(
                response("{\"status\":\"error\",\"errorCode\":\"goods.info.stock.out\"}")));
        assertEquals(ApiError.API_ERROR, ApiError.getCartApiError(response("{\"status\":\"error\"}")));
        // An empty errorCode is treated the same as an absent one.
        assertEquals(ApiError.API_ERROR, ApiError.getCartApiError(response("{\"status\":\"error\",\"errorCode\":\"\"}")));
    }

    @Test
    public void messagesComeFromTheirStrings() {
        assertMessage(R.string.err_api, ApiError.API_ERROR);
        assertMessage(R.string.err_http, ApiError.HTTP_ERROR);
        // SERVER_MAINTAIN and API_ITEM_NOT_FOUND show the same err_http text as HTTP_ERROR.
        assertMessage(R.string.err_http, ApiError.SERVER_MAINTAIN);
        assertMessage(R.string.err_http, ApiError.API_ITEM_NOT_FOUND);
        assertMessage(R.string.err_goods_sku_over, ApiError.API_CART_SKU_OVER);
        assertMessage(R.string.err_goods_count_over, ApiError.API_CART_COUNT_OVER);
        assertMessage(R.string.err_info_term_out, ApiError.API_GOODS_INFO_TERM_OUT);
        // UNAVAILABLE shows the same text as TERM_OUT.
        assertMessage(R.string.err_info_term_out, ApiError.API_GOODS_INFO_UNAVAILABLE);
        assertMessage(R.string.err_info_stock_out, ApiError.API_GOODS_INFO_STOCKOUT);
        assertMessage(R.string.err_info_invalid, ApiError.API_GOODS_INFO_INVALID);
        assertMessage(R.string.err_unexpected_problem, ApiError.API_CART_UNEXPECTED_PROBLEM);
    }

    private static void assertMessage(int resId, ApiError error) {
        // The constant's name is the failure message, so a mismatch says which constant broke. The
        // expected text is read from the application's resources.
        assertEquals(error.name(), RuntimeEnvironment.getApplication().getString(resId), error.getMessage());
    }

    private static CartAddResponse response(String json) {
        // Builds a CartAddResponse straight from a JSON body, so fields absent from the JSON keep
        // their default values.
        return new Gson().fromJson(json, CartAddResponse.class);
    }
}

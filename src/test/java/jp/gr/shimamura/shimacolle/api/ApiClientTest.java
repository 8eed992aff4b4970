/*
 * Checks ApiClient.checkResponse. It passes a Retrofit response only when the response succeeds
 * with a body whose status is "success"; otherwise it reports one ApiError to the listener and
 * returns false. The listener's acceptError collects those errors so each test can compare the
 * whole sequence. Plain JUnit is enough, because responses are built in memory with
 * Response.success, Response.error and Gson.
 */
package jp.gr.shimamura.shimacolle.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.gr.shimamura.shimacolle.api.response.CategoryResponse;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;
import jp.gr.shimamura.shimacolle.api.response.GoodsDetail;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class ApiClientTest {

    /**
     * JUnit makes a new instance per test, so each expected list holds only that test's errors.
     */
    private final List<ApiError> errors = new ArrayList<>();

    private final DataListener<DeviceTokenResponse> listener = new DataListener<DeviceTokenResponse>() {
        @Override
        public void accept(DeviceTokenResponse items) {
        }

        @Override
        public void acceptError(ApiError error) {
            errors.add(error);
        }
    };

    @Test
    public void onlyHttp200PassesAndMaintenanceIsTold() {
        assertTrue(check(DeviceTokenResponse.class, "{\"status\":\"success\"}"));
        // 503 is reported as maintenance, while 500 and a null response both give plain API_ERROR.
        assertFalse(ApiClient.checkResponse(Response.error(503, ResponseBody.create(null, "")), listener));
        assertFalse(ApiClient.checkResponse(Response.error(500, ResponseBody.create(null, "")), listener));
        assertFalse(ApiClient.checkResponse(null, listener));
        assertEquals(Arrays.asList(ApiError.SERVER_MAINTAIN, ApiError.API_ERROR, ApiError.API_ERROR), errors);
    }

    @Test
    public void onlyStatusSuccessPasses() {
        // The same error body maps to its cart code only when parsed as CartAddResponse. Parsed as
        // DeviceTokenResponse, it gives API_ERROR.
        assertFalse(check(CartAddResponse.class, "{\"status\":\"error\",\"errorCode\":\"cart.goods_count.over\"}"));
        assertFalse(check(DeviceTokenResponse.class, "{\"status\":\"error\",\"errorCode\":\"cart.goods_count.over\"}"));
        // An empty status and a missing one both fail with API_ERROR.
        assertFalse(check(DeviceTokenResponse.class, "{\"status\":\"\"}"));
        assertFalse(check(DeviceTokenResponse.class, "{}"));
        assertEquals(Arrays.asList(ApiError.API_CART_COUNT_OVER, ApiError.API_ERROR, ApiError.API_ERROR,
                ApiError.API_ERROR), errors);
    }

    @Test
    public void undefinedIsItemNotFoundOnlyForGoodsDetail() {
        // "undefined" means item not found for GoodsDetail. For CategoryResponse it is a plain
        // error.
        assertFalse(check(GoodsDetail.class, "{\"status\":\"undefined\"}"));
        assertFalse(check(CategoryResponse.class, "{\"status\":\"undefined\"}"));
        assertEquals(Arrays.asList(ApiError.API_ITEM_NOT_FOUND, ApiError.API_ERROR), errors);
    }

    /**
     * The bound requires every body type checked here to extend DeviceTokenResponse, which lets
     * the one listener field serve each call.
     */
    private <T extends DeviceTokenResponse> boolean check(Class<T> type, String json) {
        return ApiClient.checkResponse(Response.success(new Gson().fromJson(json, type)), listener);
    }
}

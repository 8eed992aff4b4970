/*
 * Classifies failed API calls into error kinds and turns each kind into a localized message for
 * the user. Callers get a kind from an HTTP status through getApiError, or from the cart API's
 * error code through getCartApiError. They then call getMessage on that kind to read the text from
 * the app's string resources. Codes with no match fall back to API_ERROR.
 */
package jp.gr.shimamura.shimacolle;

import jp.gr.shimamura.shimacolle.api.response.CartAddResponse;
import jp.shimacolle.R;

public enum ApiError {
    API_ERROR, HTTP_ERROR, SERVER_MAINTAIN, // 共通
    API_CART_SKU_OVER, API_CART_COUNT_OVER, API_GOODS_INFO_TERM_OUT, API_GOODS_INFO_UNAVAILABLE,
    API_GOODS_INFO_STOCKOUT, API_GOODS_INFO_INVALID, API_CART_UNEXPECTED_PROBLEM, API_ITEM_NOT_FOUND; // カートApi用

    /**
     * Only status 503 is singled out, as maintenance; every other code, including success codes,
     * yields the generic API_ERROR.
     */
    public static ApiError getApiError(int responseCode) {
        if (responseCode == 503) {
            return SERVER_MAINTAIN;
        }

        return API_ERROR;
    }

    /**
     * Maps the cart API's dotted error strings to their kinds, so an unknown string such as
     * "cart.other" falls to API_ERROR. A null argument makes the string switch throw
     * NullPointerException, which the response overload below checks for first.
     */
    public static ApiError getCartApiError(String errorCode) {
        switch (errorCode) {
            case "cart.goods_sku.over":
                return API_CART_SKU_OVER;

            case "cart.goods_count.over":
                return API_CART_COUNT_OVER;

            case "goods.info.term.out":
                return API_GOODS_INFO_TERM_OUT;

            case "goods.info.unavailable":
                return API_GOODS_INFO_UNAVAILABLE;

            case "goods.info.stock.out":
                return API_GOODS_INFO_STOCKOUT;

            case "goods.info.invalid":
                return API_GOODS_INFO_INVALID;

            case "unexpected.problem":
                return API_CART_UNEXPECTED_PROBLEM;

            default:
                return API_ERROR;
        }
    }

    public static ApiError getCartApiError(CartAddResponse response) {
        if (response.getErrorCode() == null || response.getErrorCode().isEmpty()) {
            return API_ERROR;
        }

        return getCartApiError(response.getErrorCode());
    }

    public String getMessage() {
        ShimamuraApplication ctx = ShimamuraApplication.instance;
        // Kinds with no case below keep this default, namely HTTP_ERROR, SERVER_MAINTAIN and
        // API_ITEM_NOT_FOUND.
        int resId = R.string.err_http;

        switch (this) {
            case API_CART_SKU_OVER:
                resId = R.string.err_goods_sku_over;
                break;

            case API_CART_COUNT_OVER:
                resId = R.string.err_goods_count_over;
                break;

            case API_GOODS_INFO_TERM_OUT:
                resId = R.string.err_info_term_out;
                break;

            case API_GOODS_INFO_UNAVAILABLE:
                resId = R.string.err_info_term_out;
                break;

            case API_GOODS_INFO_STOCKOUT:
                resId = R.string.err_info_stock_out;
                break;

            case API_GOODS_INFO_INVALID:
                resId = R.string.err_info_invalid;
                break;

            case API_CART_UNEXPECTED_PROBLEM:
                resId = R.string.err_unexpected_problem;
                break;

            case API_ERROR:
                resId = R.string.err_api;
                break;
        }

        return ctx.getString(resId);
    }
}

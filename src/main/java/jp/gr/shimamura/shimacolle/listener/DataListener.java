/*
 * Callback that receives either a result of type T or an ApiError.
 */
package jp.gr.shimamura.shimacolle.listener;

import jp.gr.shimamura.shimacolle.ApiError;

public interface DataListener<T> {
    void accept(T items);

    void acceptError(ApiError error);
}

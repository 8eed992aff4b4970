/*
 * Adds a form-urlencoded Content-Type header to every request that passes through the client, GET
 * requests included.
 */
package jp.gr.shimamura.shimacolle.api;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * リクエストのHeaderにContent-typeを埋め込むためのインターセプター
 */
public class FormContentTypeInterceptor implements Interceptor {

    private static final String TAG = FormContentTypeInterceptor.class.getName();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends, so a request that already has a Content-Type carries both values.
        request = request.newBuilder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();
        return chain.proceed(request);
    }
}

/*
 * Appends " shimacolle" to the outgoing User-Agent header on every request of the client.
 */
package jp.gr.shimamura.shimacolle.api;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * リクエストのHeaderにUser-Agentを埋め込むためのインターセプター
 */
public class UserAgentInterceptor implements Interceptor {

    private static final String TAG = UserAgentInterceptor.class.getName();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // As a network interceptor it sees the request after OkHttp has set its default
        // User-Agent, so this read returns that default string.
        String userAgent = request.header("User-Agent");
        // Removing the header first leaves a single User-Agent; addHeader alone would send the old
        // and new values side by side.
        request = request.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent + " shimacolle")
                .build();
        return chain.proceed(request);
    }
}

package jp.gr.shimamura.shimacolle.api;

import a.aa;
import a.ac;
import a.u;

import java.io.IOException;

/**
 * リクエストのHeaderにContent-typeを埋め込むためのインターセプター
 */
public class FormContentTypeInterceptor implements u {

    private static final String TAG = "jp.gr.shimamura.shimacolle.a.f";

    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa request = chain.a();
        request = request.e()
                .b("Content-Type", "application/x-www-form-urlencoded")
                .a();
        return chain.a(request);
    }
}

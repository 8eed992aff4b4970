package jp.gr.shimamura.shimacolle.api;

import a.aa;
import a.ac;
import a.u;

import java.io.IOException;

/**
 * リクエストのHeaderにUser-Agentを埋め込むためのインターセプター
 */
public class UserAgentInterceptor implements u {

    private static final String TAG = "jp.gr.shimamura.shimacolle.a.h";

    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa request = chain.a();
        String userAgent = request.a("User-Agent");
        request = request.e()
                .b("User-Agent")
                .b("User-Agent", userAgent + " shimacolle")
                .a();
        return chain.a(request);
    }
}

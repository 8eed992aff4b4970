/*
 * Receives the single result a repository hands to its DataListener and lets a test wait for it.
 * data() and error() run the main looper through AppHost.idleUntil for up to 15 seconds until
 * accept or acceptError has run, then assert which of the two arrived.
 */
package jp.gr.shimamura.shimacolle.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.listener.DataListener;

/**
 * リポジトリが DataListener に返す結果（データかエラー）を、メインルーパーを回して待つ
 */
final class Reply<T> implements DataListener<T> {

    private T data;
    private ApiError error;
    /**
     * Set by either callback. Arrival is tracked by this flag rather than by data, because a null
     * payload can still count as a reply.
     */
    private boolean done;

    @Override
    public void accept(T items) {
        data = items;
        done = true;
    }

    @Override
    public void acceptError(ApiError error) {
        this.error = error;
        done = true;
    }

    /** 届いたデータ（エラーが届いたら失敗） */
    T data() {
        assertTrue("no reply", AppHost.idleUntil(() -> done, 15000));
        assertNull("error", error);
        // Returns null when the repository accepted null without any error.
        return data;
    }

    /** 届いたエラー（データが届いたら失敗） */
    ApiError error() {
        assertTrue("no reply", AppHost.idleUntil(() -> done, 15000));
        assertNotNull("no error", error);
        return error;
    }
}

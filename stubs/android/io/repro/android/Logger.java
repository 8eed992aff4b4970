package io.repro.android;

import android.util.Log;

/**
 * Stands in for the Repro SDK's logger (io.repro.android.Logger): writes to Android's log under the tag "Repro".
 */
public final class Logger {
    private static final String TAG = "Repro";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void errorWithCause(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}

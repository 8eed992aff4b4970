package io.repro.android;

/**
 * Stands in for the Repro SDK's error reporter (io.repro.android.ErrorLogger): there is no Repro server to report
 * to, so the error goes to the log.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String message) {
        Logger.error(message);
    }
}

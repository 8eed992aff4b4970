/*
 * Event-tracking entry point whose body is empty, so calls record nothing.
 */
package jp.gr.shimamura.shimacolle.util;

public class TrackingUtils {

    public static void trackEvent(String action, String label) {
        // No-op.
    }
}

/*
 * Holds three version-related strings with getters only; no code in this class assigns them.
 */
package jp.gr.shimamura.shimacolle.model;

public class ModelAppVersion {

    private String latest;

    private String oldest;

    private String url;

    public String getLatest() {
        return latest;
    }

    public String getOldest() {
        return oldest;
    }

    public String getUrl() {
        return url;
    }
}
